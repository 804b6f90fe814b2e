/*
 * Base for a card layout that keeps a cover image, the CardView, a shade view and three text views
 * supplied by a subclass constructor. It also holds a bindable GameInfo field that the subclass
 * can set.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class GameCardBinding extends ViewDataBinding {
  public final ImageView coverView;
  public final CardView cardView;
  public final View shadeView;
  public final TextView titleView;
  public final TextView subtitleView;
  public final TextView statusView;
  @Bindable
  protected GameInfo mGame;

  protected GameCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverView, CardView cardView, View shadeView, TextView titleView,
      TextView subtitleView, TextView statusView) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.coverView = coverView;
    this.cardView = cardView;
    this.shadeView = shadeView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.statusView = statusView;
  }
}
