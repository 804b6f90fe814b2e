/*
 * Adapts lists that mix row types: each item reports its own type, and onCreateViewHolder inflates
 * the layout registered for that type through addItemType.
 */
package com.dratavan.erban.base.list;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class MultiCommonAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends CommonAdapter<T, K> {

    private SparseIntArray layouts;

    public MultiCommonAdapter(List<T> data) {
        super(0, data);
    }

    @Override
    public int getItemViewType(int position) {
        return ((MultiItemEntity) getItem(position)).getItemType();
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // addItemType must have been called before views are created, because layouts stays null
        // until then; a type that was never registered reads as 0.
        int layoutId = layouts.get(viewType);
        return createBaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false));
    }


    protected void addItemType(int type, int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
