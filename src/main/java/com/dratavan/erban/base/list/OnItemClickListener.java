package com.dratavan.erban.base.list;

/**
 * A click on a whole row.
 */
public interface OnItemClickListener<T, K extends BaseViewHolder> {
    void onItemClick(K holder, T data, int position);
}
