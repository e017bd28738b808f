/*
 * Typed access to one preferences file. Each init call builds a new wrapper, but every wrapper
 * reads and writes the same "user_info" file.
 */
package com.solmelix.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's flags and counters, in the private "user_info" preferences; missing keys read false or 0.
 */
public class UserInfoPrefs {
    private final SharedPreferences prefs;

    private UserInfoPrefs(Context context) {
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static UserInfoPrefs init(Context context) {
        return new UserInfoPrefs(context);
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes to disk before returning, blocking the calling thread until the write
        // finishes.
        prefs.edit().putBoolean(key, value).commit();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // Same synchronous write as putBoolean, for integers.
        prefs.edit().putInt(key, value).commit();
    }
}
