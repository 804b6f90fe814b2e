package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The strip at the top of the room where queued banner messages are shown one after another;
 * the room layout holds it as bannerQueueView.
 */
public class BannerMsgQueueView extends FrameLayout {

    public BannerMsgQueueView(Context context) {
        super(context);
    }

    public BannerMsgQueueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
