package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for list and grid items: every item gets the left and top offsets, and a gap of
 * {@code space} follows each item along the list's direction (in a grid, below each row). With
 * includeEdge the last item gets the gap too.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int space;
    private final boolean includeEdge;

    public SpaceItemDecoration(int left, int top, int space, boolean includeEdge) {
        this.left = left;
        this.top = top;
        this.space = space;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        boolean last = position == count - 1;
        outRect.left = left;
        outRect.top = top;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            outRect.right = top;
            outRect.bottom = space;
        } else if (layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.right = last && !includeEdge ? 0 : space;
        } else {
            outRect.bottom = last && !includeEdge ? 0 : space;
        }
    }
}
