/*
 * Shows a toast with a single call.
 */
package com.solmelix.uitl;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /** duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public static void showMessage(Context context, String message, int duration) {
        // show() queues the toast for display and returns immediately.
        Toast.makeText(context, message, duration).show();
    }
}
