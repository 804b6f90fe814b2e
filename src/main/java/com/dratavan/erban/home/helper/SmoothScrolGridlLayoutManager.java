/*
 * A grid layout manager whose smooth scrolls run at a fixed speed scaled to screen density.
 */
package com.dratavan.erban.home.helper;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SmoothScrolGridlLayoutManager extends GridLayoutManager {
    public SmoothScrolGridlLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {


            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // LinearSmoothScroller treats this value as milliseconds per pixel, and densityDpi
                // is pixels per inch, so one inch of travel takes about 100 ms on any screen; at
                // 400 dpi a 1000 px scroll takes 250 ms.
                return 100f / displayMetrics.densityDpi;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

}
