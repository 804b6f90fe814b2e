/*
 * Adapts a list of items that share one layout: it inflates that layout into a BaseViewHolder,
 * passes each item to the subclass's convert methods, and routes item clicks and child-view clicks
 * to optional listeners along with the item's current position. The setters return the adapter so
 * calls can be chained.
 */
package com.dratavan.erban.base.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private List<T> mData;
    private OnItemChildClickListener<T, K> mOnItemChildClickListener;
    private OnItemClickListener<T, K> mOnItemClickListener;
    private List<Integer> mClickViewIds = new ArrayList<>();

    private int mLayoutId;

    public CommonAdapter(int layoutId) {
        this(layoutId, null);
    }

    public CommonAdapter(int layoutId, List<T> data) {
        mLayoutId = layoutId;
        // A list passed in is kept as it is, not copied, so getData returns the same list that
        // callers and BaseRecyclerView change directly.
        this.mData = data == null ? new ArrayList<T>() : data;
    }


    public CommonAdapter<T, K> setOnItemChildClickListener(OnItemChildClickListener<T, K> onItemChildClickListener) {
        mOnItemChildClickListener = onItemChildClickListener;
        return this;
    }

    /**
     * Ids build up across calls and duplicates are kept; they apply to holders bound afterwards.
     */
    public CommonAdapter<T, K> addChildClickIds(int... ids) {
        for (int id : ids) {
            mClickViewIds.add(id);
        }
        return this;
    }

    public CommonAdapter<T, K> setOnItemClickListener(OnItemClickListener<T, K> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }


    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefViewHolder(parent, viewType);
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(mLayoutId, parent, false));
    }

    /**
     * The cast is unchecked, so an adapter whose K is a subtype of BaseViewHolder has to override
     * this to build that type.
     */
    public K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, final int position) {
        // Both overloads run on every bind, the two-argument one first; a subclass fills in either
        // one.
        convert(holder, getItem(position));
        convert(holder, getItem(position), position);
        bindClick(holder, position);
    }

    private void bindClick(K holder, int position) {
        if (mOnItemClickListener != null) {
            // The position is read at click time through getAdapterPosition rather than captured
            // at bind time, so rows inserted later do not shift the item, and a view no longer in
            // the adapter is ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(holder, getItem(pos), pos);
                }
            });
        }
        if (mOnItemChildClickListener != null) {
            for (Integer id : mClickViewIds) {
                holder.getView(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION) {
                            return;
                        }
                        mOnItemChildClickListener.onItemChildClick(holder, v.getId(), getItem(pos), pos);
                    }
                });
            }
        }
    }


    protected abstract void convert(K helper, T item);


    /**
     * Empty by default; override it when the position is needed.
     */
    protected void convert(K helper, T item, int position) {

    }


    public T getItem(int i) {
        return mData.get(i);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public List<T> getData() {
        return mData;
    }
}
