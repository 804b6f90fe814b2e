/*
 * Draws a solid colour divider under list rows, inset by a left and right padding, and reserves
 * the same bottom space so rows never overlap it. Rows before startPos get no divider, and neither
 * does the last row when needBottom is false. getItemOffsets and onDraw apply the same rule, so
 * the reserved space and the drawing stay in step.
 */
package com.dratavan.erban.base.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratavan.xchat_android_library.utils.DensityUtils;

public class LineColorDecoration extends RecyclerView.ItemDecoration {

    private Context context;
    private Drawable drawable;
    private int divider = 1;
    private int leftPadding;
    private int rightPadding;
    private int startPos;
    /**
     * 是否需要最后一根分割线
     */
    private boolean needBottom;


    public LineColorDecoration(Context context, int startPos, int dividerHeightDpValue, int colorRes, int leftPaddingDpValue, int rightPaddingDpValue, boolean needBottom) {
        this.context = context;
        // The height is stored as given and used directly as pixels, while both paddings are
        // converted from dp.
        this.divider = dividerHeightDpValue;
        drawable = new ColorDrawable(context.getResources().getColor(colorRes));
        leftPadding = DensityUtils.dpToPx(context, leftPaddingDpValue);
        rightPadding = DensityUtils.dpToPx(context, rightPaddingDpValue);
        this.startPos = startPos;
        this.needBottom = needBottom;
    }


    public LineColorDecoration(Context context, int colorRes, int leftPaddingDpValue, int rightPaddingDpValue, boolean needBottom) {
        // Defaults: dividers start at position 0 with a height of 1.
        this(context, 0, 1, colorRes, leftPaddingDpValue, rightPaddingDpValue, needBottom);
    }

    public LineColorDecoration(Context context, int colorRes, int leftPaddingDpValue, int rightPaddingDpValue) {
        this(context, 0, 1, colorRes, leftPaddingDpValue, rightPaddingDpValue, true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Example: startPos 1, five rows and needBottom false give dividers under positions 1, 2
        // and 3; a view being removed reports -1, which is below any startPos of 0 or more, so it
        // gets no space.
        int position = parent.getChildAdapterPosition(view);
        int bottom = position < startPos || (!needBottom && position == parent.getAdapter().getItemCount() - 1) ? 0 : divider;
        outRect.set(0, 0, 0, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (drawable == null) {
            return;
        }
        int childCount = parent.getChildCount();
        int dividerLeft = leftPadding;
        int dividerRight = parent.getWidth() - rightPadding;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewAdapterPosition();
            if (position < startPos || !needBottom && position == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            // The divider starts below the child's bottom margin and fills the space reserved by
            // getItemOffsets.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + divider;

            drawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            drawable.draw(c);
        }
    }
}
