package com.solmelix.view.download;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地偏好设置  一些需要用文件来保持的值的话用他，快捷方便
 */
public class PrefsStore {
    /**
     * Not final: reassigning it moves every later read and write to another preferences file.
     */
    public static String PREFS_NAME = "SampleAndroidCommon";

    /**
     * Gets long. use -1 as value if the key does not exist.
     *
     * @param context the context
     * @param key     the specified key
     * @return the long
     */
    public static long getLong(Context context, String key) {
        // A stored -1 cannot be told apart from a missing key.
        return getLongOrDefault(context, key, -1);
    }


    /**
     * Gets long or default.
     *
     * @param context  the context
     * @param key      the key
     * @param dftValue the dft value
     * @return the long or default
     */
    public static long getLongOrDefault(Context context, String key,
                                        long dftValue) {
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Activity.MODE_PRIVATE);
        return settings.getLong(key, dftValue);
    }


    /**
     * Put long boolean.
     *
     * @param context the context
     * @param key     the key
     * @param value   the value
     * @return the boolean
     */
    public static boolean putLong(Context context, String key,
                                  long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        // commit writes on the calling thread and returns whether the write succeeded.
        return editor.commit();
    }

}
