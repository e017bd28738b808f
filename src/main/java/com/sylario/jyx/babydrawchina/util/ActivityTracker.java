/*
 * Keeps a running click total in the private "activity_tracker" preferences. Each getInstance call
 * makes a fresh wrapper, so the count lives only in the stored "click_count" value.
 */
package com.sylario.jyx.babydrawchina.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the clicks on a screen in the "activity_tracker" preferences, under "click_count".
 */
public class ActivityTracker {
    private final SharedPreferences prefs;

    private ActivityTracker(Context context) {
        prefs = context.getSharedPreferences("activity_tracker", Context.MODE_PRIVATE);
    }

    public static ActivityTracker getInstance(Context context) {
        return new ActivityTracker(context);
    }

    public void track() {
        // A missing value reads as 0, so the first call stores 1.
        prefs.edit().putInt("click_count", prefs.getInt("click_count", 0) + 1).apply();
    }
}
