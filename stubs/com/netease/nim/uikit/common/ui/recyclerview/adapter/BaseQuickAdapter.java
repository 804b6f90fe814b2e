// Stand-in for the NetEase IM UI kit's BaseQuickAdapter: a RecyclerView adapter over a list, one layout per row.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the kit's adapter, this has no header, footer, empty or load-more rows and no animations,
 * so every row is a data item.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private final RecyclerView recyclerView;
    private boolean isScrolling;

    public BaseQuickAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        this.recyclerView = recyclerView;
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
        if (recyclerView != null) {
            this.mContext = recyclerView.getContext();
            this.mLayoutInflater = LayoutInflater.from(mContext);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int newState) {
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                }
            });
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    public void addData(T item) {
        mData.add(item);
        notifyItemInserted(mData.size() - 1);
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /** The adapter position of a data position (no header rows here). */
    public int getViewHolderPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mLayoutInflater == null) {
            mContext = parent.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
        int layoutId = getLayoutId(viewType);
        if (layoutId == 0) {
            // rows whose holder builds its views in code
            FrameLayout row = new FrameLayout(parent.getContext());
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return createBaseViewHolder(row);
        }
        return createBaseViewHolder(mLayoutInflater.inflate(layoutId, parent, false));
    }

    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position), position, isScrolling);
    }

    protected abstract void convert(K holder, T item, int position, boolean isScrolling);
}
