/*
 * Abstract holder for a list screen's recycler, empty layout and refresh layout, plus a bindable
 * click listener and a BaseListViewModel. Subclasses map the views and pass them to the
 * constructor in that fixed order.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.erban.base.BaseListViewModel;

public abstract class BaseListViewBinding extends ViewDataBinding {

    @Bindable
    protected View.OnClickListener mClickListener;
    @Bindable
    protected BaseListViewModel mViewModel;

    protected BaseListViewBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.support.v7.widget.RecyclerView recyclerView
            , android.widget.LinearLayout emptyLayout
            , android.support.v4.widget.SwipeRefreshLayout refreshLayout) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.refreshLayout = refreshLayout;
    }

    public final android.support.v7.widget.RecyclerView recyclerView;
    public final android.widget.LinearLayout emptyLayout;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
}
