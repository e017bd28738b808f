package com.jalravex.pdmaster;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Log;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an SVG, from a raw resource or a file, and hands out its paths scaled into a viewport, as
 * android-pathview's SvgUtils does for a resource.
 */
public class PathUtils {

    public static class SvgPath {
        public final Path path;

        SvgPath(Path path) {
            this.path = path;
        }
    }

    /** The paths of the last getPathsForViewport call, in document order. */
    public final List<Path> mDrawer = new ArrayList<>();
    private SVG svg;

    public void load(Context context, int rawId) {
        try {
            use(SVG.getFromResource(context, rawId));
        } catch (SVGParseException e) {
            Log.e("PathUtils", "svg " + rawId, e);
            svg = null;
        }
    }

    public void loadSdcardSvg(Context context, String file) {
        try (InputStream in = new FileInputStream(file)) {
            use(SVG.getFromInputStream(in));
        } catch (IOException | SVGParseException e) {
            Log.e("PathUtils", "svg " + file, e);
            svg = null;
        }
    }

    private void use(SVG loaded) {
        loaded.setDocumentPreserveAspectRatio(PreserveAspectRatio.UNSCALED);
        svg = loaded;
    }

    /** Records the path of every shape the document draws, centred and scaled into width x height. */
    public List<SvgPath> getPathsForViewport(final int width, final int height) {
        final List<SvgPath> paths = new ArrayList<>();
        mDrawer.clear();
        if (svg == null) {
            return paths;
        }
        Canvas recorder = new Canvas() {
            private final Matrix matrix = new Matrix();

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public void drawPath(Path path, Paint paint) {
                Path scaled = new Path();
                getMatrix(matrix);
                path.transform(matrix, scaled);
                paths.add(new SvgPath(scaled));
                mDrawer.add(scaled);
            }
        };
        render(recorder, width, height);
        return paths;
    }

    /** Draws the whole document, as filled in the SVG, into width x height. */
    public void drawSvgAfter(Canvas canvas, int width, int height) {
        if (svg == null) {
            return;
        }
        int count = canvas.save();
        render(canvas, width, height);
        canvas.restoreToCount(count);
    }

    private void render(Canvas canvas, int width, int height) {
        RectF box = svg.getDocumentViewBox();
        float scale = Math.min(width / box.width(), height / box.height());
        canvas.translate((width - box.width() * scale) / 2f, (height - box.height() * scale) / 2f);
        canvas.scale(scale, scale);
        svg.renderToCanvas(canvas);
    }
}
