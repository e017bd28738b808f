/*
 * All three setters must run before the grid is shown. count decides how many cells exist, and
 * type picks which icon table the cells read. Each cell is an ImageView, reused from convertView
 * when possible. Tapping a cell starts DrawIngActivity for a result, passing a mark and the
 * position.
 */
package com.sylario.jyx.babydrawchina.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sylario.jyx.babydrawchina.f.ResourceTables;
import com.sylario.jyx.babydrawchina.ui.DrawIngActivity;

/**
 * Thumbnails of the strokes (type 0, toolIds) or the numerals (other types, iconIds). A tap opens
 * the tracing screen at that entry.
 */
public class GridAdapter extends BaseAdapter {
    private Context context;
    private int type;
    private int count;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        // count must not exceed the length of the chosen table, because getView indexes that table
        // by position.
        return count;
    }

    @Override
    public Object getItem(int position) {
        // There is no backing list, so both the item and the id are just the position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reused cells still get a new image and a new listener, so a recycled view never keeps an
        // old position.
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setImageResource(type == 0 ? ResourceTables.toolIds[position] : ResourceTables.iconIds[position]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DrawIngActivity.class);
                // The mark is 0 for strokes and 1 for every other type; for example, type 2 sends
                // 1.
                intent.putExtra("intentkey_mark", type == 0 ? 0 : 1);
                // The position indexes the chosen table. context must be an Activity for the cast
                // on the next line, and the result returns with request code 1.
                intent.putExtra("intentkey_value_j", position);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        return imageView;
    }
}
