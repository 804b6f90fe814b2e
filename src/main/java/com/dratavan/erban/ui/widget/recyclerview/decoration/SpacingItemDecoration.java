package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Fixed offsets around every item: left, top and right; the first item gets its top offset only
 * with includeFirst.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final boolean includeFirst;

    public SpacingItemDecoration(int left, int top, int right, boolean includeFirst) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.includeFirst = includeFirst;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean first = parent.getChildAdapterPosition(view) == 0;
        outRect.set(left, first && !includeFirst ? 0 : top, right, 0);
    }
}
