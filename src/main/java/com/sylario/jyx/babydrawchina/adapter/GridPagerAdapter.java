/*
 * Pages a fixed set of GridViews in a ViewPager, adding a page's view to the container when it is
 * shown and removing it when discarded. setPages swaps the whole set and notifies the pager, and
 * because getItemPosition answers POSITION_NONE, the pager then drops and rebuilds every page
 * rather than keeping stale grids.
 */
package com.sylario.jyx.babydrawchina.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
    private List<GridView> pages = new ArrayList();

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return this.pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes notifyDataSetChanged rebuild all visible pages after
        // setPages.
        return POSITION_NONE;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) this.pages.get(position));
        return this.pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The grids are copied into this adapter's own list, so later changes to the caller's list do
     * not reach the pager.
     */
    public void setPages(List<GridView> list) {
        if (this.pages.size() > 0) {
            this.pages.clear();
        }
        this.pages.addAll(list);
        notifyDataSetChanged();
    }
}
