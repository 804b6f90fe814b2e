/*
 * An Animator.AnimatorListener whose four callbacks do nothing, so a subclass overrides only
 * onAnimationEnd or whichever callback it needs.
 */
package com.dratavan.erban.avroom;

import android.animation.Animator;

/**
 * 只关心动画结束的 Animator 监听：各回调留空，使用方覆盖 onAnimationEnd（或所需的其它回调）
 */
public abstract class AnimationEndListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
