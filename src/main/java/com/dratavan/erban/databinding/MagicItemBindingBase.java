/*
 * Exposes the four child views of the magic cell as public final fields. It holds the bound
 * MagicItem in mMagicItem, which the subclass's setter writes and its executeBindings reads.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.ui.gift.dialog.MagicItem;

public abstract class MagicItemBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final View overlayView;

  @Bindable
  protected MagicItem mMagicItem;

  protected MagicItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, TextView descriptionView, TextView nameView, View overlayView) {
    // Casting the Object component here throws ClassCastException for another type; the field
    // count, two in the subclass, sizes the listener slots.
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.descriptionView = descriptionView;
    this.nameView = nameView;
    this.overlayView = overlayView;
  }
}
