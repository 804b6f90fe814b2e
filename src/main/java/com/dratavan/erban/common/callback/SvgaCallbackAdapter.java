package com.dratavan.erban.common.callback;

import com.opensource.svgaplayer.SVGACallback;

/**
 * An SVGACallback that does nothing on each call, so a caller overrides only the calls it needs.
 */
public class SvgaCallbackAdapter implements SVGACallback {

    @Override
    public void onFinished() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}
