/*
 * RecyclerView base for the feed whose requestDisallowInterceptTouchEvent does nothing. Child
 * views therefore cannot stop it, or its ancestors, from intercepting touches.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 朋友圈RootRecyclerView
 */
public class FeedRootRecyclerView extends ReCycleViewMain {

    public FeedRootRecyclerView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public FeedRootRecyclerView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // 让Recyclerview不拦截Touch事件
    }
}
