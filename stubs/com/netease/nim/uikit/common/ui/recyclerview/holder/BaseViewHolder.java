// Stand-in for the NetEase IM UI kit's BaseViewHolder: a RecyclerView holder that finds and keeps its views by id.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    /** The kit's holder that binds this row's data, when the adapter uses one. */
    RecyclerViewHolder<?, ?, ?> dataHolder;

    public BaseViewHolder(View view) {
        super(view);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public View getConvertView() {
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
