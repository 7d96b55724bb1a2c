// Replacement for SVGAPlayer-Android's SVGAVideoEntity (not served): a parsed SVGA movie, here
// its size, frame rate and frame count (sprites are not kept: nothing draws them).
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final float width;
    private final float height;
    private final int fps;
    private final int frames;

    SVGAVideoEntity(float width, float height, int fps, int frames) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
    }

    float getWidth() {
        return width;
    }

    float getHeight() {
        return height;
    }

    int getFps() {
        return fps;
    }

    int getFrames() {
        return frames;
    }
}
