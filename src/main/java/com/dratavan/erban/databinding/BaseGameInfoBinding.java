/*
 * Base for bindings that show one GameInfo and expose no views of their own; subclasses keep their
 * views private and write the game into mGameInfo before rebinding.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class BaseGameInfoBinding extends ViewDataBinding {

  @Bindable
  protected GameInfo mGameInfo;

  protected BaseGameInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
  }
}
