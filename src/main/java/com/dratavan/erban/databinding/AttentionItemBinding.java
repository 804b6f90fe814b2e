/*
 * Base for an item layout that shows an AttentionInfo. It keeps two circular image views and two
 * text views, all supplied by a subclass constructor, and the AttentionInfo field that the
 * subclass fills and reads while binding.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

public abstract class AttentionItemBinding extends ViewDataBinding {
  public final CircleImageView avatarView;
  public final CircleImageView secondAvatarView;
  public final TextView fansCountView;
  public final TextView nickView;
  @Bindable
  protected AttentionInfo mAttentionInfo;

  protected AttentionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarView, CircleImageView secondAvatarView, TextView fansCountView,
      TextView nickView) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.secondAvatarView = secondAvatarView;
    this.fansCountView = fansCountView;
    this.nickView = nickView;
  }
}
