// Stand-in for SVGAPlayer (a renderer; nothing is rendered here): told how an SVGAImageView's animation goes.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();

    void onPause();

    void onStep(int frame, double percentage);
}
