/*
 * Looks up each view of the world guest page by resource id and stores it in the matching field of
 * the activity, cast to the declared type; unbind nulls the same fields and can run only once.
 * Every lookup is required, so a layout that lacks one of these ids, or holds a view of another
 * type under it, fails at bind time rather than leaving a null field. No click listeners are set
 * here, so unbinding only drops field references.
 */
package com.dratavan.erban.miniworld.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;

public class MiniWorldGuestPageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; its null value marks the bindings as cleared.
   */
  private MiniWorldGuestPageActivity target;

  public MiniWorldGuestPageActivity_ViewBinding(final MiniWorldGuestPageActivity target, View source) {
    this.target = target;
    // Header section: background, page root, app bar, and the world's avatar, name, creator and
    // two member avatars, member count, invite text and description.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.layoutPage = Utils.findRequiredViewAsType(source, R.id.layout_world_guest_page, "field 'layoutPage'", ViewGroup.class);
    target.ablMWInfo = Utils.findRequiredViewAsType(source, R.id.abl_mw_info, "field 'ablMWInfo'", AppBarLayout.class);
    target.ivWorldAvatar = Utils.findRequiredViewAsType(source, R.id.iv_world_avatar, "field 'ivWorldAvatar'", ImageView.class);
    target.tvWorldNick = Utils.findRequiredViewAsType(source, R.id.tv_world_nick, "field 'tvWorldNick'", TextView.class);
    // The creator and member avatars are bound as CircleImageView, so those ids must hold that
    // widget in the layout.
    target.ivWorldOriginatorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_world_originator_avatar, "field 'ivWorldOriginatorAvatar'", CircleImageView.class);
    target.ivWorldMemberAvatar1 = Utils.findRequiredViewAsType(source, R.id.iv_world_member_avatar_1, "field 'ivWorldMemberAvatar1'", CircleImageView.class);
    target.ivWorldMemberAvatar2 = Utils.findRequiredViewAsType(source, R.id.iv_world_member_avatar_2, "field 'ivWorldMemberAvatar2'", CircleImageView.class);
    target.tvWorldMemberCount = Utils.findRequiredViewAsType(source, R.id.tv_world_member_count, "field 'tvWorldMemberCount'", TextView.class);
    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.tvWorldDescription = Utils.findRequiredViewAsType(source, R.id.tv_world_description, "field 'tvWorldDescription'", TextView.class);
    // Bottom bar containers use different layout types (FrameLayout, and LinearLayout for the
    // joined layout), and each cast must match the inflated view.
    target.layoutWorldBottomChat = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom_chat, "field 'layoutWorldBottomChat'", FrameLayout.class);
    target.layoutWorldBottomMember = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom_member, "field 'layoutWorldBottomMember'", FrameLayout.class);
    target.layoutWorldBottomJoined = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom_joined, "field 'layoutWorldBottomJoined'", LinearLayout.class);
    target.tvWorldBottomAdd = Utils.findRequiredViewAsType(source, R.id.tv_world_bottom_add, "field 'tvWorldBottomAdd'", TextView.class);
    target.layoutWorldBottom = Utils.findRequiredViewAsType(source, R.id.layout_world_bottom, "field 'layoutWorldBottom'", FrameLayout.class);
    // Paired content and empty-state containers, both bound here whichever one is shown.
    target.layoutWorldHaveData = Utils.findRequiredViewAsType(source, R.id.layout_world_have_data, "field 'layoutWorldHaveData'", LinearLayout.class);
    target.layoutWorldNoData = Utils.findRequiredViewAsType(source, R.id.layout_world_no_data, "field 'layoutWorldNoData'", FrameLayout.class);
    target.tvUnReadCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_count, "field 'tvUnReadCount'", TextView.class);
    target.tvOnLineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnLineNum'", TextView.class);
    // Tab indicator and pager are bound as two independent fields; this binder does not link them.
    target.miMiniWorld = Utils.findRequiredViewAsType(source, R.id.mi_mini_world, "field 'miMiniWorld'", MagicIndicator.class);
    target.vpMiniWorld = Utils.findRequiredViewAsType(source, R.id.vp_mini_world, "field 'vpMiniWorld'", ViewPager.class);
    // Audio party section container and its list.
    target.llAudioParty = Utils.findRequiredViewAsType(source, R.id.ll_audio_party, "field 'llAudioParty'", LinearLayout.class);
    target.rvAudioParty = Utils.findRequiredViewAsType(source, R.id.rv_audio_party, "field 'rvAudioParty'", RecyclerView.class);
    target.ivPublish = Utils.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copy to a local before clearing so the field resets below still reach the activity.
    MiniWorldGuestPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared in the same order they were bound; keep the two lists in step when adding
    // or removing a binding.
    target.ivBg = null;
    target.layoutPage = null;
    target.ablMWInfo = null;
    target.ivWorldAvatar = null;
    target.tvWorldNick = null;
    target.ivWorldOriginatorAvatar = null;
    target.ivWorldMemberAvatar1 = null;
    target.ivWorldMemberAvatar2 = null;
    target.tvWorldMemberCount = null;
    target.tvInvite = null;
    target.tvWorldDescription = null;
    target.layoutWorldBottomChat = null;
    target.layoutWorldBottomMember = null;
    target.layoutWorldBottomJoined = null;
    target.tvWorldBottomAdd = null;
    target.layoutWorldBottom = null;
    target.layoutWorldHaveData = null;
    target.layoutWorldNoData = null;
    target.tvUnReadCount = null;
    target.tvOnLineNum = null;
    target.miMiniWorld = null;
    target.vpMiniWorld = null;
    target.llAudioParty = null;
    target.rvAudioParty = null;
    target.ivPublish = null;
  }
}
