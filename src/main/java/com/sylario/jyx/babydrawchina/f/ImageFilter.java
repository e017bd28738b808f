package com.sylario.jyx.babydrawchina.f;

import android.graphics.Bitmap;

/**
 * Filters take a progress amount in addition to the source bitmap.
 */
interface ImageFilter {
    /**
     * Apply this filter to the given source image.
     * @param src the source image.
     * @return the result image of applying this filter to the given source image.
     */
    Bitmap apply(Bitmap src, float progress);
}
