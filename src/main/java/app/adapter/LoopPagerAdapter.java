/*
 * Feeds a banner ViewPager with views built by a holder factory, repeating the data many times so
 * the pager appears to loop. getCount multiplies the data size, and instantiateItem maps each
 * pager position back to a data index with getRealPosition. getItemView then creates and fills a
 * holder's view. finishUpdate moves the attached CBLoopViewPager off its first and last pages.
 * setActivity and setViewPager must be called before the pager lays out.
 */
package app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.view.CBLoopViewPager;
import com.solmelix.view.activityview.BannerHolder;
import com.solmelix.view.download.BannerHolderFactory;

import java.util.List;

/**
 * 图片轮播适配器
 */
public class LoopPagerAdapter<T> extends PagerAdapter {
    private boolean looping = true;//是否有无限轮播
    /**
     * Repeat factor in looping mode: 4 items give 1200 pages.
     */
    private final int loopCount = 300;
    protected List<T> items;
    protected BannerHolderFactory holderFactory;
    Activity activity;
    private CBLoopViewPager viewPager;

    public LoopPagerAdapter(BannerHolderFactory holderFactory, List<T> items) {
        super();
        this.holderFactory = holderFactory;
        this.items = items;
    }

    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        return looping ? getDataCount() * loopCount : getDataCount();
    }

    /**
     * With a null convertView a new holder is created and stored on its view under cb_item_tag;
     * otherwise the holder is read back from that tag. The holder is filled only when items is
     * non-empty and activity is set.
     */
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        BannerHolder holder = null;
        if (convertView == null) {
            holder = (BannerHolder) holderFactory.createHolder();
            if (holder == null) {
                Log.i("aa", "holder==null");
            }
            if (activity == null) {
                Log.i("aa", "mActivity==null");
            }
            view = holder.getView(activity);
            if (view == null) {
                Log.i("aa", "view==null");
            } else {
                view.setTag(R.id.cb_item_tag, holder);
            }
        } else {
            holder = (BannerHolder) view.getTag(R.id.cb_item_tag);
        }
        if (items != null && !items.isEmpty() && activity != null) {
            holder.populate(activity, position, items.get(position));
        }
        return view;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reduces the pager position to a data index, e.g. page 7 with 3 items gives index 1.
        position = getRealPosition(position);
        View view = getItemView(position, null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * 设置是否可以无限轮播,默认为true
     * 如果为false,则相当于普通的ViewPager
     */
    public void setLooping(boolean b) {
        looping = b;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // After each update, a pager sitting on page 0 or on the last page is moved without
        // animation to the page that getFristItem or getLastItem returns.
        int position = viewPager.getCurrentItem();
        if (position == 0) {
            position = viewPager.getFristItem();
        } else if (position == getCount() - 1) {
            position = viewPager.getLastItem();
        }
        // An IllegalStateException from setCurrentItem is swallowed, leaving the pager on its
        // current page.
        try {
            viewPager.setCurrentItem(position, false);
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    public int getRealPosition(int position) {
        int realCount = getDataCount();
        // With no data, index 0 is returned instead of dividing by zero.
        if (realCount == 0) {
            return 0;
        }
        int realPosition = position % realCount;
        return realPosition;
    }
}
