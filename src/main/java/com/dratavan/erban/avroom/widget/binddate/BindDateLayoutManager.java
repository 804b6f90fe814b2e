/*
 * Places RecyclerView items at fixed fractions of the padded area. The first six positions follow
 * xRatios and yRatios, and any further item is centred horizontally below them. Each layout pass
 * scraps and re-adds every item, and there is no scrolling.
 */
package com.dratavan.erban.avroom.widget.binddate;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class BindDateLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Ratios pair by index and give each item's left and top edge. Example: in a 1000 × 500 area,
     * item 2 goes at left 325, top 0, and item 0 at left 66, top 305.
     */
    private static final float[] xRatios = new float[]{
            0.066f, 0.146f, 0.325f, 0.557f, 0.735f, 0.815f
    };
    private static final float[] yRatios = new float[]{
            0.611f, 0.205f, 0f, 0f, 0.205f, 0.611f
    };

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        //给View宽高，这里需要一个宽高
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes are skipped. An empty adapter clears and recycles all views.
        if (state.getItemCount() <= 0 || state.isPreLayout()) {
            if (state.getItemCount() == 0) {
                removeAndRecycleAllViews(recycler);
            }
            return;
        }
        // Scrapping first means each pass rebuilds every item from scratch.
        detachAndScrapAttachedViews(recycler);
        layoutItems(recycler, state);
    }


    //布局Item的核心方法
    private void layoutItems(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.isPreLayout()) return;
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            measureChildWithMargins(view, 0, 0);
            addView(view);
            int width = getDecoratedMeasuredWidth(view);
            int height = getDecoratedMeasuredHeight(view);

            int left, top;
            // 前六个根据比率计算，之后的水平居中
            if (i < xRatios.length) {
                // The ratios set the left edge, not the centre, so wider items extend further
                // right.
                left = (int) (getAvailableWidth() * xRatios[i]);
                top = (int) (getAvailableHeight() * yRatios[i]);
            } else {
                // 这个比率写死0.82
                left = (getAvailableWidth() - width) / 2;
                // Example: an available height of 500 gives 500 × 0.611 × 0.82 ≈ 250.5, truncated
                // to a top of 250.
                top = (int) ((getAvailableHeight() * yRatios[0]) * 0.82);
            }

            layoutDecoratedWithMargins(view, left, top, left + width, top + height);
        }
    }

    private int getAvailableWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getAvailableHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // On an adapter change the old views are removed without being recycled.
        removeAllViews();
    }
}
