// Stand-in for the Tencent ad SDK (com.qq.e.*), which is not served: see README.
// It fetches nothing. The system property "gdt.standin" decides every request: unset or "none"
// answers no ad, "fill" delivers an ad, "renderfail" delivers one whose rendering fails.
package com.qq.e.comm.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class StandInAds {
    public static final AdError NO_AD = new AdError(5004, "no ad (stand-in)");

    public static boolean fills() {
        return !"none".equals(System.getProperty("gdt.standin", "none"));
    }

    public static boolean rendersFail() {
        return "renderfail".equals(System.getProperty("gdt.standin"));
    }

    /** Answers come later on the main thread, as from the real SDK. */
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** The plain box an ad shows as. */
    public static void dress(TextView view, String label) {
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(90, 90, 160));
        view.setMinHeight(120);
    }

    public static TextView box(Context context, String label) {
        TextView view = new TextView(context);
        dress(view, label);
        return view;
    }
}
