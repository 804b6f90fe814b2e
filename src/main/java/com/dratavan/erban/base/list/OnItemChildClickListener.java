package com.dratavan.erban.base.list;

/**
 * A click on a view inside a row.
 */
public interface OnItemChildClickListener<T, K extends BaseViewHolder> {
    void onItemChildClick(K holder, int viewId, T data, int position);
}
