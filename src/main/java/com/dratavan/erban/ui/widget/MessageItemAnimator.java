/*
 * Keeps DefaultItemAnimator's add, remove and move animations but turns off change animations.
 */
package com.dratavan.erban.ui.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 公屏消息列表的动画：新消息照常淡入，内容刷新时不做闪烁的渐变。
 */
public class MessageItemAnimator extends DefaultItemAnimator {

    public MessageItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
