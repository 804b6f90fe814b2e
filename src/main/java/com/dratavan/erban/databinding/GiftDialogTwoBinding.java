/*
 * Abstract view binding for a gift dialog that exposes eleven views as final fields and holds one
 * bindable AllServiceGiftProtocol.DataBean. The views cover the sender and receiver avatars and
 * names, the gift image and count text, a close image, a go image and the layouts around them.
 * GiftDialogTwoBindingImpl fills the fields through the constructor and implements setData, which
 * stores the bean and schedules a rebind that copies its values into the views.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;

public abstract class GiftDialogTwoBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView senderAvatar;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatImageView giftImage;

  @NonNull
  public final TextView giftCount;

  @NonNull
  public final AppCompatTextView giveText;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatImageView goButton;

  @NonNull
  public final LinearLayout giftImageLayout;

  @NonNull
  public final CircleImageView receiverAvatar;

  @NonNull
  public final TextView receiverName;

  /**
   * Stays null until setData is called, and subclasses read it while binding, so every reader has
   * to accept null.
   */
  @Bindable
  protected AllServiceGiftProtocol.DataBean data;

  /**
   * Each view argument is stored in the field of the same position, so a subclass must pass them
   * in this exact order; the component is cast to DataBindingComponent.
   */
  protected GiftDialogTwoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView senderAvatar, TextView senderName,
      ConstraintLayout contentLayout, AppCompatImageView giftImage, TextView giftCount,
      AppCompatTextView giveText, AppCompatImageView closeButton, AppCompatImageView goButton,
      LinearLayout giftImageLayout, CircleImageView receiverAvatar, TextView receiverName) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.senderAvatar = senderAvatar;
    this.senderName = senderName;
    this.contentLayout = contentLayout;
    this.giftImage = giftImage;
    this.giftCount = giftCount;
    this.giveText = giveText;
    this.closeButton = closeButton;
    this.goButton = goButton;
    this.giftImageLayout = giftImageLayout;
    this.receiverAvatar = receiverAvatar;
    this.receiverName = receiverName;
  }

  public abstract void setData(@Nullable AllServiceGiftProtocol.DataBean data);
}
