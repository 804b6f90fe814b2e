// Stand-in for the NetEase IM UI kit's BaseMultiItemFetchLoadAdapter: the multi-type adapter of the message lists, which fetch older rows at the top and load newer ones at the bottom.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.List;

public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    public interface RequestFetchMoreListener {
        void onFetchMoreRequested();
    }

    private RequestFetchMoreListener fetchMoreListener;
    private boolean fetching;

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, data);
    }

    public void setOnFetchMoreListener(RequestFetchMoreListener listener) {
        this.fetchMoreListener = listener;
    }

    /** Called when the list is scrolled to its top: asks once for older rows. */
    public void onTopReached() {
        if (fetchMoreListener != null && !fetching) {
            fetching = true;
            fetchMoreListener.onFetchMoreRequested();
        }
    }

    /** Older rows arrived: they go before the current ones. */
    public void fetchMoreComplete(List<T> data) {
        fetching = false;
        if (data != null && !data.isEmpty()) {
            mData.addAll(0, data);
            notifyItemRangeInserted(0, data.size());
        }
    }

    public void appendData(List<T> data) {
        int start = mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }
}
