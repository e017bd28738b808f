/*
 * Colour-matrix filter that blends the RGB channels toward white and leaves alpha unchanged. It
 * draws into a new bitmap, so the source bitmap is left untouched.
 */
package com.sylario.jyx.babydrawchina.f;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Lightens the image toward white by progress percent, so text stays readable over it.
 */
class DefaultImageFilter implements ImageFilter {
    @Override
    public Bitmap apply(Bitmap src, float progress) {
        // progress is clamped to the range 0 to 100 and then scaled to a fraction; 40 gives t =
        // 0.4, and 150 gives 1, which is fully white.
        float t = Math.max(0f, Math.min(progress, 100f)) / 100f;
        float keep = 1f - t;
        float add = 255f * t;
        // Each channel becomes keep*c + add. With t = 0.4, a channel value of 100 becomes 0.6*100
        // + 102 = 162. The last row passes alpha through unchanged.
        ColorMatrix matrix = new ColorMatrix(new float[]{
                keep, 0, 0, 0, add,
                0, keep, 0, 0, add,
                0, 0, keep, 0, add,
                0, 0, 0, 1, 0});
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
