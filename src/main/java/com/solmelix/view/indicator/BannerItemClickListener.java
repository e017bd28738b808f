/*
 * Callback that receives the index of the clicked banner page.
 */
package com.solmelix.view.indicator;

/**
 * 每页View的点击事件接口
 */

public interface BannerItemClickListener {
    void onPosition(int position);
}
