/*
 * Draws an animated loading footer beneath the last attached RecyclerView child. The base
 * decoration reserves the footer space and redraws it on a delayed loop. Each draw advances a
 * progress counter, paints a gray ring with a green arc sized by that progress, and writes the
 * loading text beside it.
 */
package com.solmelix.view.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hotpost.www.jyxcodelibrary.R;

/**
 * The type Loading footer decoration.
 *
 */
public class LoadingFooterDecoration extends BaseFooterDecoration {
    private int circleRadius = 25;
    private int progress = 30;
    private int circleOffset = 70;

    private Paint paint = new Paint();
    private RectF arcBounds = new RectF();

    /**
     * Instantiates a new Loading footer decoration.
     *
     * @param context      The Context.
     * @param recyclerView the RecyclerView to be decorated.
     */
    public LoadingFooterDecoration(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
        setText(context.getString(R.string.loading));
    }

    @Override
    public void drawFooter(Canvas canvas, RecyclerView parent) {
        // Steps by 5 from 30 and wraps at exactly 100 back to 0, so the arc cycles through 0 to 95
        // percent of a circle.
        progress += 5;
        if (progress == 100) {
            progress = 0;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final View child = parent.getChildAt(parent.getChildCount() - 1);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Vertical center of the footer area, which sits below the last child and its bottom
        // margin.
        int top = child.getBottom() + params.bottomMargin + getFooterHeight() / 2;
        // Half the content width, measured from zero rather than from the left padding; the ring
        // sits 70 px to its left.
        int cellPos = (right - left) / 2;

        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(10);

        paint.setStyle(Paint.Style.STROKE);

        canvas.drawCircle(cellPos - circleOffset, top, circleRadius, paint);

        paint.setColor(Color.GREEN);

        arcBounds.set(cellPos - circleOffset - circleRadius, top - circleRadius, cellPos - circleOffset
                + circleRadius, top + circleRadius);
        // Starts at the top (-90 degrees) and sweeps clockwise; progress 50 gives a 180 degree
        // half ring.
        canvas.drawArc(arcBounds, -90, 360 * (progress / 100f), false, paint);

        // Reset clears the stroke style so the text is filled, not outlined.
        paint.reset();
        paint.setStrokeWidth(3);
        paint.setTextSize(40);
        paint.setColor(Color.BLACK);

        // Text starts at the horizontal center, with its baseline 10 px below the ring's center.
        canvas.drawText(getText(), cellPos, top + 10, paint);
    }
}
