/*
 * Turns touch strokes into a smoothed path and commits them onto an off-screen bitmap whose size
 * is fixed at construction. While a finger moves, onDraw paints the bitmap and then the live path
 * on top; when the finger lifts, the path is drawn into the bitmap. Only clear and release reset
 * the path, so it holds every stroke since then. getPaintBitmap returns the bitmap scaled to 320
 * by 480.
 */
package com.sylario.jyx.babydrawchina.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;

public class PaintView extends View {
    private Bitmap bitmap;
    private Canvas canvas;
    private Paint paint;
    private Path path;
    /**
     * These set the backing bitmap's size, and Bitmap.createBitmap rejects zero or negative
     * values.
     */
    private int width;
    private int height;
    /**
     * The previous touch point, used as the curve control point on each move.
     */
    private float lastX;
    private float lastY;

    public PaintView(Context context, int w, int h) {
        super(context);
        width = w;
        height = h;

        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(30f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        path = new Path();
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    /**
     * Scales by separate x and y factors, so the aspect ratio is not kept; a 640 by 960 source
     * gets factors 0.5 and 0.5.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    public void clear() {
        if (canvas != null) {
            path.reset();
            // CLEAR mode zeroes every pixel, so the bitmap becomes fully transparent rather than
            // painted over.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            invalidate();
        }

    }

    public void release() {
        if (canvas != null) {
            path.reset();
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            invalidate();
        }

        if (bitmap != null) {
            // Recycling frees the pixel memory, and the field is nulled afterward.
            bitmap.recycle();
            bitmap = null;
        }
    }

    public Bitmap getPaintBitmap() {
        return scaleBitmap(bitmap, 320, 480);
    }

    public Path getPath() {
        return this.path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The previous point steers the curve to the midpoint, which smooths the stroke.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                // Redraws the whole accumulated path into the bitmap, including strokes that were
                // committed earlier.
                canvas.drawPath(path, paint);
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the later MOVE and UP events reach this view.
        return true;
    }
}
