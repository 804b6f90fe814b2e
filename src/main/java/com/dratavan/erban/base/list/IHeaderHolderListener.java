package com.dratavan.erban.base.list;

/**
 * Fills in a header row when it is bound.
 */
public interface IHeaderHolderListener {
    void onViewHolder(BaseViewHolder holder);
}
