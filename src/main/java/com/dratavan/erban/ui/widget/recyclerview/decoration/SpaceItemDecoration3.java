/*
 * Sets item offsets that space a grid's columns and rows evenly, reading the column count from a
 * GridLayoutManager and otherwise using 1. Without includeEdge, only the gaps between cells get
 * space. With it, the outer edges also get the full horizontal and vertical gap. Splitting each
 * gap between neighbours keeps every column the same width.
 */
package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid spacing: {@code horizontalSpace} between columns and {@code verticalSpace} between rows,
 * with includeEdge also around the outside of the grid.
 */
public class SpaceItemDecoration3 extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;

    public SpaceItemDecoration3(int horizontalSpace, int verticalSpace, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Any other layout manager counts as one column. That column then gets the full gap on
        // both sides with includeEdge, and none otherwise.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int column = position % spanCount;
        if (includeEdge) {
            // With 3 columns and a gap of 30, the left/right offsets are 30/10, 20/20 and 10/30.
            // Each inner gap is 30, the outer edges are 30, and every cell gives up 40.
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
            outRect.right = (column + 1) * horizontalSpace / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpace;
            }
            outRect.bottom = verticalSpace;
        } else {
            // The same split without the outer edges: 0/20, 10/10 and 20/0 for 3 columns and a gap
            // of 30.
            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
            // Only rows after the first get a top gap. With includeEdge, the first row gets a top
            // gap and every row gets a bottom gap instead.
            if (position >= spanCount) {
                outRect.top = verticalSpace;
            }
        }
    }
}
