/*
 * A LinearLayoutManager whose vertical scrolling can be switched off at runtime through
 * setScrollEnabled; it starts enabled.
 */
package com.dratavan.xchat_android_library.list;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class NoScrollingLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public NoScrollingLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public NoScrollingLinearLayoutManager(Context context) {
        super(context);
    }

    public NoScrollingLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        scrollEnabled = flag;
    }

    /**
     * Scrolls vertically only when both the flag is on and the base class allows it, so a
     * horizontal layout never scrolls vertically even when enabled. Horizontal scrolling is left
     * unchanged.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return scrollEnabled && super.canScrollVertically();
    }
}
