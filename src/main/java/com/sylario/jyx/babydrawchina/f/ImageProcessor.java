/*
 * Holds one source bitmap and runs it through a DefaultImageFilter, storing the latest output in
 * result. The executor is a static fixed pool sized to the number of processors and is shared by
 * all instances.
 */
package com.sylario.jyx.babydrawchina.f;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 处理图像变换
 */
public class ImageProcessor {
    private final Bitmap source;
    private final ImageFilter filter;
    private Bitmap result;
    final static int processorCount = Runtime.getRuntime().availableProcessors();
    final static ExecutorService executor = Executors.newFixedThreadPool(processorCount);
    private static volatile boolean running = true;
    public ImageProcessor(Bitmap source) {
        this.source = source;
        this.filter = new DefaultImageFilter();
    }
    /**
     * The int level is widened to the float progress argument of ImageFilter.apply. For example, a
     * level of 3 becomes 3.0f.
     */
    public Bitmap process(int level) {
         result = filter.apply(source, level);
         return result;
    }
}
