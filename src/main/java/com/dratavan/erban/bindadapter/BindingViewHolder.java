package com.dratavan.erban.bindadapter;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;

/**
 * A list item holder whose view was inflated with data binding; the binding is kept on the item
 * view under R.id.BaseQuickAdapter_databinding_support (see BaseAdapter.getItemView).
 */
public class BindingViewHolder extends BaseViewHolder {

    public BindingViewHolder(View view) {
        super(view);
    }

    public ViewDataBinding getBinding() {
        return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
    }
}
