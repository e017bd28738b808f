package com.solmelix.view.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.solmelix.view.download.LayoutPositionHelper;

public class BaseFooterDecoration extends RecyclerView.ItemDecoration {

    /**
     * The Footer refresh delay
     */
    protected long refreshDelay = 150;
    protected int footerHeight = 100;
    protected RecyclerView recyclerView;
    protected String text;
    /**
     * The Layout position helper.
     */
    protected LayoutPositionHelper layoutHelper;
    /**
     * Redraws only while the last adapter item is laid out, which keeps the footer animation
     * running; each invalidate triggers onDrawOver, which queues the next message.
     */
    protected Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                int lastItemPostion = recyclerView.getAdapter().getItemCount() - 1;
                if (layoutHelper.findLastPosition(recyclerView.getLayoutManager()) == lastItemPostion) {
                    recyclerView.invalidate();
                }
            }
        }
    };

    /**
     * Instantiates a new Base footer decoration.
     *
     * @param context      app Context.
     * @param recyclerView the RecyclerView to be decorated
     */
    public BaseFooterDecoration(Context context, RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        layoutHelper = new LayoutPositionHelper();
    }

    public int getFooterHeight() {
        return footerHeight;
    }

    /**
     * Gets the Footer Text.
     *
     * @return the Footer Text
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the Footer Text.
     *
     * @param text the text
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Reserves footerHeight below the last item only; the adapter must be set.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, getFooterHeight());
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Removing first keeps at most one refresh queued, so redraws run about every refreshDelay
        // ms (150 by default) however often drawing happens.
        refreshHandler.removeMessages(1);
        drawFooter(c, parent);
        refreshHandler.sendEmptyMessageDelayed(1, refreshDelay);
    }


    // Subclasses draw the footer; the base class has no drawing of its own.
    protected void drawFooter(Canvas canvas, RecyclerView parent) {
        throw null;
    }
}
