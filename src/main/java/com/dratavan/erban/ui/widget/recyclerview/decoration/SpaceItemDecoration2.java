package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of {@code space} between the items of a list, optionally before the first and after the
 * last item; the divider margin indents the items sideways.
 */
public class SpaceItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeFirst;
    private final boolean includeLast;
    private int dividerMargin;

    public SpaceItemDecoration2(int space, boolean includeFirst, boolean includeLast) {
        this.space = space;
        this.includeFirst = includeFirst;
        this.includeLast = includeLast;
    }

    public void setDividerMargin(int dividerMargin) {
        this.dividerMargin = dividerMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = dividerMargin;
        outRect.right = dividerMargin;
        if (position == 0 && includeFirst) {
            outRect.top = space;
        }
        if (position < state.getItemCount() - 1 || includeLast) {
            outRect.bottom = space;
        }
    }
}
