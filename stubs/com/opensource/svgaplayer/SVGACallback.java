// Replacement for SVGAPlayer-Android's SVGACallback (not served): what an SVGAImageView reports
// while it plays.
package com.opensource.svgaplayer;

/**
 * This stub has no onPause, which SVGAPlayer-Android's SVGACallback also declares.
 */
public interface SVGACallback {
    void onFinished();

    void onStep(int frame, double percentage);

    void onRepeat();
}
