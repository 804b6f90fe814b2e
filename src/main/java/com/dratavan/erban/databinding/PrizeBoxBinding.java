/*
 * Abstract view binding that exposes a close image, a title image, two relative layouts and the
 * root linear layout as final fields, and keeps a bindable click listener that PrizeBoxBindingImpl
 * stores.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public abstract class PrizeBoxBinding extends ViewDataBinding {
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final RelativeLayout rlBoxPrizeRecord;

  @NonNull
  public final RelativeLayout rlHelp;

  @NonNull
  public final LinearLayout rootLayout;

  @Bindable
  protected View.OnClickListener clickListener;

  /**
   * The root layout arrives as a view argument like the others; the component is cast to
   * DataBindingComponent before it reaches ViewDataBinding.
   */
  protected PrizeBoxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView btnClose, ImageView ivTitle, RelativeLayout rlBoxPrizeRecord,
      RelativeLayout rlHelp, LinearLayout rootLayout) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.ivTitle = ivTitle;
    this.rlBoxPrizeRecord = rlBoxPrizeRecord;
    this.rlHelp = rlHelp;
    this.rootLayout = rootLayout;
  }
}
