/*
 * Makes a parse failure a no-op, so subclasses implement only onComplete.
 */
package com.dratavan.erban.common.svga;

import com.opensource.svgaplayer.SVGAParser;

/**
 * SVGA 加载回调：只需实现 onComplete，加载失败默认不处理。
 */
public abstract class SvgaLoadCallback implements SVGAParser.ParseCompletion {

    @Override
    public void onError() {
    }
}
