/*
 * Pager adapter for a looping carousel. With looping on, the page count is the data size times
 * 300, and each page position maps back to a data index by modulo. instantiateItem builds a new
 * view for each page through the holder factory, and data is bound only after setActivity has
 * supplied an activity. After each update, finishUpdate moves the linked loop pager off the first
 * or last page without animation, so setLoopPager must be called before the pager updates.
 */
package com.solmelix.baseadapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.view.CBLoopViewPager;
import com.solmelix.view.header.ViewHolder;
import com.solmelix.view.holder.HolderFactory;

import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {
    protected HolderFactory holderFactory;
    protected List<T> items;
    Activity activity;
    private boolean loopEnabled = true;
    private CBLoopViewPager loopPager;
    /**
     * Multiplier for the virtual page count when looping; for example, 5 items give 1500 pages.
     */
    private final int loopFactor = 300;

    public CBPageAdapter(HolderFactory holderFactory, List<T> items) {
        this.holderFactory = holderFactory;
        this.items = items;
    }

    public int getDataSize() {
        return items == null ? 0 : items.size();
    }


    /**
     * position is already a data index here. A null view creates a holder and stores it on the new
     * view under cb_item_tag; a non-null view reuses the holder from that tag.
     */
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = (ViewHolder) holderFactory.createHolder();
            if (holder==null){
                Log.i("aa","holder==null");
            }
            if (activity==null){
                Log.i("aa","mActivity==null");
            }
             view = holder.createView(activity);
             if (view==null){
                 Log.i("aa","view==null");
             }else {
                 view.setTag(R.id.cb_item_tag, holder);
             }
         } else {
            holder = (ViewHolder) view.getTag(R.id.cb_item_tag);

        }
        // Binding is skipped when there are no items or no activity, and the view is returned
        // unbound.
        if (items != null && !items.isEmpty() && activity != null) {
            holder.bindData(activity,position, items.get(position));
        }
        return view;
    }


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setLoopEnabled(boolean enabled) {
        loopEnabled = enabled;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    public void setLoopPager(CBLoopViewPager loopPager) {
        this.loopPager = loopPager;
    }

    /**
     * Example: with 5 items, page 1497 maps to data index 2 (1497 % 5). An empty list maps every
     * page to 0.
     */
    public int getRealPosition(int position) {
        int realCount = getDataSize();
        if (realCount == 0)
            return 0;
        return position % realCount;
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        // Page 0 and the last virtual page are replaced by the positions that loopPager's
        // getFristItem and getLastItem report. Any other position is set again unchanged.
        int position = loopPager.getCurrentItem();
        if (position == 0)
            position = loopPager.getFristItem();
        else if (position == getCount() - 1)
            position = loopPager.getLastItem();
        // An IllegalStateException from setCurrentItem is swallowed, and the pager stays on its
        // current page.
        try {
            loopPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    @Override
    public int getCount() {
        return loopEnabled ? getDataSize() * loopFactor : getDataSize();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A null view is passed, so no view is reused and each page gets a new holder.
        View view = getView(getRealPosition(position),null,container);
        container.addView(view);
        return view;
    }


}
