/*
 * SVGA image view that starts its animation again each time it is attached to a window, as long as
 * autoPlay is set and a drawable is already loaded.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

public class SVGARVImageView extends SVGAImageView {

    boolean autoPlay = true;

    public SVGARVImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGARVImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 重新挂载到窗口时，若已有动画内容则继续播放
        if (autoPlay && getDrawable() != null) {
            startAnimation();
        }
    }


}
