/*
 * Gives typed access to every view of a screen with a header, a wallet card, a user-info card,
 * counters, badge images, action rows and a scrolling list. It also declares three bindable
 * variables: a wallet, a second wallet object and a shared click listener. Subclasses supply the
 * setters for these variables. The constructor only stores each view it receives, in the order of
 * its parameters, after handing the component, root and observable-field count to ViewDataBinding.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.utils.FontTextView;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;

public abstract class MineFragmentBinding extends ViewDataBinding {
  public final ConstraintLayout clTop;
  public final ConstraintLayout clWallet;
  public final CardView cvMore;
  public final CardView cvMy;
  public final CardView cvUserInfo;
  public final FontTextView tvBlackDiamond;
  public final FontTextView tvDiamond;
  public final FontTextView tvGold;
  public final ImageView ivEdit;
  public final AppCompatImageView ivGoodNumber;
  public final CircleImageView civAvatar;
  public final ImageView ivTag;
  public final AppCompatImageView ivUserCharm;
  public final AppCompatImageView ivUserLevel;
  public final AppCompatImageView ivUserNew;
  public final ImageView ivUserNobleLevel;
  public final AppCompatImageView ivUserOfficial;
  public final LinearLayout llFollow;
  public final LinearLayout llFans;
  public final LinearLayout llGift;
  public final LinearLayout llId;
  public final LinearLayout llNick;
  public final RecyclerView rvMore;
  public final TextView tvAgeGender;
  public final TextView tvConstellation;
  public final TextView tvFollowCount;
  public final TextView tvFansCount;
  public final TextView tvGiftCount;
  public final TextView tvLikeCount;
  public final TextView tvVisitCount;
  public final SuperTextView stvMyWallet;
  public final SuperTextView stvCharge;
  public final SuperTextView stvSetting;
  public final SuperTextView stvShop;
  public final SuperTextView stvHelp;
  public final TextView tvCharmValue;
  public final TextView tvWalletTitle;
  /**
   * Wallet whose three balance numbers the implementation formats into tvBlackDiamond, tvDiamond
   * and tvGold.
   */
  @Bindable
  protected WalletInfo mWalletInfo;
  /**
   * Second wallet object; the implementation's setter stores it in this field.
   */
  @Bindable
  protected RadishWalletInfo mRadishWalletInfo;
  /**
   * Single listener that the implementation attaches to every clickable view of the screen.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Every view is passed by position, so the argument order must match the subclass's call
   * exactly. Swapping two arguments of the same type, for example two LinearLayouts, would still
   * compile but store the wrong view in a field.
   */
  protected MineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clTop, ConstraintLayout clWallet, CardView cvMore, CardView cvMy,
      CardView cvUserInfo, FontTextView tvBlackDiamond, FontTextView tvDiamond,
      FontTextView tvGold, ImageView ivEdit, AppCompatImageView ivGoodNumber,
      CircleImageView civAvatar, ImageView ivTag, AppCompatImageView ivUserCharm,
      AppCompatImageView ivUserLevel, AppCompatImageView ivUserNew, ImageView ivUserNobleLevel,
      AppCompatImageView ivUserOfficial, LinearLayout llFollow, LinearLayout llFans,
      LinearLayout llGift, LinearLayout llId, LinearLayout llNick, RecyclerView rvMore,
      TextView tvAgeGender, TextView tvConstellation, TextView tvFollowCount,
      TextView tvFansCount, TextView tvGiftCount, TextView tvLikeCount, TextView tvVisitCount,
      SuperTextView stvMyWallet, SuperTextView stvCharge, SuperTextView stvSetting,
      SuperTextView stvShop, SuperTextView stvHelp, TextView tvCharmValue,
      TextView tvWalletTitle) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.clTop = clTop;
    this.clWallet = clWallet;
    this.cvMore = cvMore;
    this.cvMy = cvMy;
    this.cvUserInfo = cvUserInfo;
    this.tvBlackDiamond = tvBlackDiamond;
    this.tvDiamond = tvDiamond;
    this.tvGold = tvGold;
    this.ivEdit = ivEdit;
    this.ivGoodNumber = ivGoodNumber;
    this.civAvatar = civAvatar;
    this.ivTag = ivTag;
    this.ivUserCharm = ivUserCharm;
    this.ivUserLevel = ivUserLevel;
    this.ivUserNew = ivUserNew;
    this.ivUserNobleLevel = ivUserNobleLevel;
    this.ivUserOfficial = ivUserOfficial;
    this.llFollow = llFollow;
    this.llFans = llFans;
    this.llGift = llGift;
    this.llId = llId;
    this.llNick = llNick;
    this.rvMore = rvMore;
    this.tvAgeGender = tvAgeGender;
    this.tvConstellation = tvConstellation;
    this.tvFollowCount = tvFollowCount;
    this.tvFansCount = tvFansCount;
    this.tvGiftCount = tvGiftCount;
    this.tvLikeCount = tvLikeCount;
    this.tvVisitCount = tvVisitCount;
    this.stvMyWallet = stvMyWallet;
    this.stvCharge = stvCharge;
    this.stvSetting = stvSetting;
    this.stvShop = stvShop;
    this.stvHelp = stvHelp;
    this.tvCharmValue = tvCharmValue;
    this.tvWalletTitle = tvWalletTitle;
  }

  /**
   * In the implementation this marks the wallet as changed and schedules a rebind that rewrites
   * the three balance texts.
   */
  public abstract void setWalletInfo(WalletInfo walletInfo);

  /**
   * Stores the second wallet object for the binding.
   */
  public abstract void setRadishWalletInfo(RadishWalletInfo radishWalletInfo);

  /**
   * In the implementation this marks the listener as changed and schedules a rebind that
   * reattaches it to every clickable view.
   */
  public abstract void setClickListener(View.OnClickListener clickListener);
}
