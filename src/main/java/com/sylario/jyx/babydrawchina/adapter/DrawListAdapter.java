/*
 * Shows one page of written names as a tappable list and opens the writing screen for the tapped
 * name. The constructor copies just that page's slice of the name array into items; getView binds
 * each name to a recycled row and stores the name as the row container's tag; onClick reads that
 * tag back, finds its index in ResourceTables.pinyinParts and starts PyDrawIngActivity for a
 * result. setActivity must be called before any row is clicked, because onClick passes activity to
 * the sound manager, the Intent and the ad manager.
 */
package com.sylario.jyx.babydrawchina.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylario.jyx.babydrawchina.R;
import com.sylario.jyx.babydrawchina.f.AdManager;
import com.sylario.jyx.babydrawchina.f.ResourceTables;
import com.sylario.jyx.babydrawchina.f.SoundEffectManager;
import com.sylario.jyx.babydrawchina.ui.PyDrawIngActivity;
import com.sylario.jyx.babydrawchina.ui.TxtListActivity;

import java.util.ArrayList;

/**
 * 列表的适配器
 */
public class DrawListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private RelativeLayout container;
        private ImageView image;
        private TextView title;
    }

    Activity activity;
    /**
     * Clicks counted since the last ad init; reset to 0 on reaching 5.
     */
    int clickCount;
    /**
     * Index into ResourceTables.pinyinParts of the last matched name; starts at 0 and is kept when
     * a later click finds no match.
     */
    int selectedIndex;
    private ArrayList<String> items = new ArrayList<>();

    /**
     * Takes the slice from page * pageSize up to, but not past, the array end; with pageSize 10,
     * page 2 and 25 names, i runs 20 to 24 and five items are added, while a page past the end
     * yields an empty list.
     */
    public DrawListAdapter(String[] names, int page) {
        int pageSize = TxtListActivity.pageSize;
        int i = page * pageSize;
        int end = pageSize + i;
        while ((i < names.length) && (i < end)) {
            this.items.add(names[i]);
            i += 1;
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a new row is inflated and gets a holder; a recycled row reuses the holder stored in
        // its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw_list, parent, false);
            holder.image = ((ImageView) convertView.findViewById(R.id.item_image));
            holder.title = ((TextView) convertView.findViewById(R.id.item_title));
            holder.container = ((RelativeLayout) convertView.findViewById(R.id.item_container));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String str = this.items.get(position);
        // The container carries its name so onClick can tell which row was tapped.
        holder.container.setTag(str);
        holder.container.setOnClickListener(this);
        // The image is given a background but hidden, so every row shows text only.
        holder.image.setImageResource(R.mipmap.item_py_bg);
        holder.image.setVisibility(View.GONE);
        holder.title.setText(str);
        holder.title.setVisibility(View.VISIBLE);
        return convertView;
    }

    public void onClick(View view) {
        if (view.getId() == R.id.item_container) {
            SoundEffectManager.getInstance(this.activity).loadSounds();
            String str = (String) view.getTag();
            int index = 0;
            // Scans the whole table without stopping, so if a name appears twice the last matching
            // index wins.
            while (index < ResourceTables.pinyinParts.length) {
                if (str.equals(ResourceTables.pinyinParts[index])) {
                    this.selectedIndex = index;
                }
                index += 1;
            }
            Intent intent = new Intent();
            // 跳转写字的界面
            intent.setClass(this.activity, PyDrawIngActivity.class);
            // 获取位于拼音中的字母
            intent.putExtra("intentkey_mark", ResourceTables.pinyinParts[this.selectedIndex]);
            intent.putExtra("intentkey_value_j", this.selectedIndex);
            // 启动写字的界面
            this.activity.startActivityForResult(intent, 1);
            this.clickCount += 1;
            // Every fifth opening of the writing screen calls the ad manager's init, then the
            // count starts again.
            if (this.clickCount == 5) {
                AdManager.getInstance().init(this.activity);
                this.clickCount = 0;
            }
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
