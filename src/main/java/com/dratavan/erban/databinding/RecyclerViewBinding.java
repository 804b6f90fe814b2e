/*
 * Holds typed references to a RecyclerView and a separator view. It has no bindable variables, and
 * the constructor stores both views after handing the component, root and field count to
 * ViewDataBinding.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerViewBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;
  public final View separatorView;

  protected RecyclerViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, View separatorView) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.separatorView = separatorView;
  }
}
