// Stand-in for SVGAPlayer (a renderer; nothing is rendered here): told how an SVGAImageView's animation goes.
// onPause and onRepeat are not overridden by every caller, so they do nothing unless overridden.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    default void onPause() {
    }

    void onStep(int frame, double percentage);

    default void onRepeat() {
    }
}
