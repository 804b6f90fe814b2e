package com.dratavan.erban.ui.widget.recyclerview.decoration;

import android.content.Context;

/**
 * Even gaps of {@code dividerDp} between the cells of a grid with {@code columnCount} columns.
 */
public class GridSpacingDecoration extends GridSpaceItemDecoration {

    public GridSpacingDecoration(Context context, int dividerDp, int columnCount) {
        super(context, columnCount, dividerDp);
    }
}
