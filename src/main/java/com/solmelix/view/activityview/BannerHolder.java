/*
 * Contract for a banner page: build its view once, then fill it with one item's data.
 */
package com.solmelix.view.activityview;

import android.app.Activity;
import android.view.View;

public interface BannerHolder<T> {
    View getView(Activity context);

    //初始化控件
    void populate(Activity context, int position, T data);
}
