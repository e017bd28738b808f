/*
 * Grid adapter built on BaseQuickAdapter, which inflates draw_history_gridviewitem for each row
 * and calls convert to fill it.
 */
package com.sylario.jyx.babydrawchina.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.bean.DrawHistoryItem;

/**
 * Grid adapter for DrawHistoryItem entries; each cell shows the image loaded from item.url.
 */
public class DrawimageHistoryAdapter extends BaseQuickAdapter<DrawHistoryItem, BaseViewHolder> implements View.OnClickListener {
    public DrawimageHistoryAdapter() {
        super(R.layout.draw_history_gridviewitem);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrawHistoryItem item) {
        ImageView imgBg = helper.getView(R.id.imgBg);
        // Glide loads item.url into imgBg using the adapter's context.
        Glide.with(getContext()).load(item.url)
                .into(imgBg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

}
