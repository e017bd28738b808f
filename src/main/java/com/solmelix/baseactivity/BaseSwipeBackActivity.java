package com.solmelix.baseactivity;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class BaseSwipeBackActivity extends Activity {

    /** No title, under a translucent status bar; must run before the content is set. */
    public void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
