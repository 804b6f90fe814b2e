/*
 * Exposes the six views of the prize history row as public final fields, set once by the subclass
 * constructor: root, avatar, date, name, platform value and prize count.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PrizeHistoryItemBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView platformValueView;

  @NonNull
  public final TextView prizeNumView;

  protected PrizeHistoryItemBindingBase(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout rootLayout, ImageView avatarView, TextView dateView,
      TextView nameView, TextView platformValueView, TextView prizeNumView) {
    // The component is cast from Object, so another type throws ClassCastException; the subclass
    // passes zero observed fields.
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarView = avatarView;
    this.dateView = dateView;
    this.nameView = nameView;
    this.platformValueView = platformValueView;
    this.prizeNumView = prizeNumView;
  }
}
