/*
 * Replaces the height spec with a very large AT_MOST bound before GridView measures, so the grid
 * reports the total height of all its rows.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 用于在ScrollView中嵌套GridView，让GridView中Item的高度撑开并且不滚动。
 */
public class GridViewWithoutScroll extends GridView  {

    public GridViewWithoutScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithoutScroll(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 bits a MeasureSpec keeps for the size. A larger
        // value would spill into the mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
