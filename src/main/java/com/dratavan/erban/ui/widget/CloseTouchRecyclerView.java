package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A list inside a list row that takes no touches, so a tap on it reaches the row.
 */
public class CloseTouchRecyclerView extends RecyclerView {

    public CloseTouchRecyclerView(Context context) {
        super(context);
    }

    public CloseTouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CloseTouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
