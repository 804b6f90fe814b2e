// Stand-in for the NetEase IM UI kit's MessageBubbleView: makes an unread badge draggable.
package com.netease.nim.uikit.common.ui.draggablebubbles;

import android.view.View;

public class MessageBubbleView {

    public static void attach(View view, BubbleMessageTouchListener.BubbleDisappearListener listener) {
        view.setOnTouchListener(new BubbleMessageTouchListener(view, listener));
    }
}
