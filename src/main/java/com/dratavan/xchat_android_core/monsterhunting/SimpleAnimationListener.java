/*
 * Animation listener whose three callbacks do nothing, so a subclass overrides only the callbacks
 * it needs.
 */
package com.dratavan.xchat_android_core.monsterhunting;

import android.view.animation.Animation;

/**
 * 动画回调的空实现，子类只覆盖需要的方法
 */
public class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
