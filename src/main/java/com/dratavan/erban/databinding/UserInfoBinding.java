/*
 * Holds the views of the user info screen as public final fields, filled once by the protected
 * constructor from views that UserInfoBindingImpl maps out of the inflated layout. Many views are
 * stored twice, under a layout-based name and a screen name, and both fields take the same
 * constructor argument, so each pair always references one object. Three fields are not
 * constructor arguments: the constructor looks them up by id on the root view. vsBottomLayout
 * stands for a bottom section whose views exist only once its stub is inflated.
 */
package com.dratavan.erban.databinding;

import android.databinding.DataBindingComponent;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.MyRelativeLayout;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;

public abstract class UserInfoBinding extends android.databinding.ViewDataBinding {
  /**
   * Same object as appBarLayout; UserInfoBindingImpl passes the view with id abl_user_info.
   */
  public final android.support.design.widget.AppBarLayout appBar;
  /**
   * Has no screen-name twin; filled from avatar_bg.
   */
  public final ImageView avatarBg;
  /**
   * Same object as ivRoomAvatar; filled from civ_to_find_her.
   */
  public final CircleImageView findHerAvatar;
  /**
   * Filled from cl_user_main in slot 1; the layout root is rootLayout, not this coordinator.
   */
  public final CoordinatorLayout rootCoordinator;
  /**
   * Same object as ivLiveTag; filled from iv_101.
   */
  public final ImageView iv101;
  public final ImageView editIcon;
  /**
   * Same object as ivPrettyNumber; filled from iv_good_number.
   */
  public final android.support.v7.widget.AppCompatImageView goodNumberIcon;
  /**
   * Same object as ivProfileAction; filled from iv_more_setting.
   */
  public final ImageView moreSettingIcon;
  /**
   * Same object as ivSkillTag; filled from iv_tag.
   */
  public final ImageView tagIcon;
  public final ImageView unionTagIcon;
  public final CircleImageView unionUserhead;
  public final ImageView backIcon;
  public final android.support.v7.widget.AppCompatImageView charmIcon;
  /**
   * Same object as ivExperLevel; filled from iv_user_level, while charmIcon comes from
   * iv_user_charm.
   */
  public final android.support.v7.widget.AppCompatImageView levelIcon;
  public final android.support.v7.widget.AppCompatImageView newIcon;
  /**
   * Same object as ivNobleBadge; filled from iv_user_noble_level.
   */
  public final ImageView nobleLevelIcon;
  public final android.support.v7.widget.AppCompatImageView officialIcon;
  public final LinearLayout attentionCountLayout;
  public final LinearLayout fansCountLayout;
  public final LinearLayout fansAttentionLayout;
  public final LinearLayout idLayout;
  public final LinearLayout levelLayout;
  /**
   * Same object as llToFindHer; filled from ll_to_find_her.
   */
  public final LinearLayout findHerLayout;
  public final LinearLayout unionTypeLayout;
  /**
   * Same object as llUserRoom; filled from ll_user_room.
   */
  public final LinearLayout userRoomLayout;
  /**
   * Same object as layoutRoomEntry; filled from ll_where.
   */
  public final LinearLayout whereLayout;
  /**
   * Same object as magicIndicator; filled from mi_user_info.
   */
  public final MagicIndicator indicator;
  /**
   * Same object as layoutUserActions; filled from rl_edit_and_find_her.
   */
  public final android.widget.RelativeLayout editAndFindHerLayout;
  /**
   * The layout root, slot 0 of the mapped array; UserInfoBindingImpl clears its tag before the
   * binding tags the root.
   */
  public final MyRelativeLayout rootLayout;
  public final RelativeLayout nickLayout;
  public final RelativeLayout noClickLayout;
  /**
   * Same object as photoBanner; filled from roll_view.
   */
  public final RollPagerView rollPager;
  /**
   * Same object as tvRoomTitle; filled from room_name.
   */
  public final TextView roomName;
  public final android.support.v7.widget.Toolbar toolbar;
  public final TextView toEdit;
  /**
   * Same object as tvLocation; filled from tv_address.
   */
  public final TextView addressText;
  /**
   * Same object as tvAge; filled from tv_age_gender.
   */
  public final TextView ageGenderText;
  public final TextView attentionCountText;
  public final TextView constellationText;
  public final TextView erbanIdText;
  public final TextView fansCountText;
  public final TextView nickText;
  public final TextView unionNameText;
  public final TextView userAttentionText;
  public final TextView userFanText;
  /**
   * Same object as tvTitle; filled from tv_user_info_title.
   */
  public final TextView userInfoTitle;
  public final NestedScrollView scrollView;
  /**
   * Same object as svgaImageView; filled from user_info_svga_car.
   */
  public final SVGAImageView svgaCar;
  public final UserAvatarWithHeadDressView userheadWear;
  /**
   * A plain View from view_bottom, separate from the bottom stub held in vsBottomLayout.
   */
  public final View bottomView;
  public final View fanLineView;
  public final View threeLineView;
  public final View twoLineView;
  /**
   * Same object as viewPager; filled from vp_user_info.
   */
  public final ViewPager userInfoPager;
  /**
   * Wraps the ViewStub from vs_bottom_layout; same object as bottomViewStub, so inflating through
   * either name affects both.
   */
  public final android.databinding.ViewStubProxy vsBottomLayout;
    /** The screen's names for the same views. */
    public final android.support.design.widget.AppBarLayout appBarLayout;
    public final android.databinding.ViewStubProxy bottomViewStub;
    public final android.support.v7.widget.AppCompatImageView ivCharmLevel;
    public final ImageView ivEdit;
    public final android.support.v7.widget.AppCompatImageView ivExperLevel;
    public final ImageView ivLiveTag;
    public final android.support.v7.widget.AppCompatImageView ivNewUser;
    public final ImageView ivNobleBadge;
    public final android.support.v7.widget.AppCompatImageView ivOfficial;
    public final android.support.v7.widget.AppCompatImageView ivPrettyNumber;
    public final ImageView ivProfileAction;
    public final CircleImageView ivRoomAvatar;
    public final ImageView ivSkillTag;
    public final CircleImageView ivUnionAvatar;
    public final ImageView ivUnionTag;
    public final ImageView ivUserBack;
    public final LinearLayout layoutAttentionCount;
    public final LinearLayout layoutFansCount;
    public final android.widget.RelativeLayout layoutUserActions;
    public final LinearLayout layoutRoomEntry;
    public final LinearLayout llToFindHer;
    public final LinearLayout llUnionType;
    public final LinearLayout llUserRoom;
    public final MagicIndicator magicIndicator;
    public final RollPagerView photoBanner;
    public final SVGAImageView svgaImageView;
    public final TextView tvAge;
    public final TextView tvAttentionCount;
    public final TextView tvConstellation;
    public final TextView tvErbanId;
    public final TextView tvFansCount;
    public final TextView tvLocation;
    public final TextView tvNick;
    public final TextView tvRoomTitle;
    public final TextView tvTitle;
    public final TextView tvUnionName;
    public final TextView tvUserAttentionText;
    public final TextView tvUserFanText;
    public final UserAvatarWithHeadDressView userheadAndWear;
    public final ViewPager viewPager;

