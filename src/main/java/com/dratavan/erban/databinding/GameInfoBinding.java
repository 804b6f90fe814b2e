/*
 * Base for a layout bound to a GameInfo; it holds only the bindable GameInfo field and has no
 * public view fields.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class GameInfoBinding extends ViewDataBinding {
  @Bindable
  protected GameInfo mGame;

  protected GameInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
  }
}
