/*
 * Builds the whole screen in code. It creates one four-column GridView per page of pinyinParts,
 * collects them in a list, and lets a ViewPager page through that list.
 */
package com.sylario.jyx.babydrawchina.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.sylario.jyx.babydrawchina.adapter.DrawListAdapter;
import com.sylario.jyx.babydrawchina.adapter.GridPagerAdapter;
import com.sylario.jyx.babydrawchina.f.ResourceTables;

import java.util.ArrayList;
import java.util.List;

/**
 * The pinyin letters, TxtListActivity.pageSize to a page. A tap opens PyDrawIngActivity.
 */
public class PYinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<GridView> pages = new ArrayList<>();
        // Pages are created while the page start is still inside the table. For example, with 10
        // letters and a page size of 8, pages 0 and 1 are made, since 8 < 10 but 16 is not.
        for (int page = 0; page * TxtListActivity.pageSize < ResourceTables.pinyinParts.length; page++) {
            // Each adapter receives the whole table together with its page index, not a slice of
            // the table.
            DrawListAdapter adapter = new DrawListAdapter(ResourceTables.pinyinParts, page);
            adapter.setActivity(this);
            GridView gridView = new GridView(this);
            gridView.setNumColumns(4);
            gridView.setAdapter(adapter);
            pages.add(gridView);
        }
        GridPagerAdapter pagerAdapter = new GridPagerAdapter();
        pagerAdapter.setPages(pages);
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(pagerAdapter);
        setContentView(viewPager);
    }
}
