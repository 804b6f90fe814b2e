/*
 * A FrameLayout subclass that adds no behavior of its own. The three constructors cover creation
 * from code and inflation from XML, with or without a default style.
 */
package com.dratavan.erban.ui.gift.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 礼物连击展示的容器，由 {@link GiftLayoutManager} 按下标管理
 */
public class GiftFrameLayout extends FrameLayout {

    public GiftFrameLayout(Context context) {
        super(context);
    }

    public GiftFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
