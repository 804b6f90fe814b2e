/*
 * Plays a short scale bounce on a view and tracks whether one is still running.
 */
package com.dratavan.erban.audio.playback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class BounceAnimator {

    private boolean animating;

    public boolean isAnimating() {
        return animating;
    }

    public void playBounce(View target) {
        animating = true;
        // Both axes go 1.0, 0.9, 1.2, 1.0 over the set's 600 ms: a slight shrink, an overshoot,
        // then back to normal size.
        ObjectAnimator scaleAnimatorX = ObjectAnimator.ofFloat(target, "scaleX",
                1.0f, 0.9f, 1.2f, 1.0f);
        ObjectAnimator scaleAnimatorY = ObjectAnimator.ofFloat(target, "scaleY",
                1.0f, 0.9f, 1.2f, 1.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.play(scaleAnimatorX).with(scaleAnimatorY);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cleared when the set ends, so callers can check isAnimating before starting
                // another bounce.
                animating = false;
            }
        });
    }
}
