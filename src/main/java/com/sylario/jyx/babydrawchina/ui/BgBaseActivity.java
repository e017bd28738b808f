package com.sylario.jyx.babydrawchina.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sylario.jyx.babydrawchina.f.ImageProcessor;

/**
 * Full-screen base for the screens with a picture background.
 */
public class BgBaseActivity extends Activity {

    /** Must run before the content is set. */
    public void initWindow() {
        setFullScreen();
    }

    public void setFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Sets the image as the view's background, lightened by level percent. */
    public void loadBackground(int imageId, View view, int level) {
        ImageProcessor processor = new ImageProcessor(BitmapFactory.decodeResource(getResources(), imageId));
        view.setBackground(new BitmapDrawable(getResources(), processor.process(level)));
    }
}
