/*
 * Passes all three constructors straight to NestedScrollView, so it scrolls exactly like one.
 * ScrollListener is a callback shape that carries the new and the old scroll offsets.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * A NestedScrollView whose scrolling a ScrollListener follows.
 */
public class ObservableScrollView extends NestedScrollView {

    public interface ScrollListener {
        void onScrollChanged2(NestedScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
