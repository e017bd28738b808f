/*
 * Base list adapter that holds an Activity and an untyped item list, both set by callers through
 * the setters. Subclasses supply getView and read both public fields directly.
 */
package app.adapter;

import android.app.Activity;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ActivityListAdapter extends BaseAdapter {
    public Activity activity;
    public List<?> items;

    public ActivityListAdapter() {
        super();
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so the host list shows no rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int location) {
        // Returns the position itself, not the element; subclasses read the element from items.
        return location;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
