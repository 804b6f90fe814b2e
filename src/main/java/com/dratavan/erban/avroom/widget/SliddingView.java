/*
 * A horizontal swipe-to-reveal row. Its single LinearLayout child holds the content and, at index
 * 1, a right-hand menu forced to 63 dp wide. On release the scroll snaps fully open if at least
 * half the menu is showing, and back to closed otherwise.
 */
package com.dratavan.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;

/**
 * 侧滑的Layout
 */
public class SliddingView extends HorizontalScrollView {

    private boolean initialized;
    private LinearLayout contentLayout;
    private View rightMenuView;
    private int menuWidth;

    public SliddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Done only on the first measure. The first child must be a LinearLayout with at least two
        // children, or the cast or lookup fails.
        if (!initialized) {
            contentLayout = (LinearLayout) getChildAt(0);
            rightMenuView = contentLayout.getChildAt(1);
            rightMenuView.getLayoutParams().width = UIUtil.dip2px(getContext(), 63.0);
            initialized = true;

            // The threshold in onTouchEvent reads this pixel width; it is 0 until the first
            // measure.
            menuWidth = rightMenuView.getLayoutParams().width;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                int currentX = getScrollX();
                // For example, if 63 dp is 189 px, releasing at scrollX 94 or more opens to 189,
                // and at 93 or less closes to 0.
                if (currentX >= menuWidth / 2) {
                    smoothScrollTo(menuWidth, 0);
                } else {
                    smoothScrollTo(0, 0);
                }
                // Consuming the release keeps the superclass fling from overriding the snap; all
                // other events go to the normal scroll handling.
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
