/*
 * Data binding base holding a RecyclerView and a SwipeRefreshLayout, each set once by a subclass
 * constructor and public for screen code.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

public abstract class RefreshRecyclerBinding extends android.databinding.ViewDataBinding {
  public final RecyclerView recyclerView;
  public final SwipeRefreshLayout swipeRefresh;
  protected RefreshRecyclerBinding(Object bindingComponent, android.view.View root_, int localFieldCount
      , RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh) {
    // A non-null bindingComponent of any other type makes this cast throw ClassCastException.
    super((DataBindingComponent) bindingComponent, root_, localFieldCount);
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }
}
