/*
 * Exposes the prize card's avatar layout, avatar, name and rate views as public final fields. It
 * holds the bound PrizeInfo in mPrizeInfo, which the subclass's setPrizeInfo writes and its
 * executeBindings reads.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.treasure_box.bean.PrizeInfo;

public abstract class PrizeItemBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout avatarLayout;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView rateView;

  @Bindable
  protected PrizeInfo mPrizeInfo;

  protected PrizeItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout avatarLayout, ImageView avatarView, TextView nameView, TextView rateView) {
    // A component of any type other than DataBindingComponent throws ClassCastException in this
    // cast.
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.avatarLayout = avatarLayout;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.rateView = rateView;
  }
}
