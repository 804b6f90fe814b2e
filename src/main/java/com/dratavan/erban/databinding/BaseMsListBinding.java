/*
 * Has the same shape as the plain list binding, but for a BaseMsListViewModel, and exposes an
 * extra LinearLayout next to the RecyclerView and SwipeRefreshLayout. A subclass passes all three
 * views in through the constructor, along with its count of observed slots. It implements
 * setViewModel to turn model changes into view updates.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.dratavan.erban.base.BaseMsListViewModel;

public abstract class BaseMsListBinding extends ViewDataBinding {
    public final LinearLayout rootLayout;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    @Bindable
    protected BaseMsListViewModel viewModel;

    protected BaseMsListBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout rootLayout
            , RecyclerView recyclerView
            , SwipeRefreshLayout swipeRefresh
    ) {
        super((DataBindingComponent) bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setViewModel(BaseMsListViewModel viewModel);
}
