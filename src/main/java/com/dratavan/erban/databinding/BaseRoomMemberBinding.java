/*
 * Base for a room member row binding that exposes eleven final view references and binds no
 * variable; a subclass finds the views in the inflated layout and passes them in once through the
 * constructor, so the fields never change afterwards.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public abstract class BaseRoomMemberBinding extends ViewDataBinding {
  public final View diver;

  public final HeadImageView ivAvatar;

  public final AppCompatImageView ivNobleLevel;

  public final AppCompatImageView ivUserBadge;

  public final AppCompatImageView ivUserOfficePosition;

  public final AppCompatImageView nobleHeadWear;

  public final TextView tvCoinName;

  public final TextView tvLuckiest;

  public final TextView tvMemberAmount;

  public final TextView tvName;

  public final TextView tvTimestamp;

  /**
   * Parameters follow the field order here, not the slot order a subclass uses to find views, so
   * each slot must be cast to the type of the parameter it lands in; two swapped views of the same
   * type would still compile.
   */
  protected BaseRoomMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View diver, HeadImageView ivAvatar, AppCompatImageView ivNobleLevel,
      AppCompatImageView ivUserBadge, AppCompatImageView ivUserOfficePosition,
      AppCompatImageView nobleHeadWear, TextView tvCoinName, TextView tvLuckiest,
      TextView tvMemberAmount, TextView tvName, TextView tvTimestamp) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.diver = diver;
    this.ivAvatar = ivAvatar;
    this.ivNobleLevel = ivNobleLevel;
    this.ivUserBadge = ivUserBadge;
    this.ivUserOfficePosition = ivUserOfficePosition;
    this.nobleHeadWear = nobleHeadWear;
    this.tvCoinName = tvCoinName;
    this.tvLuckiest = tvLuckiest;
    this.tvMemberAmount = tvMemberAmount;
    this.tvName = tvName;
    this.tvTimestamp = tvTimestamp;
  }
}
