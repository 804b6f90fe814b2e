/*
 * Adds horizontal gaps between the columns of a GridLayoutManager grid, splitting the gap so every
 * column gives up the same total width. Other layout managers, and items that fill a whole row,
 * get no offsets.
 */
package com.dratavan.erban.home.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (parent.getLayoutManager() == null || !(parent.getLayoutManager() instanceof GridLayoutManager)) {
            return;
        }

        int childPosition = parent.getChildAdapterPosition(view);
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int columnCount = layoutManager.getSpanCount();
        // The column comes from the adapter position modulo the span count, which matches the
        // layout when each item spans one column.
        int column = childPosition % columnCount;
        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(childPosition);
        // Items spanning the whole row get no spacing.
        if (spanSize == columnCount) {
            outRect.set(0, 0, 0, 0);
        } else {
            setOffsets(outRect, column, columnCount);
        }
    }

    private void setOffsets(Rect outRect, int column, int columnCount) {
        // With spacing 30 and 3 columns, column 0 gets left 0 and right 20, column 1 gets 10 and
        // 10, and column 2 gets 20 and 0. Each item loses 20, and each gap between neighbours adds
        // up to 30.
        outRect.left = spacing * column / columnCount;
        outRect.right = spacing * (columnCount - 1 - column) / columnCount;
    }

}
