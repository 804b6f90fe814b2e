/*
 * Exposes the four views of the avatar-and-name item as public final fields so callers can reach
 * them directly. The subclass supplies them from its bindings array in root, avatar, name and
 * platform value order.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AvatarNameItemBindingBase extends ViewDataBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView platformValueView;

  protected AvatarNameItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, ImageView avatarView, TextView nameView,
      TextView platformValueView) {
    // The component arrives as Object and is cast here, so a value of another type throws
    // ClassCastException; the field count sizes the observable listener slots.
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.avatarView = avatarView;
    this.nameView = nameView;
    this.platformValueView = platformValueView;
  }
}
