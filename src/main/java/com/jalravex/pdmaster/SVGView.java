/*
 * Draws paths parsed from an SVG in a custom View, with paints and flags taken from the
 * PathDrawingView XML attributes. Each onSizeChanged starts a background loader that reads the SVG
 * from a raw resource id or a file path through PathUtils. The loader scales the paths to the
 * padded viewport, swaps them into mPaths under mSvgLock and posts a redraw. onDraw strokes each
 * path, optionally fills it through a clip, and then overdraws every path with a thick stroke.
 */
package com.jalravex.pdmaster;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.sylario.jyx.babydrawchina.R;

import java.util.ArrayList;
import java.util.List;

public class SVGView extends View {

    private static final String TAG = "PathDrawingView";
    //画笔
    private Paint drawerPaint;
    //边框画笔
    private Paint pathPaint;
    //粗线条画笔
    private Paint linePaint;

    //笔头点的百分比
    private float nibPrecent = 0.2069f;
    private PointF nibPointf;

    //获取数据的工具类
    private PathUtils pathLayer = new PathUtils();

    //存储解析出来的路径
    private List<PathUtils.SvgPath> mPaths = new ArrayList<>();

    /**
     * Guards the swap of mPaths and the viewport size between the loader thread and onDraw on the
     * UI thread.
     */
    private final Object mSvgLock = new Object();

    /**
     * Last started loader; the next onSizeChanged joins it first so that an earlier load completes
     * before a new one starts.
     */
    private Thread mLoader;

    /**
     * Raw resource id of the SVG; 0 means no resource, so no resource load starts.
     */
    private int pathId;
    private String mSvgPath;
    private int defaultColor = 0xFF888888;

    private int paintColor;
    private int height;
    private int width;

    /**
     * 路径是否需要填充
     */
    private boolean isFill = true;
    //单独一个路径的矩形区域
    private RectF drawRect = new RectF();

    //控制帮助类
    private PathDrawingView.AnimatorSetBuilder animatorSetBuilder;

    //是否在绘制完成后填充
    private boolean isFillAfter = false;

    //是否绘制笔头显示绘制文件
    private boolean isDrawPaint;
    //是否正在绘制
    public static boolean isDrawing;
    /**
     * Static, so it is shared by every instance; onDraw reads it together with isFillAfter.
     */
    public static boolean isDrawingFinished;

    public SVGView(Context context) {
        this(context, null);
    }

    public SVGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSrcFromAttrs(context, attrs);
    }

    /**
     * Defaults when an attribute is absent: draw paint true, fill after false, fill path false,
     * colour 0xFF888888. drawerPaint is created only when isFill is set, and onDraw uses it only
     * under the same flag.
     */
    private void getSrcFromAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PathDrawingView);
        if (ta != null) {
            try {
                pathId = ta.getResourceId(R.styleable.PathDrawingView_pdv_svg, 0);
                isDrawPaint = ta.getBoolean(R.styleable.PathDrawingView_pdv_drawPaint, true);
                isFillAfter = ta.getBoolean(R.styleable.PathDrawingView_pdv_fillAfter, false);
                isFill = ta.getBoolean(R.styleable.PathDrawingView_pdv_fillPath, false);
                paintColor = ta.getColor(R.styleable.PathDrawingView_pdv_pathColor, defaultColor);
                pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                pathPaint.setStyle(Paint.Style.STROKE);
                pathPaint.setColor(paintColor);

                if (isFill) {
                    drawerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    drawerPaint.setStyle(Paint.Style.FILL);
                    drawerPaint.setColor(paintColor);
                }

                linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                linePaint.setStyle(Paint.Style.STROKE);
                linePaint.setTextScaleX(3);
                // A 30-pixel stroke gives the thick outline drawn over every path in onDraw.
                linePaint.setStrokeWidth(30);
                linePaint.setColor(paintColor);

            } catch (Throwable e) {
                // The recycle below is skipped when rethrowing, so the array is released here
                // first.
                ta.recycle();
                invalidate();
                throw e;
            }
        }
        if (ta != null) {
            ta.recycle();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Restoring to this count at the end undoes every save made inside the loop.
        int saveCount = canvas.save();

        synchronized (mSvgLock) {
            final int count = mPaths.size();
            for (int i = 0; i < count; i++) {
                int sc = canvas.save();
                PathUtils.SvgPath svgPath = mPaths.get(i);
                if (isFill) {
                    // The clip comes from the mDrawer entry with the same index, so it needs at
                    // least as many entries as mPaths. The path's whole bounding rectangle is then
                    // filled, but only pixels inside the clip take colour.
                    canvas.clipPath(pathLayer.mDrawer.get(i));
                    svgPath.path.computeBounds(drawRect, true);
                    canvas.drawRect(drawRect, drawerPaint);
                }
                Log.i("aa",svgPath.path.toString()+"=================");
                canvas.drawPath(svgPath.path, pathPaint);
                // Drops this path's clip before the next path is drawn.
                canvas.restoreToCount(sc);
            }
        }

        // Second pass over all paths, outside the lock.
        for (PathUtils.SvgPath p : mPaths) {
            canvas.drawPath(p.path, linePaint);
        }

        canvas.restoreToCount(saveCount);
        if (isDrawingFinished && isFillAfter) {
            pathLayer.drawSvgAfter(canvas, width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Blocks the UI thread until the previous load ends; an interruption is ignored and the
        // new load starts anyway.
        if (mLoader != null) {
            try {
                mLoader.join();
            } catch (InterruptedException e) {
                // ignored
            }
        }
        // If both a resource id and a file path are set, two loader threads start and mLoader
        // keeps only the second.
        if (pathId != 0) {
            mLoader = new Thread(new Runnable() {
                @Override
                public void run() {
                    pathLayer.load(getContext(), pathId);
                    synchronized (mSvgLock) {
                        // Supply the viewport size without padding to the path layer
                        width = w - getPaddingLeft() - getPaddingRight();
                        height = h - getPaddingTop() - getPaddingBottom();
                        // Replacing the whole list under the lock means onDraw sees either the old
                        // list or the new one, never a mix.
                        mPaths = pathLayer.getPathsForViewport(width, height);
                    }
                    // postInvalidate is used because this runs off the UI thread.
                    postInvalidate();
                }
            }, "SVG Loader");
            mLoader.start();
        }
        if (!TextUtils.isEmpty(mSvgPath)) {
            mLoader = new Thread(new Runnable() {
                @Override
                public void run() {
                    pathLayer.loadSdcardSvg(getContext(), mSvgPath);
                    synchronized (mSvgLock) {
                        // Supply the viewport size without padding to the path layer
                        width = w - getPaddingLeft() - getPaddingRight();
                        height = h - getPaddingTop() - getPaddingBottom();
                        mPaths = pathLayer.getPathsForViewport(width, height);
                    }
                    postInvalidate();
                }
            }, "SVG Loader");
            mLoader.start();
        }
    }

    /**
     * Takes effect only at the next onSizeChanged, which is where loading starts.
     */
    public void setRawSvg(int rawSvg) {
        this.pathId = rawSvg;
    }

    public void setSvgPath(String s) {
        this.mSvgPath = s;
    }
}
