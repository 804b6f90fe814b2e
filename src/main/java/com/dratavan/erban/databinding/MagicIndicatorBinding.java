/*
 * Holds typed references to the views of a layout: a tab indicator, two side image views, a top
 * bar and a pager. It also declares the bindable click-listener variable whose setter subclasses
 * supply. The constructor only stores the views it is handed, after passing the component, root
 * and observable-field count to ViewDataBinding.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public abstract class MagicIndicatorBinding extends ViewDataBinding {
  public final MagicIndicator magicIndicator;
  public final ImageView ivLeft;
  public final ImageView ivRight;
  public final LinearLayout llTop;
  public final ViewPager viewPager;
  @Bindable
  protected View.OnClickListener mClickListener;

  protected MagicIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MagicIndicator magicIndicator, ImageView ivLeft, ImageView ivRight, LinearLayout llTop,
      ViewPager viewPager) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.magicIndicator = magicIndicator;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.llTop = llTop;
    this.viewPager = viewPager;
  }

  /**
   * Sets the one listener used by both side image views; the implementation then schedules a
   * rebind to attach it.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
