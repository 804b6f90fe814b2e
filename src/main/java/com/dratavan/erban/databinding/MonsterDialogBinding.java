/*
 * Base binding that a concrete subclass completes. The subclass hands over the mapped views
 * through the protected constructor and implements setMonsterData. This class keeps the views as
 * final fields and exposes the current data through getMonsterData.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;

/**
 * Base for the monster notice dialog: background and clock pictures, the notice text, and the
 * minute/second countdown digits.
 */
public abstract class MonsterDialogBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout rootLayout;
  @NonNull
  public final ImageView bgImage;
  @NonNull
  public final ImageView clockImage;
  @NonNull
  public final ImageView closeButton;
  @NonNull
  public final LinearLayout countdownLayout;
  @NonNull
  public final TextView minuteTensText;
  @NonNull
  public final TextView minuteOnesText;
  @NonNull
  public final TextView secondTensText;
  @NonNull
  public final TextView secondOnesText;
  @NonNull
  public final TextView notifyText;

  @Bindable
  protected MonsterProtocol.DataBean mMonsterData;

  /**
   * _bindingComponent arrives as Object and is cast at once, so a non-null value of another type
   * throws ClassCastException. The four digit TextViews are adjacent parameters, so their order
   * must match the caller's order.
   */
  protected MonsterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout, ImageView bgImage, ImageView clockImage, ImageView closeButton,
      LinearLayout countdownLayout, TextView minuteTensText, TextView minuteOnesText,
      TextView secondTensText, TextView secondOnesText, TextView notifyText) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.bgImage = bgImage;
    this.clockImage = clockImage;
    this.closeButton = closeButton;
    this.countdownLayout = countdownLayout;
    this.minuteTensText = minuteTensText;
    this.minuteOnesText = minuteOnesText;
    this.secondTensText = secondTensText;
    this.secondOnesText = secondOnesText;
    this.notifyText = notifyText;
  }

  /**
   * Takes null, as the annotation allows.
   */
  public abstract void setMonsterData(@Nullable MonsterProtocol.DataBean monsterData);

  @Nullable
  public MonsterProtocol.DataBean getMonsterData() {
    return mMonsterData;
  }
}
