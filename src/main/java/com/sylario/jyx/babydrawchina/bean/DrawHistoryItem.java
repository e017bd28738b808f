package com.sylario.jyx.babydrawchina.bean;

import android.net.Uri;

/**
 * One saved drawing, by its MediaStore content URI.
 */
public class DrawHistoryItem {
    public Uri url;
}
