/*
 * FrameLayout that intercepts every touch event starting from ACTION_DOWN. Its children therefore
 * receive no touches, and each gesture goes to the layout's own onTouchEvent, inherited from View.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class InterceptTouchLayout extends FrameLayout {

    public InterceptTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }


}
