/*
 * Data binding base exposing one RecyclerView, fixed at construction; SimpleRecyclerBindingImpl
 * supplies the concrete view.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.support.v7.widget.RecyclerView;

public abstract class SimpleRecyclerBinding extends android.databinding.ViewDataBinding {
  public final RecyclerView recyclerView;
  protected SimpleRecyclerBinding(Object bindingComponent, android.view.View root_, int localFieldCount
      , RecyclerView recyclerView) {
    // A non-null bindingComponent of any other type makes this cast throw.
    super((DataBindingComponent) bindingComponent, root_, localFieldCount);
    this.recyclerView = recyclerView;
  }
}
