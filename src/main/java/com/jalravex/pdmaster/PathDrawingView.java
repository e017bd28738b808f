/*
 * The loading settings (rawSvg or svgPath, and the listener) must be set before the view is first
 * laid out, because the paths are built in onSizeChanged from the size the view gets. Sequential
 * animation comes from the library. This class only adds start and end callbacks to it.
 */
package com.jalravex.pdmaster;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

import com.eftimoff.androipathview.PathView;

import java.util.ArrayList;
import java.util.List;

/**
 * android-pathview's PathView, fed from a raw SVG or an SVG file through PathUtils. The paths are
 * loaded once the view has a size, and the listener hears when the sequential drawing starts and
 * ends.
 */
public class PathDrawingView extends PathView {
    private final PathUtils pathUtils = new PathUtils();
    /**
     * A raw resource id. 0 means unset, in which case svgPath is tried instead.
     */
    private int rawSvg;
    private String svgPath;
    private int svgPathSize;
    private DrawIngInterface drawAnima;

    public PathDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRawSvg(int rawSvg) {
        this.rawSvg = rawSvg;
    }

    public void setSvgPath(String svgPath) {
        this.svgPath = svgPath;
    }

    public void setDrawAnima(DrawIngInterface drawAnima) {
        this.drawAnima = drawAnima;
    }

    /** The number of paths loaded, 0 before the view has a size. */
    public int getSvgPathSize() {
        return svgPathSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Paths load only once. Once any are set, later size changes keep the first scaling and
        // never rescale.
        if (svgPathSize > 0) {
            return;
        }
        // rawSvg wins when both sources are set. With neither set, nothing loads and svgPathSize
        // stays 0, so the next size change tries again.
        if (rawSvg != 0) {
            pathUtils.load(getContext(), rawSvg);
        } else if (svgPath != null) {
            pathUtils.loadSdcardSvg(getContext(), svgPath);
        } else {
            return;
        }
        List<Path> paths = new ArrayList<>();
        // The viewport is the size minus padding. For example, a 500x400 view with 20 padding on
        // every side fits the SVG into 460x360.
        for (PathUtils.SvgPath svg : pathUtils.getPathsForViewport(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom())) {
            paths.add(svg.path);
        }
        // An empty or unreadable SVG gives 0 here, which leaves loading open for a later size
        // change.
        svgPathSize = paths.size();
        setPaths(paths);
    }

    @Override
    public AnimatorSetBuilder getSequentialPathAnimator() {
        // Each call builds a fresh animator with both listeners attached. The null checks let it
        // run even when no listener was set.
        return super.getSequentialPathAnimator()
                .listenerStart(new AnimatorBuilder.ListenerStart() {
                    @Override
                    public void onAnimationStart() {
                        if (drawAnima != null) {
                            drawAnima.DrawingLinsener(true);
                        }
                    }
                })
                .listenerEnd(new AnimatorBuilder.ListenerEnd() {
                    @Override
                    public void onAnimationEnd() {
                        if (drawAnima != null) {
                            drawAnima.DrawingLinsener(false);
                        }
                    }
                });
    }
}
