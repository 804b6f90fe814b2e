/*
 * Base for a layout with a FrameLayout and a TextView; it keeps the two views handed in by a
 * subclass and declares no bindable variable.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class FrameTextBinding extends ViewDataBinding {
  public final FrameLayout frameView;
  public final TextView textView;

  protected FrameTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameView, TextView textView) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.frameView = frameView;
    this.textView = textView;
  }
}
