/*
 * Adds no fields or behavior to its parent binding. Its one constructor passes the component, the
 * root, the field count and every view straight up, in the same order. It gives the main layout a
 * second binding type that subclasses can extend while sharing all the parent's view fields.
 */
package com.dratavan.erban.databinding;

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

/**
 * The main screen's layout as MainFragmentBindingImpl binds it; the views and variables are those
 * of ActivityMainBinding, which MainActivity holds.
 */
public abstract class MainFragmentBinding extends ActivityMainBinding {

  /**
   * _bindingComponent is accepted as Object and forwarded unchanged.
   */
  protected MainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatarImage, DragLayout avatarImageLayout, TextView getSilver,
      TextView inviteFriends, LivingIconView livUser, LinearLayout rightLayout,
      ConstraintLayout mainContentLayout, FrameLayout mainFragment, MainTabLayout mainTabLayout,
      MyDrawerLayout drawerLayout, TextView recharge, NestedScrollView sideScrollView,
      TextView transform, TextView tvGold, TextView userinfoAbout, TextView userinfoCommonSetting,
      TextView userinfoCustomSetting, TextView userinfoFamily, TextView userinfoGift,
      TextView userinfoLevel, TextView userinfoQuitAccount, TextView userinfoUnion,
      TextView userinfoVip, View viewClose) {
    // The arguments must go up in exactly the parent's order. Most of them are TextViews, so a
    // reordering still compiles but binds the wrong views; for example, swapping recharge and
    // transform would give each field the other's view.
    super(_bindingComponent, _root, _localFieldCount, avatarImage, avatarImageLayout, getSilver,
        inviteFriends, livUser, rightLayout, mainContentLayout, mainFragment, mainTabLayout,
        drawerLayout, recharge, sideScrollView, transform, tvGold, userinfoAbout,
        userinfoCommonSetting, userinfoCustomSetting, userinfoFamily, userinfoGift, userinfoLevel,
        userinfoQuitAccount, userinfoUnion, userinfoVip, viewClose);
  }
}
