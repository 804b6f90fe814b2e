/*
 * Base for a room item layout that keeps the cover and avatar rounded images, a badge image, a
 * living icon, the root LinearLayout and two text views, all supplied by a subclass constructor.
 * It also holds the bindable HomeRoom field that the subclass binds from.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

public abstract class HomeRoomItemBinding extends ViewDataBinding {
  public final RoundedImageView coverView;
  public final ImageView badgeView;
  public final LivingIconView livingIconView;
  public final LinearLayout rootLayout;
  public final RoundedImageView avatarView;
  public final TextView onlineNumView;
  public final TextView titleView;
  @Bindable
  protected HomeRoom mHomeRoom;

  protected HomeRoomItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundedImageView coverView, ImageView badgeView, LivingIconView livingIconView,
      LinearLayout rootLayout, RoundedImageView avatarView, TextView onlineNumView,
      TextView titleView) {
    // A component of a type other than DataBindingComponent makes this cast throw
    // ClassCastException.
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.badgeView = badgeView;
    this.livingIconView = livingIconView;
    this.rootLayout = rootLayout;
    this.avatarView = avatarView;
    this.onlineNumView = onlineNumView;
    this.titleView = titleView;
  }
}
