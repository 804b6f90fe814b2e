/*
 * Base for a layout that shows a GameInfo through one ImageView, which a subclass passes in along
 * with the bindable GameInfo field that it binds from.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class GameIconBinding extends ViewDataBinding {
  public final ImageView iconView;
  @Bindable
  protected GameInfo mGame;

  protected GameIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
  }
}
