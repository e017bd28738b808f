/*
 * Adapter over a list of options held by reference. Each option is shown as a large centred text,
 * and a tap passes that option to the Dispatcher.
 */
package com.sylario.jyx.babydrawchina.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sylario.jyx.babydrawchina.bean.WordItem;
import com.sylario.jyx.babydrawchina.e.Dispatcher;

import java.util.List;

/**
 * The quiz options; a tap hands the picked item to the listener.
 */
public class OptionsAdapter extends BaseAdapter {
    private final List<WordItem> items;
    private Context context;
    /**
     * The listener must be set before the first tap, because onClick calls it without a null
     * check.
     */
    private Dispatcher listener;

    public OptionsAdapter(List<WordItem> items) {
        this.items = items;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(Dispatcher listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count follows the list that was passed in, so changes to that list show up after
        // notifyDataSetChanged.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView = convertView == null ? new TextView(context) : (TextView) convertView;
        textView.setGravity(Gravity.CENTER);
        // setTextSize with a single argument is measured in sp, so the text scales with the user's
        // font size.
        textView.setTextSize(32);
        textView.setText(items.get(position).name);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at tap time, so if the list changed after the cell was bound,
                // the tap sends whatever now sits at that position.
                listener.dispatch(items.get(position));
            }
        });
        return textView;
    }
}
