package com.dratavan.erban.base.list;

/**
 * A header row of a BaseRecyclerView: its layout and the listener that fills it in.
 */
public class Header {
    public int layoutId;
    public IHeaderHolderListener listener;

    public Header(int layoutId, IHeaderHolderListener listener) {
        this.layoutId = layoutId;
        this.listener = listener;
    }
}
