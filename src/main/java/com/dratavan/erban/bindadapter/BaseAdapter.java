/*
 * Adapts BaseQuickAdapter to data binding. Rows are inflated as binding layouts, and each bind
 * puts the item into the binding variable whose BR id was given at construction.
 */
package com.dratavan.erban.bindadapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;

public class BaseAdapter<T> extends BaseQuickAdapter<T, BindingViewHolder> {

    private int brid;//BR id
    private int[]               clickIds;//点击事件集合

    public BaseAdapter(int layoutResId, int brid){
        this(layoutResId, brid, null);
    }

    public BaseAdapter(int layoutResId, int brid, int[] clickIds) {
        super(layoutResId);
        this.clickIds = clickIds;
        this.brid = brid;
    }

    @Override
    protected void convert(BindingViewHolder helper, T item) {
       ViewDataBinding binding = helper.getBinding();
       binding.setVariable(brid, item);
       // executePendingBindings applies the new item now instead of on the next frame, so the
       // row's views match the item before the list measures or recycles it.
       binding.executePendingBindings();
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater,layoutResId,parent,false);
        // DataBindingUtil.inflate returns null for a layout without a layout tag, and such layouts
        // fall back to plain inflation with no binding attached.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support,binding);
        return view;
    }


}
