/*
 * Constraint layout that hides the soft keyboard whenever a touch passes through it, before its
 * children see the event. It then dispatches the touch as usual, so child handling is unchanged.
 */
package com.dratavan.erban.community.widget;

import android.app.Activity;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dratavan.xchat_android_library.utils.keyboard.KeyboardUtils;

/**
 * description: 触摸隐藏键盘的view
 */
public class TouchHideKeyboardView extends ConstraintLayout {
    public TouchHideKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchHideKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The hiding call needs an Activity; with any other context the touch is dispatched
        // without hiding.
        if (getContext() instanceof Activity) {
            KeyboardUtils.hideSoftInput((Activity) getContext());
        }
        return super.dispatchTouchEvent(ev);
    }
}
