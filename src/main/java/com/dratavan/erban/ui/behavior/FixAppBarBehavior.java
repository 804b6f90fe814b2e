/*
 * Stops a fling-driven nested scroll once the AppBarLayout has reached an edge, so the fling does
 * not keep pushing against a bar that is already fully expanded or fully collapsed. Both
 * nested-scroll callbacks first let AppBarLayout.Behavior move the bar. They then hand the
 * vertical delta to stopFlingAtEdge, which reads the offset the superclass has just applied. Doing
 * the check before the super call would test the bar's previous position instead.
 */
package com.dratavan.erban.ui.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * <p> CoordinatorLayout下 AppBarLayout 惯性滑动时的回弹修复，
 * 在AppBarLayout完全展开或完全收起时执行 ViewCompat.stopNestedScroll() 来停止惯性滑动。</p>
 */
public class FixAppBarBehavior extends AppBarLayout.Behavior {
    public FixAppBarBehavior() {
    }

    /**
     * Constructor used when the behavior is created from layout attributes.
     */
    public FixAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child,
                               View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // dyUnconsumed is the part of the scroll the target could not use, so it is nonzero only
        // when the scrolling child has hit its own end.
        stopFlingAtEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // Here dy is the whole delta offered before the target consumes anything.
        stopFlingAtEdge(dy, child, target, type);
    }

    /**
     * 防止AppBarLayout的过度回弹（一头撞到尽头的回弹现象）
     *
     * @param dy    正数表示手指向上滑动，负数表示向下滑动
     * @param child AppBarLayout
     * @param type  表示子view滑动中产生的惯性（Fling）还是手触摸产生的（Touch）
     */
    private void stopFlingAtEdge(int dy, AppBarLayout child, View target, int type) {
        // Touch-driven scrolls are never stopped; only TYPE_NON_TOUCH scrolls are checked.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // The offset is 0 when the bar is fully expanded and -getTotalScrollRange() when it is
            // fully collapsed. For example, with a range of 300 the collapsed offset is -300, and
            // a further dy of 20 then stops the fling.
            int offset = getTopAndBottomOffset();
            if (//手指向下滑动时，AppBarLayout已完全展开，停止滑动
                    (dy < 0 && offset == 0) ||
                            //手指向上滑动时，AppBarLayout已完全收起，停止滑动
                            (dy > 0 && offset == -child.getTotalScrollRange())) {
                // Only the non-touch scroll on the target is stopped, so a new touch scroll still
                // works.
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
