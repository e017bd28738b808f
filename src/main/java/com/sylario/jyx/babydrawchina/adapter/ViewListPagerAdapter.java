/*
 * Serves a caller-supplied list of views as ViewPager pages, using the View-container overloads of
 * the pager adapter. The list is held by reference, so instantiateItem and destroyItem add and
 * remove the very views the caller owns, and the page object returned is the view itself, which is
 * what isViewFromObject compares against.
 */
package com.sylario.jyx.babydrawchina.adapter;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.adapter.AbstractPagerAdapter;

import java.util.ArrayList;

/**
 * viewpager的适配器
 */
public class ViewListPagerAdapter extends AbstractPagerAdapter {
    private ArrayList<View> pages;

    public ViewListPagerAdapter(ArrayList<View> pages) {
        this.pages = pages;
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(this.pages.get(position));
    }

    public int getCount() {
        return this.pages.size();
    }

    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    /**
     * Any exception from addView is printed and swallowed, and the view is still returned as the
     * page object.
     */
    public Object instantiateItem(View container, int position) {
        try {
            ((ViewPager) container).addView(this.pages.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    /**
     * Only swaps the list reference; the pager is not notified here, so callers must call
     * notifyDataSetChanged themselves.
     */
    public void setPages(ArrayList<View> pages) {
        this.pages = pages;
    }
}
