package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list nested in a scrolling page: it scrolls without flinging its parent away, so the page
 * and the list scroll as one.
 */
public class ReCycleViewMain extends RecyclerView {

    public ReCycleViewMain(Context context) {
        this(context, null);
    }

    public ReCycleViewMain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReCycleViewMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }
}
