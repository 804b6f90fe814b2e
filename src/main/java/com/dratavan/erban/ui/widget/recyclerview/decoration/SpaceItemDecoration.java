package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for list and grid items, painted in {@code color} when it is not 0 (transparent). A gap
 * of {@code width} follows each item to its right and a gap of {@code height} below it: a
 * horizontal list uses only the width, a vertical list only the height (a divider), a grid both.
 * Without includeEdge the last item of a list gets no gap. The margins indent a painted divider
 * of a vertical list from the left and right.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int width;
    private final int height;
    private final boolean includeEdge;
    private final int marginLeft;
    private final int marginRight;
    private final Paint paint;

    public SpaceItemDecoration(int color, int width, int height, boolean includeEdge) {
        this(color, width, height, includeEdge, 0, 0);
    }

    public SpaceItemDecoration(int color, int width, int height, boolean includeEdge, int marginLeft, int marginRight) {
        this.width = width;
        this.height = height;
        this.includeEdge = includeEdge;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        if (color != 0) {
            paint = new Paint();
            paint.setColor(color);
        } else {
            paint = null;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            outRect.right = width;
            outRect.bottom = height;
        } else if (isHorizontal(layoutManager)) {
            outRect.right = last && !includeEdge ? 0 : width;
        } else {
            outRect.bottom = last && !includeEdge ? 0 : height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null || height <= 0 || isHorizontal(parent.getLayoutManager())) {
            return;
        }
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!includeEdge && !(parent.getLayoutManager() instanceof GridLayoutManager)
                    && parent.getChildAdapterPosition(child) == state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom();
            c.drawRect(left, top, right, top + height, paint);
        }
    }

    private static boolean isHorizontal(RecyclerView.LayoutManager layoutManager) {
        return layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }
}
