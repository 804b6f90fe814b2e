/*
 * Declares the list screen's six views and two bindable variables, a click listener and a
 * BaseListViewModel, each with an abstract setter. The constructor forwards the component, root
 * and observed-field count to ViewDataBinding and stores the views. The refresh layout and
 * recycler view are the views the subclass drives from the view model.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class ListBaseBinding2 extends ViewDataBinding {
    // views
    public final android.widget.ImageButton ibBack;
    public final android.widget.ImageView ivIcon;
    public final android.widget.ImageView ivTitle;
    public final android.support.v7.widget.RecyclerView rvList;
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    public final android.widget.TextView tvTips;
    // variables
    @Bindable
    protected android.view.View.OnClickListener mClickListener;
    @Bindable
    protected com.dratavan.erban.base.BaseListViewModel mViewModel;

    protected ListBaseBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageButton ibBack
        , android.widget.ImageView ivIcon
        , android.widget.ImageView ivTitle
        , android.support.v7.widget.RecyclerView rvList
        , android.support.v4.widget.SwipeRefreshLayout refreshLayout
        , android.widget.TextView tvTips
    ) {
        super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
        this.ibBack = ibBack;
        this.ivIcon = ivIcon;
        this.ivTitle = ivTitle;
        this.rvList = rvList;
        this.refreshLayout = refreshLayout;
        this.tvTips = tvTips;
    }
    public abstract void setClickListener(android.view.View.OnClickListener clickListener);
    /**
     * The implementation stores the model and sets a dirty bit. Reading the model and registering
     * on its observables happens later, in executeBindings.
     */
    public abstract void setViewModel(com.dratavan.erban.base.BaseListViewModel viewModel);
}
