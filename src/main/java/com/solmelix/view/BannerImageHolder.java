/*
 * Supplies banner pages as single ImageViews. createView builds the view that each page shows and
 * keeps the activity it was given, while bindData leaves the view unchanged.
 */
package com.solmelix.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solmelix.view.banner.BannerHolder;

import java.util.HashMap;

public class BannerImageHolder implements BannerHolder<HashMap<String,String>> {
    //自定义的轮转view，这里就是一个image
   private ImageView imageView;
    private Activity activity;

    @Override
    public View createView(Activity context) {
        imageView = new ImageView(context);
        // FIT_XY stretches the image to the view's exact bounds and does not keep its aspect
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        activity = context;
        return imageView;
    }

    @Override
    public void bindData(Activity context, int position, HashMap<String,String> data) {
        // Only logs the item's image address
        Log.i("aa",data.get("img"));
    }

}
