/*
 * Draws solid dividers between RecyclerView items in a linear list: getItemOffsets reserves
 * dividerSize pixels after every item (below it in a vertical list, to its right in a horizontal
 * one), and onDraw paints a rectangle of the divider color into that gap. The constructor's
 * orientation decides both the reserved side and which drawing method runs, so the two stay in
 * step.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 列表分隔装饰
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private int orientation = LinearLayoutManager.VERTICAL;
    /**
     * Pixel thickness used both for the reserved offset and for the painted rectangle.
     */
    private int dividerSize = 1;
    private Paint paint;

    /**
     * @param orientation    方向，{@link LinearLayoutManager#VERTICAL}或{@link LinearLayoutManager#HORIZONTAL}
     * @param dividerSize    分隔线的大小(px)
     * @param dividerColorId 分隔的颜色id
     */
    public ListDividerDecoration(Context ctx, int orientation, int dividerSize,
                                 int dividerColorId) {
        this.orientation = orientation;
        this.dividerSize = dividerSize;
        // Any value other than the two LinearLayoutManager constants throws, so the else branches
        // below only ever see HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        TypedValue.applyDimension(
                dividerSize, 1, ctx.getResources().getDisplayMetrics()
        );
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);//带抗锯齿
        paint.setColor(ctx.getResources().getColor(dividerColorId));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawHorizontalDividers(c, parent);
        } else {
            drawVerticalDividers(c, parent);
        }

    }

    /**
     * 竖直列表的分隔线
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {

        // The line spans the list's inner width between its left and right padding, ignoring the
        // child's own horizontal margins.
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();

        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Starts just past the child's bottom margin: bottom 200, margin 8 and dividerSize 2
            // paint rows 208 to 210. It is drawn for every visible child, including the last.
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }

    }

    /**
     * 水平列表的分隔线
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {

        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Mirrors the vertical case: the strip starts right after the child's right margin and
            // spans the list's inner height.
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + dividerSize;
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
            .State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Every item, including the last, gets the extra space, which matches what onDraw
            // paints.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
