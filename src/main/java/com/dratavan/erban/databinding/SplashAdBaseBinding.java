/*
 * Holds the splash screen's advert image, skip button and countdown text as final view references
 * set once by the constructor. The binding component comes in as Object and is cast to
 * DataBindingComponent before it reaches ViewDataBinding, so passing any other non-null type
 * throws ClassCastException.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base for the splash layout: the advert image, the skip button and its countdown text.
 */
public abstract class SplashAdBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivActivity;

  @NonNull
  public final LinearLayout llSkip;

  @NonNull
  public final TextView tvTime;

  protected SplashAdBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivActivity, LinearLayout llSkip, TextView tvTime) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.ivActivity = ivActivity;
    this.llSkip = llSkip;
    this.tvTime = tvTime;
  }
}
