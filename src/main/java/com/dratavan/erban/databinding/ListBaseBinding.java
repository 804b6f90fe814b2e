/*
 * Abstract holder for a list screen's recycler view, swipe-refresh layout and title bar, plus a
 * bindable BaseListViewModel. Subclasses supply the views through the constructor and implement
 * setViewModel; RecyclerListBinding2's version stores the model, sets a dirty bit and requests a
 * rebind, so that the list and the refresh state follow the model.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.Bindable;

public abstract class ListBaseBinding extends android.databinding.ViewDataBinding {
  public final android.support.v7.widget.RecyclerView recyclerView;
  public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
  public final com.dratavan.erban.base.TitleBar titleBar;
  @Bindable
  protected com.dratavan.erban.base.BaseListViewModel viewModel;
  protected ListBaseBinding(Object bindingComponent, android.view.View root, int localFieldCount
    , android.support.v7.widget.RecyclerView recyclerView
    , android.support.v4.widget.SwipeRefreshLayout refreshLayout
    , com.dratavan.erban.base.TitleBar titleBar
  ) {
    super((DataBindingComponent) bindingComponent, root, localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
  }
  public abstract void setViewModel(com.dratavan.erban.base.BaseListViewModel viewModel);
}
