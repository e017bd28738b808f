// Stand-in for the Tencent ad SDK (com.qq.e.*), which is not served: see README.
package com.qq.e.ads.nativ;

public class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    /** The stand-in sizes its box by its container. */
    public ADSize(int width, int height) {
    }
}
