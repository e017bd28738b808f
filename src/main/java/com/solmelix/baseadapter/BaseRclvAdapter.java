/*
 * Recycler adapter base that can add a footer row after the data rows. Subclasses supply item
 * types, holders and binding. getItemViewType tags the footer with Integer.MIN_VALUE and shifts
 * subclass types up by 2, and onCreateViewHolder undoes that shift before calling
 * createItemViewHolder. Grid and staggered layouts are made to give the footer the full row width.
 */
package com.solmelix.baseadapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hotpost.www.jyxcodelibrary.R;

import java.util.List;

public abstract class BaseRclvAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<T> items;
    private boolean hasFooter;

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position);

    public abstract int getItemType(int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * A null items list counts as 0, so row counts and the footer position still work before any
     * data is set.
     */
    public int getDataCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    public boolean isFooterEnabled() {
        return hasFooter;
    }

    /**
     * The footer is visible only when the list holds at least one item and the footer flag is on;
     * a null or empty list hides it even when the flag is on.
     */
    public void bindFooter(RecyclerView.ViewHolder holder, int position) {
        FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
        if (items != null && items.size() > 0) {
            if (isFooterEnabled()) {
                footerViewHolder.footerView.setVisibility(View.VISIBLE);
            } else {
                footerViewHolder.footerView.setVisibility(View.GONE);

            }
        } else {
            footerViewHolder.footerView.setVisibility(View.GONE);
        }

    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recy_footer, parent, false);
        FooterViewHolder holder = new FooterViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        // Example: 10 items with the footer on give 11 rows, and the footer sits at position 10.
        int count = getDataCount();
        if (isFooterEnabled()) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer slot is position getDataCount(), one past the last data row.
        if (position == getDataCount() && isFooterEnabled()) {
            return Integer.MIN_VALUE;
        }
        // Adding 2 keeps subclass types apart from the footer marker. For example, subclass type 0
        // becomes 2 here, and onCreateViewHolder subtracts 2 to give 0 back.
        return getItemType(position)+ 2;

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // The span lookup is installed only if a layout manager is already set when the adapter
        // attaches. With a grid, the footer spans every column and every other row takes one
        // column.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == Integer.MIN_VALUE ?
                            gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == Integer.MIN_VALUE) {
            return createFooterViewHolder(parent, viewType);
        } else {
            // Undoes the shift of 2 added in getItemViewType.
            return createItemViewHolder(parent, viewType-2);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, the row at layout position getDataCount() (the footer slot) spans
        // all columns. Every other row has full span set to false.
        if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams ){
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(holder.getLayoutPosition() ==getDataCount());
        }
     }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checking both the position and the holder type means bindFooter's cast to
        // FooterViewHolder runs only on a footer holder.
        if (position == getDataCount() && holder.getItemViewType() == Integer.MIN_VALUE) {
            bindFooter(holder, position);
        } else {
            bindItem(holder, position);
        }
    }

    /**
     * Holds the view with id footer from the inflated recy_footer layout; bindFooter switches its
     * visibility.
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View footerView;

        public FooterViewHolder(View view) {
            super(view);
            footerView = view.findViewById(R.id.footer);
        }
    }

}
