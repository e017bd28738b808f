/*
 * Pager base whose page count is the size of the public items list, which must be set before use;
 * each page view is its own key.
 */
package com.solmelix.baseadapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;

import java.util.List;

public abstract class BasePagerAdapter  extends PagerAdapter {
    public List<?> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
