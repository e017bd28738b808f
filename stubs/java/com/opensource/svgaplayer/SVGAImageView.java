// Stand-in for SVGAPlayer (com.opensource.svgaplayer.*), which is served only on JitPack: see README.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** "Plays" for PLAY_MILLIS after startAnimation, then tells the callback it finished. */
public class SVGAImageView extends ImageView {
    public static final long PLAY_MILLIS = 2000;
    private SVGACallback callback;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onFinished();
            }
        }
    };

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        removeCallbacks(finish);
        postDelayed(finish, PLAY_MILLIS);
    }

    public void stopAnimation() {
        removeCallbacks(finish);
    }

    public void stopAnimation(boolean clear) {
        stopAnimation();
        if (clear) {
            setImageDrawable(null);
        }
    }
}
