/*
 * Wraps a private preferences file named "Cacheinfos" in typed getters and setters. Each instance
 * opens the file from its Context when it is built, and each setter writes one key and commits it
 * before returning.
 */
package com.alvazo.npclib.www.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedpreferenceUtils {
    private SharedPreferences SP;
    private Context context;
    public static SharedpreferenceUtils shareinfo;

    public SharedpreferenceUtils(Context context) {
        this.context = context;
        SP = context.getSharedPreferences("Cacheinfos", Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh instance on every call and stores it in shareinfo, replacing any earlier one,
     * so the result is always bound to the context just passed.
     */
    public static SharedpreferenceUtils getInitstance(Context context) {
        shareinfo = new SharedpreferenceUtils(context);
        return shareinfo;
    }

    /**
     * A missing key reads as true here but as false in getBooleanf, so choose the getter by the
     * default the key needs.
     */
    public boolean getBoolean(String key) {
        return SP.getBoolean(key, true);
    }

    public boolean getBooleanf(String key) {
        return SP.getBoolean(key, false);
    }

    public int getInt(String key) {
        return SP.getInt(key, 0);
    }

    public long getLong(String key) {
        return SP.getLong(key, 0);
    }

    public String getString(String key) {
        return SP.getString(key,"");
    }

    public void setBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = SP.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }

    public void setInt(String key, int value) {
        SharedPreferences.Editor editor = SP.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void setLong(String key, long value) {
        SharedPreferences.Editor editor = SP.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public void setString(String key, String value) {
        SharedPreferences.Editor editor = SP.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
