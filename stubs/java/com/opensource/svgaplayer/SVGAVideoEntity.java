// Stand-in for SVGAPlayer (com.opensource.svgaplayer.*), which is served only on JitPack: see README.
package com.opensource.svgaplayer;

/** The bytes of an animation file; the stand-in does not decode them. */
public class SVGAVideoEntity {
    final byte[] data;

    SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
