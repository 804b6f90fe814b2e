// Stand-in for the NetEase IM UI kit's BaseMultiItemQuickAdapter: rows of several types, each with its layout and the kit holder class that binds it.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();
    private final SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();

    public BaseMultiItemQuickAdapter(RecyclerView recyclerView, List<T> data) {
        super(recyclerView, 0, data);
    }

    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        layouts.put(type, layoutResId);
        holderClasses.put(type, holderClass);
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    @Override
    public int getItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    public long getItemId(int position) {
        String key = getItemKey(mData.get(position));
        return key == null ? position : key.hashCode();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    @Override
    protected void convert(K holder, T item, int position, boolean isScrolling) {
        RecyclerViewHolder.bind(this, holderClasses.get(holder.getItemViewType()), holder, item, position, isScrolling);
    }
}
