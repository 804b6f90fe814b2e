/*
 * Base for bindings that show one GameInfo in a layout rooted at a FrameLayout with a separate
 * shade view; subclasses pass both views to the constructor once and store the bound game in
 * mGameInfo before rebinding.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.dratavan.xchat_android_core.room.game.GameInfo;

public abstract class BaseGameBinding extends ViewDataBinding {
  public final FrameLayout rootLayout;

  public final View shade;

  @Bindable
  protected GameInfo mGameInfo;

  protected BaseGameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, View shade) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.shade = shade;
  }
}
