/*
 * Holds the main screen's views, from the drawer and tab layout to the side menu's rows and money
 * labels, plus two bindable wallet values. The views arrive once through the protected constructor
 * and stay fixed. The two wallet values change through abstract setters that a concrete subclass
 * implements, and the getters here only return the stored field. No view is updated in this class.
 */
package com.dratavan.erban.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.home.view.MyDrawerLayout;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.erban.ui.widget.MainTabLayout;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;

/**
 * Base for activity_main: the drawer with the tab content and the right-hand user menu, whose
 * wallet amounts come from walletInfo and radishWalletInfo.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatarImage;
  @NonNull
  public final DragLayout avatarImageLayout;
  @NonNull
  public final TextView getSilver;
  @NonNull
  public final TextView inviteFriends;
  @NonNull
  public final LivingIconView livUser;
  @NonNull
  public final LinearLayout rightLayout;
  @NonNull
  public final ConstraintLayout mainContentLayout;
  @NonNull
  public final FrameLayout mainFragment;
  @NonNull
  public final MainTabLayout mainTabLayout;
  @NonNull
  public final MyDrawerLayout drawerLayout;
  @NonNull
  public final TextView recharge;
  @NonNull
  public final NestedScrollView sideScrollView;
  @NonNull
  public final TextView transform;
  @NonNull
  public final TextView tvGold;
  @NonNull
  public final TextView userinfoAbout;
  @NonNull
  public final TextView userinfoCommonSetting;
  @NonNull
  public final TextView userinfoCustomSetting;
  @NonNull
  public final TextView userinfoFamily;
  @NonNull
  public final TextView userinfoGift;
  @NonNull
  public final TextView userinfoLevel;
  @NonNull
  public final TextView userinfoQuitAccount;
  @NonNull
  public final TextView userinfoUnion;
  @NonNull
  public final TextView userinfoVip;
  @NonNull
  public final View viewClose;

  /**
   * Marked Bindable so that layout expressions reading the wallet can be refreshed when it
   * changes; the field is null until something assigns it, and this class only reads it in
   * getWalletInfo.
   */
  @Bindable
  protected WalletInfo mWalletInfo;

  @Bindable
  protected RadishWalletInfo mRadishWalletInfo;

  /**
   * The binding component comes in as Object and is cast to DataBindingComponent in the super
   * call. A null argument passes, but any other type throws ClassCastException at construction.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage, DragLayout avatarImageLayout, TextView getSilver,
      TextView inviteFriends, LivingIconView livUser, LinearLayout rightLayout,
      ConstraintLayout mainContentLayout, FrameLayout mainFragment, MainTabLayout mainTabLayout,
      MyDrawerLayout drawerLayout, TextView recharge, NestedScrollView sideScrollView,
      TextView transform, TextView tvGold, TextView userinfoAbout, TextView userinfoCommonSetting,
      TextView userinfoCustomSetting, TextView userinfoFamily, TextView userinfoGift,
      TextView userinfoLevel, TextView userinfoQuitAccount, TextView userinfoUnion,
      TextView userinfoVip, View viewClose) {
    super((DataBindingComponent) _bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.avatarImageLayout = avatarImageLayout;
    this.getSilver = getSilver;
    this.inviteFriends = inviteFriends;
    this.livUser = livUser;
    this.rightLayout = rightLayout;
    this.mainContentLayout = mainContentLayout;
    this.mainFragment = mainFragment;
    this.mainTabLayout = mainTabLayout;
    this.drawerLayout = drawerLayout;
    this.recharge = recharge;
    this.sideScrollView = sideScrollView;
    this.transform = transform;
    this.tvGold = tvGold;
    this.userinfoAbout = userinfoAbout;
    this.userinfoCommonSetting = userinfoCommonSetting;
    this.userinfoCustomSetting = userinfoCustomSetting;
    this.userinfoFamily = userinfoFamily;
    this.userinfoGift = userinfoGift;
    this.userinfoLevel = userinfoLevel;
    this.userinfoQuitAccount = userinfoQuitAccount;
    this.userinfoUnion = userinfoUnion;
    this.userinfoVip = userinfoVip;
    this.viewClose = viewClose;
  }

  /**
   * This setter is abstract, so storing the value and refreshing the views that show it are left
   * to the concrete binding; null is allowed.
   */
  public abstract void setWalletInfo(@Nullable WalletInfo walletInfo);

  @Nullable
  public WalletInfo getWalletInfo() {
    return mWalletInfo;
  }

  /**
   * Has the same contract as setWalletInfo, applied to the second wallet and its own field.
   */
  public abstract void setRadishWalletInfo(@Nullable RadishWalletInfo radishWalletInfo);

  @Nullable
  public RadishWalletInfo getRadishWalletInfo() {
    return mRadishWalletInfo;
  }
}
