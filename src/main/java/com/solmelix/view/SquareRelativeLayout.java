/*
 * A RelativeLayout that makes its height equal to the width it is offered, so a 300 px width
 * yields a 300 by 300 px layout.
 */
package com.solmelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

public class SquareRelativeLayout extends RelativeLayout {
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size is read and the width mode is ignored, so an AT_MOST limit is taken as the
        // full width.
        int mwidth=View.MeasureSpec.getSize(widthMeasureSpec);
        // Use the width for both sides so the layout and its children are measured square
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(mwidth, View.MeasureSpec.EXACTLY));
        // Also sets the width to the full spec size, which super may have shrunk to wrap its
        // children under an AT_MOST spec.
        setMeasuredDimension(mwidth, mwidth);
    }

    public SquareRelativeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
