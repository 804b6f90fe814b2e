/*
 * Declares the twelve views of the level-three all-server gift notice and one data variable, for a
 * concrete binding to implement. The subclass builds the views and passes them to the constructor.
 * setData is abstract, so how the data reaches the views is decided there, while getData only
 * returns the field.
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

/**
 * Base for the level-three all-server gift notice: sender and receiver, the gift with its count
 * and message, and the close and watch buttons.
 */
public abstract class DialogGiftAllServiceLevelThreeBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView senderAvatar;
  @NonNull
  public final TextView senderName;
  @NonNull
  public final ConstraintLayout contentLayout;
  @NonNull
  public final AppCompatImageView closeButton;
  @NonNull
  public final AppCompatImageView giftImage;
  @NonNull
  public final TextView giftMessage;
  @NonNull
  public final TextView giftCount;
  @NonNull
  public final AppCompatTextView giveText;
  @NonNull
  public final AppCompatImageView watchButton;
  @NonNull
  public final LinearLayout giftImageLayout;
  @NonNull
  public final CircleImageView receiverAvatar;
  @NonNull
  public final TextView receiverName;

  @Bindable
  protected AllServiceGiftProtocol.DataBean data;

  protected DialogGiftAllServiceLevelThreeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView senderAvatar, TextView senderName,
      ConstraintLayout contentLayout, AppCompatImageView closeButton, AppCompatImageView giftImage,
      TextView giftMessage, TextView giftCount, AppCompatTextView giveText,
      AppCompatImageView watchButton, LinearLayout giftImageLayout, CircleImageView receiverAvatar,
      TextView receiverName) {
    // The cast lets callers pass the component as Object; a null component casts to null, which
    // ViewDataBinding accepts.
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.senderAvatar = senderAvatar;
    this.senderName = senderName;
    this.contentLayout = contentLayout;
    this.closeButton = closeButton;
    this.giftImage = giftImage;
    this.giftMessage = giftMessage;
    this.giftCount = giftCount;
    this.giveText = giveText;
    this.watchButton = watchButton;
    this.giftImageLayout = giftImageLayout;
    this.receiverAvatar = receiverAvatar;
    this.receiverName = receiverName;
  }

  public abstract void setData(@Nullable AllServiceGiftProtocol.DataBean data);

  @Nullable
  public AllServiceGiftProtocol.DataBean getData() {
    return data;
  }
}
