/*
 * RecyclerView whose dispatchTouchEvent passes each event unchanged to RecyclerView and returns
 * its result. Touch handling, scrolling and child dispatch therefore behave exactly as in the base
 * class.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 魔法表情 Scaffold
 * <p>
 * touchEnabled 属性不起作用
 *
 */

public class MagicRecyclerView extends RecyclerView {
    private boolean touchEnabled = true;

    public MagicRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

}
