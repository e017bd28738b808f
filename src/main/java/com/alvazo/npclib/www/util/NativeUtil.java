/*
 * Formats the current local date as eight digits, year then month then day; Locale.US keeps the
 * digits Western.
 */
package com.alvazo.npclib.www.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NativeUtil {
    /** Today's date as yyyyMMdd. */
    public static String getNowData() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
