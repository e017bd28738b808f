/*
 * Keeps a row of indicator images in step with the ViewPager's selected page. It also passes every
 * page event on to an optional listener set later. The indicator list and the two-entry resource
 * array are held as given, and a null listener simply disables forwarding.
 */
package com.solmelix.view.indicator;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * des：
 * 1. 利用ViewPager.OnPageChangeListener
 * 对小点view进行切换，选中的小点使用indicatorResources[1]，没有被选中的小点使用indicatorResources[0]
 * 2. 提供外部设置OnPageChangeListener的接口，
 * 内部会调用用户设置的Listener对象的onPageXxx函数。因此又起到了代理mViewPager.setOnPageChangeListener
 * 的作用
 */
public class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
    private ViewPager.OnPageChangeListener pageListener;
    private int[] indicatorResources;
    private ArrayList<ImageView> indicators;

    public IndicatorPageChangeListener(ArrayList<ImageView> indicators, int[] indicatorResources) {
        this.indicators = indicators;
        this.indicatorResources = indicatorResources;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Forwarding happens only after a listener has been set through setOnPageChangeListener.
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Each pass marks the selected index with indicatorResources[1] and resets every other
        // index to [0]; with three indicators and position 1 the result is [0],[1],[0]. The
        // position must be a valid index into indicators.
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(position)
                    .setImageResource(indicatorResources[1]);
            if (position != i) {
                indicators.get(i)
                        .setImageResource(indicatorResources[0]);
            }
        }

        // The outside listener is notified after the indicators are updated, so it sees the new
        // selection already drawn.
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageListener = pageChangeListener;
    }
}
