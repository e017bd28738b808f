/*
 * Checks that PathUtils loads SVG paths from a raw resource and from a file path and scales them
 * into a requested viewport, and that loading a missing file leaves no paths.
 */
package com.jalravex.pdmaster;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import com.sylario.jyx.babydrawchina.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PathUtilsTest {

    @Test
    public void rawResourceAndFileGiveTheirPathsScaledIntoTheViewport() throws Exception {
        PathUtils utils = new PathUtils();
        utils.load(RuntimeEnvironment.getApplication(), R.raw.stroke_17);
        // The scale is min(200/100, 400/100) = 2, and the 200-high result sits (400 − 200) / 2 =
        // 100 below the top. So y runs from 15×2+100 = 130 to 85×2+100 = 270, at x = 50×2 = 100.
        List<PathUtils.SvgPath> stroke = utils.getPathsForViewport(200, 400);
        assertEquals(1, stroke.size());
        RectF bounds = new RectF();
        stroke.get(0).path.computeBounds(bounds, true);
        // 竖 is M50 15V85 in a 100 x 100 box: twice as large, centred in 200 x 400
        assertEquals(new RectF(100, 130, 100, 270), bounds);

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two.svg");
        Files.writeString(file.toPath(), "<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 10 10\">"
                + "<path d=\"M0 0H10\"/><path d=\"M0 10H10\"/></svg>");
        utils.loadSdcardSvg(RuntimeEnvironment.getApplication(), file.getPath());
        assertEquals(2, utils.getPathsForViewport(100, 100).size());
        // mDrawer ends with the same count as the returned paths.
        assertEquals(2, utils.mDrawer.size());

        // A missing file replaces the earlier paths with none rather than keeping them.
        utils.loadSdcardSvg(RuntimeEnvironment.getApplication(), file.getPath() + ".missing");
        assertEquals(0, utils.getPathsForViewport(100, 100).size());
    }
}
