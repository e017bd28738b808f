/*
 * Two view helpers: converting dp to pixels, and taking a bitmap snapshot of a view.
 */
package com.solmelix.uitl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ExplosionUtils {

    public static int dp2Px(int dp) {
        // Uses the system display density and rounds the result. For example, 10 dp at density
        // 2.75 is 27.5, which rounds to 28 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The view as drawn now, at least one pixel each way. */
    public static Bitmap createBitmapFromView(View view) {
        // The clamp lets a view that has not been measured yet, with width or height 0, still
        // produce a bitmap, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
