/*
 * Declares the five views of a title bar layout as public final fields, set once by a subclass
 * constructor: an icon, a MagicIndicator, a TitleBar, a title text and a divider.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class MagicIndicatorTitleBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View dividerView;

  protected MagicIndicatorTitleBarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView iconView, MagicIndicator magicIndicator, TitleBar titleBar,
      TextView titleView, View dividerView) {
    // The component is cast from Object, so a value of another type throws ClassCastException; the
    // local field count sizes ViewDataBinding's observable slots.
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
    this.titleView = titleView;
    this.dividerView = dividerView;
  }
}
