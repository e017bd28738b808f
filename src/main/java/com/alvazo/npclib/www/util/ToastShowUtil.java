/*
 * Keeps one shared Toast and reuses it, so a new message replaces the one on screen instead of
 * queuing behind it.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.widget.Toast;

/**
 * toast工具类
 */
public class ToastShowUtil {
    private static Toast mToast;

    /**
     * 入参可以是字符串或者string所对应的id
     * @param context
     * @param text
     */
    public static void toast(Context context, Object text) {
        // The toast is created only by the first call with a non-null context. Later calls just
        // change its text and duration.
        if (mToast == null && context != null) {
            if (text instanceof String) {
                mToast = Toast.makeText(context, text.toString(), Toast.LENGTH_LONG);
            } else {
                // A non-String is parsed from its text as a string resource id, so an Integer 42
                // becomes id 42. Non-numeric text throws NumberFormatException.
                mToast = Toast.makeText(context, Integer.parseInt(text.toString()), Toast.LENGTH_LONG);
            }
        } else {
            if (text instanceof String) {
                mToast.setText(text.toString());
            } else {
                mToast.setText(Integer.parseInt(text.toString()));
            }
            mToast.setDuration(Toast.LENGTH_LONG);
        }
        mToast.show();
    }

    /**
     * 取消吐丝
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
