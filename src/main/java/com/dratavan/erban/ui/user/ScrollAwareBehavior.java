/*
 * Slides a LinearLayout inside a CoordinatorLayout out of view while the user keeps scrolling past
 * the end of nested content, and slides it back when scrolling goes the other way.
 * onStartNestedScroll accepts only vertical nested scrolls. onNestedScroll forwards to
 * handleNestedScroll, which picks hide or show from the sign of the unconsumed vertical distance.
 * The isHiding and isShowing flags are raised when an animation starts and cleared when it ends or
 * is cancelled, so repeated scroll events do not restart a running animation.
 */
package com.dratavan.erban.ui.user;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

public class ScrollAwareBehavior extends CoordinatorLayout.Behavior {
    private final static Interpolator interpolator = new FastOutSlowInInterpolator();

    private boolean isHiding = false;
    private boolean isShowing = false;

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // The cast throws ClassCastException if the behavior is attached to a view that is not a
        // LinearLayout.
        handleNestedScroll(coordinatorLayout, (LinearLayout) child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return shouldAcceptScroll(coordinatorLayout, (LinearLayout) child, directTargetChild, target, nestedScrollAxes, type);
    }

    /**
     * CoordinatorLayout needs this two-argument constructor to create the behavior from a layout
     * attribute.
     */
    public ScrollAwareBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Only the scroll distance the target could not consume counts, so the view moves once the
        // content hits its edge, and a value of zero leaves the view where it is.
        if (dyUnconsumed > 0 && !isHiding) {
            // handle scroll up
            hide(child);
        } else if (dyUnconsumed < 0 && !isShowing) {
            // handle scroll down
            show(child);
        }
    }

    private void hide(final LinearLayout view) {
        // Moves the view 500 px down from its laid-out position, drawing through a hardware layer
        // while the animation runs.
        ViewCompat.animate(view)
                .translationY(500)
                .setInterpolator(interpolator)
                .withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        isHiding = true;
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        isHiding = false;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        isHiding = false;
                    }
                })
                .start();
    }

    private void show(final LinearLayout view) {
        // A translation of 0 returns the view to its laid-out position.
        ViewCompat.animate(view).translationY(0)
                .setInterpolator(interpolator).withLayer()
                .setListener(new ViewPropertyAnimatorListener() {
                    public void onAnimationStart(View view) {
                        isShowing = true;
                    }

                    public void onAnimationEnd(View view) {
                        isShowing = false;
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        isShowing = false;
                    }
                }).start();
    }

    public boolean shouldAcceptScroll(CoordinatorLayout coordinatorLayout, LinearLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Returning false for horizontal-only scrolls means onNestedScroll is never called for
        // them.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
