/*
 * Keeps a list screen's RecyclerView and SwipeRefreshLayout as public final fields, plus a
 * bindable BaseListViewModel. A concrete subclass pulls the two views out of the inflated layout
 * and passes them in. Its setViewModel decides how a new model's state reaches those views.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratavan.erban.base.BaseListViewModel;

public abstract class BaseListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefresh;

    @Bindable
    protected BaseListViewModel viewModel;

    protected BaseListBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , SwipeRefreshLayout swipeRefresh
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setViewModel(BaseListViewModel viewModel);
}
