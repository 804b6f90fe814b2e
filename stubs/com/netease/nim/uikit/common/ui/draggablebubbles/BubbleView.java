// Stand-in for the NetEase IM UI kit's BubbleView: the unread-count badge.
package com.netease.nim.uikit.common.ui.draggablebubbles;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class BubbleView extends AppCompatTextView {

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
