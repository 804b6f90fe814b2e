/*
 * Holds a titled frame screen's content frame, title bar and invite label as public final fields
 * set once by the subclass constructor. No variables are declared.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dratavan.erban.base.TitleBar;

public abstract class TitleFrameBinding extends ViewDataBinding {
  public final FrameLayout contentFrame;

  public final TitleBar titleBar;

  public final TextView tvInvite;

  /**
   * The content frame comes first, ahead of the title bar.
   */
  protected TitleFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentFrame, TitleBar titleBar, TextView tvInvite) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.contentFrame = contentFrame;
    this.titleBar = titleBar;
    this.tvInvite = tvInvite;
  }
}
