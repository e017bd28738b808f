/*
 * Shows this package's installed version name, followed by " for android", in large centred text.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shows the app's version name.
 */
public class VersionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        try {
            textView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName + " for android");
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the text view stays empty but is still set as the
            // content.
            e.printStackTrace();
        }
        setContentView(textView);
    }
}
