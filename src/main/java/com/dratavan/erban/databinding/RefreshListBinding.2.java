/*
 * Holds a RecyclerView and a SwipeRefreshLayout plus a bindable list view model. The constructor
 * stores the two views after passing the component, root and observable-field count to
 * ViewDataBinding. No setter for the model is declared here.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratavan.erban.base.BaseListViewModel;

public abstract class RefreshListBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final SwipeRefreshLayout refreshLayout;
  @Bindable
  protected BaseListViewModel mViewModel;

  protected RefreshListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }
}
