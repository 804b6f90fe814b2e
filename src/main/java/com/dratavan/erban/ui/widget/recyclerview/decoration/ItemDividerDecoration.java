package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of {@code space} after each item of a linear list (right of it in a horizontal list,
 * below it in a vertical one), optionally also before the first item; the last item gets none
 * unless includeLast.
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeFirst;
    private final boolean includeLast;

    public ItemDividerDecoration(int space, boolean includeFirst, boolean includeLast) {
        this.space = space;
        this.includeFirst = includeFirst;
        this.includeLast = includeLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean horizontal = parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
        int before = position == 0 && includeFirst ? space : 0;
        int after = position < state.getItemCount() - 1 || includeLast ? space : 0;
        if (horizontal) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
