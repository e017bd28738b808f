// Stand-in for SVGAPlayer (com.opensource.svgaplayer.*), which is served only on JitPack: see README.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
