/*
 * Image view that spins without end while it is attached to a window: attaching starts a
 * one-second linear full turn repeated forever, and detaching cancels it.
 */
package com.dratavan.erban.common.widget.dialog;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

public class LoadingImageView extends AppCompatImageView {

    private ObjectAnimator animator;

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startSpin();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopSpin();
    }

    public void startSpin() {
        // Cancelling the held animator first means repeated calls never leave two animators
        // driving the rotation.
        stopSpin();
        // Drives the view's rotation property from 0 to 360 degrees.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        TimeInterpolator lin = new LinearInterpolator();
        animator.setInterpolator(lin);
        animator.start();
    }

    private void stopSpin() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference lets the next start build a fresh animator; the view keeps
            // whatever angle the cancel left it at.
            animator = null;
        }
    }
}