    /** Views the screen uses by these names, found by id. */
    public final android.view.View llActionButtons;
    /**
     * Typed as plain View, so callers must cast to use anything beyond View methods; may be null,
     * see the constructor.
     */
    public final android.view.View layoutProfileAction;
    public final android.view.View viewProfileAction;

  /**
   * Arguments must follow this parameter order, not the field order; UserInfoBindingImpl casts
   * each mapped slot to the type of the parameter it fills.
   */
  protected UserInfoBinding(Object bindingComponent, android.view.View root_, int localFieldCount
      , android.support.design.widget.AppBarLayout appBar, ImageView avatarBg, CircleImageView findHerAvatar, CoordinatorLayout rootCoordinator, ImageView iv101
      , ImageView editIcon, android.support.v7.widget.AppCompatImageView goodNumberIcon, ImageView moreSettingIcon, ImageView tagIcon, ImageView unionTagIcon, CircleImageView unionUserhead
      , ImageView backIcon, android.support.v7.widget.AppCompatImageView charmIcon, android.support.v7.widget.AppCompatImageView levelIcon, android.support.v7.widget.AppCompatImageView newIcon, ImageView nobleLevelIcon, android.support.v7.widget.AppCompatImageView officialIcon
      , LinearLayout attentionCountLayout, LinearLayout fansCountLayout, LinearLayout fansAttentionLayout, LinearLayout idLayout, LinearLayout levelLayout, LinearLayout findHerLayout
      , LinearLayout unionTypeLayout, LinearLayout userRoomLayout, LinearLayout whereLayout, MagicIndicator indicator, android.widget.RelativeLayout editAndFindHerLayout, MyRelativeLayout rootLayout
      , RelativeLayout nickLayout, RelativeLayout noClickLayout, RollPagerView rollPager, TextView roomName, android.support.v7.widget.Toolbar toolbar, TextView toEdit
      , TextView addressText, TextView ageGenderText, TextView attentionCountText, TextView constellationText, TextView erbanIdText, TextView fansCountText
      , TextView nickText, TextView unionNameText, TextView userAttentionText, TextView userFanText, TextView userInfoTitle, NestedScrollView scrollView
      , SVGAImageView svgaCar, UserAvatarWithHeadDressView userheadWear, View bottomView, View fanLineView, View threeLineView, View twoLineView
      , ViewPager userInfoPager
      , android.databinding.ViewStubProxy vsBottomLayout) {
    super((DataBindingComponent) bindingComponent, root_, localFieldCount);
    this.appBar = appBar;
    this.avatarBg = avatarBg;
    this.findHerAvatar = findHerAvatar;
    this.rootCoordinator = rootCoordinator;
    this.iv101 = iv101;
    this.editIcon = editIcon;
    this.goodNumberIcon = goodNumberIcon;
    this.moreSettingIcon = moreSettingIcon;
    this.tagIcon = tagIcon;
    this.unionTagIcon = unionTagIcon;
    this.unionUserhead = unionUserhead;
    this.backIcon = backIcon;
    this.charmIcon = charmIcon;
    this.levelIcon = levelIcon;
    this.newIcon = newIcon;
    this.nobleLevelIcon = nobleLevelIcon;
    this.officialIcon = officialIcon;
    this.attentionCountLayout = attentionCountLayout;
    this.fansCountLayout = fansCountLayout;
    this.fansAttentionLayout = fansAttentionLayout;
    this.idLayout = idLayout;
    this.levelLayout = levelLayout;
    this.findHerLayout = findHerLayout;
    this.unionTypeLayout = unionTypeLayout;
    this.userRoomLayout = userRoomLayout;
    this.whereLayout = whereLayout;
    this.indicator = indicator;
    this.editAndFindHerLayout = editAndFindHerLayout;
    this.rootLayout = rootLayout;
    this.nickLayout = nickLayout;
    this.noClickLayout = noClickLayout;
    this.rollPager = rollPager;
    this.roomName = roomName;
    this.toolbar = toolbar;
    this.toEdit = toEdit;
    this.addressText = addressText;
    this.ageGenderText = ageGenderText;
    this.attentionCountText = attentionCountText;
    this.constellationText = constellationText;
    this.erbanIdText = erbanIdText;
    this.fansCountText = fansCountText;
    this.nickText = nickText;
    this.unionNameText = unionNameText;
    this.userAttentionText = userAttentionText;
    this.userFanText = userFanText;
    this.userInfoTitle = userInfoTitle;
    this.scrollView = scrollView;
    this.svgaCar = svgaCar;
    this.userheadWear = userheadWear;
    this.bottomView = bottomView;
    this.fanLineView = fanLineView;
    this.threeLineView = threeLineView;
    this.twoLineView = twoLineView;
    this.userInfoPager = userInfoPager;
    this.vsBottomLayout = vsBottomLayout;
        // Screen-name fields take the constructor arguments, not the fields above, so their order
        // here does not matter and each pair shares one object, null included.
        this.appBarLayout = appBar;
        this.bottomViewStub = vsBottomLayout;
        this.ivCharmLevel = charmIcon;
        this.ivEdit = editIcon;
        this.ivExperLevel = levelIcon;
        this.ivLiveTag = iv101;
        this.ivNewUser = newIcon;
        this.ivNobleBadge = nobleLevelIcon;
        this.ivOfficial = officialIcon;
        this.ivPrettyNumber = goodNumberIcon;
        this.ivProfileAction = moreSettingIcon;
        this.ivRoomAvatar = findHerAvatar;
        this.ivSkillTag = tagIcon;
        this.ivUnionAvatar = unionUserhead;
        this.ivUnionTag = unionTagIcon;
        this.ivUserBack = backIcon;
        this.layoutAttentionCount = attentionCountLayout;
        this.layoutFansCount = fansCountLayout;
        this.layoutUserActions = editAndFindHerLayout;
        this.layoutRoomEntry = whereLayout;
        this.llToFindHer = findHerLayout;
        this.llUnionType = unionTypeLayout;
        this.llUserRoom = userRoomLayout;
        this.magicIndicator = indicator;
        this.photoBanner = rollPager;
        this.svgaImageView = svgaCar;
        this.tvAge = ageGenderText;
        this.tvAttentionCount = attentionCountText;
        this.tvConstellation = constellationText;
        this.tvErbanId = erbanIdText;
        this.tvFansCount = fansCountText;
        this.tvLocation = addressText;
        this.tvNick = nickText;
        this.tvRoomTitle = roomName;
        this.tvTitle = userInfoTitle;
        this.tvUnionName = unionNameText;
        this.tvUserAttentionText = userAttentionText;
        this.tvUserFanText = userFanText;
        this.userheadAndWear = userheadWear;
        this.viewPager = userInfoPager;
        // These lookups run once, on root_; findViewById returns null when no descendant has the
        // id, and a view that appears in the hierarchy later, for instance through vsBottomLayout,
        // is never assigned.
        this.llActionButtons = root_.findViewById(com.dratavan.erban.R.id.ll_action_buttons);
        this.layoutProfileAction = root_.findViewById(com.dratavan.erban.R.id.layout_profile_action);
        this.viewProfileAction = root_.findViewById(com.dratavan.erban.R.id.view_profile_action);
  }
}
