/*
 * A LinearLayoutManager that reuses one smooth scroller. If a new smooth scroll is requested while
 * the previous one is still running, it first jumps straight to the earlier target, then starts
 * scrolling toward the new one, so rapid requests do not pile up.
 */
package com.dratavan.erban.avroom.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    /**
     * Created on first use, because the Context comes from the RecyclerView passed to
     * smoothScrollToPosition.
     */
    private LinearSmoothScroller smoothScroller;

    private int lastTargetPosition;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (smoothScroller == null) {
            smoothScroller = new LinearSmoothScroller(recyclerView.getContext());
        }
        if (smoothScroller.isRunning() && lastTargetPosition != -1) {
            scrollToPosition(lastTargetPosition);
        }

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
        // Remembered so the next call can snap here if this scroll is still running.
        lastTargetPosition = position;
    }

    protected ScrollSpeedLinearLayoutManger() {
        super(null);
    }
}
