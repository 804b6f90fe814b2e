/*
 * A linear layout manager whose smooth scrolls run at a fixed speed scaled to screen density.
 */
package com.dratavan.erban.home.helper;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 滚动LayoutManager, 添加平滑滚动
 *  @Description: 添加动画, 使滚动有缓冲
 */

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {


            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is milliseconds per pixel; dividing 100 by densityDpi makes each inch
                // take about 100 ms, so at 320 dpi a 640 px scroll lasts about 200 ms.
                return 100f / displayMetrics.densityDpi;
            }
        };

        // The target must be set before startSmoothScroll, which hands the scroller to the
        // RecyclerView to run.
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
