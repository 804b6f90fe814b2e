/*
 * Sets item offsets that spread a fixed gap evenly between grid columns and put it between rows,
 * with nothing on the outer edges. Each cell's left and right offsets add up to the same total, so
 * all columns keep equal widths.
 */
package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps of {@code spacingDp} between the cells of a grid with {@code spanCount} columns; the
 * outer edges get none.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public GridSpaceItemDecoration(Context context, int spanCount, int spacingDp) {
        // A span count below 1 is raised to 1, which avoids a modulo and division by zero.
        this.spanCount = Math.max(1, spanCount);
        // Converts dp to px once, rounding to the nearest pixel.
        this.spacing = (int) (spacingDp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With 3 columns and a spacing of 30, the left/right offsets are 0/20, 10/10 and 20/0.
        // Adjacent cells therefore add up to 30, and each cell gives up 20.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // Only rows after the first get a top gap, so the grid's top edge stays flush.
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
