/*
 * Gives each grid cell offsets based on its adapter position and column so that all columns keep
 * equal width and equal gaps. Spacings are converted once in the constructor and rounded to whole
 * pixels.
 */
package com.dratavan.xchat_android_library.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid of spanCount columns; with includeEdge also around it.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int horizontalSpacing;
    private final int verticalSpacing;
    private final boolean includeEdge;

    /**
     * The spacings are in dp when inDp, else in pixels.
     */
    public GridSpacingItemDecoration(Context context, int spanCount, int horizontalSpacing, int verticalSpacing,
                                     boolean includeEdge, boolean inDp) {
        float scale = inDp ? context.getResources().getDisplayMetrics().density : 1;
        this.spanCount = spanCount;
        this.horizontalSpacing = (int) (horizontalSpacing * scale + 0.5f);
        this.verticalSpacing = (int) (verticalSpacing * scale + 0.5f);
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        if (includeEdge) {
            // With edges, column c of n gets left s - c*s/n and right (c+1)*s/n. For s=30 and n=3
            // that gives 30/10, 20/20 and 10/30, so every gap totals 30 and each cell loses 40.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount;
            outRect.right = (column + 1) * horizontalSpacing / spanCount;
            if (position < spanCount) {
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing;
        } else {
            // Without edges, the same s=30 and n=3 give 0/20, 10/10 and 20/0: gaps of 30 between
            // columns, none at the sides, each cell losing 20.
            outRect.left = column * horizontalSpacing / spanCount;
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
            // Only rows after the first get a top gap here, so the grid has no outer vertical
            // space.
            if (position >= spanCount) {
                outRect.top = verticalSpacing;
            }
        }
    }
}
