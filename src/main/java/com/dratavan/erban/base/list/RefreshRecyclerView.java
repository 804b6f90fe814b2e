/*
 * A BaseRecyclerView that takes its status views from DefalutStatus and requests 15 rows per page.
 */
package com.dratavan.erban.base.list;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 刷新加载更多recyclerView
 */

public class RefreshRecyclerView<E,T, K extends BaseViewHolder> extends BaseRecyclerView<E,T, K> {


    /**
     * Also the page size BaseRecyclerView falls back to when getDefalutPageSize returns zero or
     * less.
     */
    public static final int DEFALUT_SIZE = 15;

    public RefreshRecyclerView(Context context) {
        super(context);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public IStatusView createStatus() {
        return new DefalutStatus();
    }

    @Override
    public int getDefalutPageSize() {
        return DEFALUT_SIZE;
    }

}
