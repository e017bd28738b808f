/*
 * A ViewPager page-change listener that also accepts another page-change listener through a
 * setter.
 */
package com.sylario.jyx.babydrawchina.view.indicator;

import androidx.viewpager.widget.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
