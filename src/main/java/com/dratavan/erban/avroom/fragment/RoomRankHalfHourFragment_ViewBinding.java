/*
 * Fills the view fields of RoomRankHalfHourFragment and clears them again, in the form ButterKnife
 * uses for a fragment's view binding. The constructor takes the fragment and its root view, looks
 * up each view by resource ID and assigns it to the matching field, which is why those fields are
 * not private. Every lookup uses findRequiredViewAsType, so binding fails at once with an error
 * naming the field if the layout lacks that ID or the view has another type. unbind sets every
 * field back to null and may run only once per binding object.
 */
package com.dratavan.erban.avroom.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class RoomRankHalfHourFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; null once unbind has run, which marks this binding as spent.
   */
  private RoomRankHalfHourFragment target;

  /**
   * Runs when the fragment calls ButterKnife.bind; the layout fragment_room_rank_half_hour must
   * contain every ID looked up here.
   */
  public RoomRankHalfHourFragment_ViewBinding(RoomRankHalfHourFragment target, View source) {
    this.target = target;

    // Each quoted "field '...'" text names the field in the error thrown when its view is missing
    // or of another type; renaming a field or an ID means changing both places here.
    target.mHalfHourTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_half_hour_tab, "field 'mHalfHourTab'", TextView.class);
    target.mInsideRoomTab = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_in_room_tab, "field 'mInsideRoomTab'", TextView.class);
    target.mMineInfoLayout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_mine_info, "field 'mMineInfoLayout'", LinearLayout.class);
    target.mMineRanking = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_ranking, "field 'mMineRanking'", TextView.class);
    target.ivNumber = Utils.findRequiredViewAsType(source, R.id.iv_number, "field 'ivNumber'", ImageView.class);
    target.mMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_mine_avatar, "field 'mMineAvatar'", CircleImageView.class);
    target.mMineTitle = Utils.findRequiredViewAsType(source, R.id.tv_room_rank_mine_title, "field 'mMineTitle'", TextView.class);
    target.tvRoomId = Utils.findRequiredViewAsType(source, R.id.tv_room_id, "field 'tvRoomId'", TextView.class);
    target.llNumberOne = Utils.findRequiredViewAsType(source, R.id.ll_number_one, "field 'llNumberOne'", LinearLayout.class);
    target.llToLast = Utils.findRequiredViewAsType(source, R.id.ll_to_last, "field 'llToLast'", LinearLayout.class);
    target.tvToLast = Utils.findRequiredViewAsType(source, R.id.tv_to_last, "field 'tvToLast'", TextView.class);
    target.tvLabelTo = Utils.findRequiredViewAsType(source, R.id.tv_label_to, "field 'tvLabelTo'", TextView.class);
    target.mTop2Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_2, "field 'mTop2Layout'", RelativeLayout.class);
    target.mTop2AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar_default, "field 'mTop2AvatarDF'", ImageView.class);
    target.mTop2Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_2_avatar, "field 'mTop2Avatar'", CircleImageView.class);
    target.mTop2Id = Utils.findRequiredViewAsType(source, R.id.tv_number_two_id, "field 'mTop2Id'", TextView.class);
    // The gap text of slot 2 comes from tv_two_to_last and its name from tv_label_number_two;
    // slots 1 and 3 follow the same ID pattern.
    target.mTop2Value = Utils.findRequiredViewAsType(source, R.id.tv_two_to_last, "field 'mTop2Value'", TextView.class);
    target.mTop2Name = Utils.findRequiredViewAsType(source, R.id.tv_label_number_two, "field 'mTop2Name'", TextView.class);
    target.mTop1Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_1, "field 'mTop1Layout'", RelativeLayout.class);
    target.mTop1AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_1_avatar_default, "field 'mTop1AvatarDF'", ImageView.class);
    target.mTop1Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_1_avatar, "field 'mTop1Avatar'", CircleImageView.class);
    target.tvRankHalfOne = Utils.findRequiredViewAsType(source, R.id.tv_rank_half_one, "field 'tvRankHalfOne'", TextView.class);
    target.mTop1Name = Utils.findRequiredViewAsType(source, R.id.tv_label_number_one, "field 'mTop1Name'", TextView.class);
    target.mTop1Id = Utils.findRequiredViewAsType(source, R.id.tv_number_one_id, "field 'mTop1Id'", TextView.class);
    target.mTop3Layout = Utils.findRequiredViewAsType(source, R.id.layout_room_rank_top_3, "field 'mTop3Layout'", RelativeLayout.class);
    target.mTop3AvatarDF = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_3_avatar_default, "field 'mTop3AvatarDF'", ImageView.class);
    target.mTop3Avatar = Utils.findRequiredViewAsType(source, R.id.iv_room_rank_top_3_avatar, "field 'mTop3Avatar'", CircleImageView.class);
    target.mTop3Id = Utils.findRequiredViewAsType(source, R.id.tv_number_three_id, "field 'mTop3Id'", TextView.class);
    target.mTop3Value = Utils.findRequiredViewAsType(source, R.id.tv_three_to_last, "field 'mTop3Value'", TextView.class);
    target.mTop3Name = Utils.findRequiredViewAsType(source, R.id.tv_label_number_three, "field 'mTop3Name'", TextView.class);
    target.mRoomRankRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_room_rank_list, "field 'mRoomRankRecycler'", RecyclerView.class);
    // The refresh layout is bound like the rest, so loadRankData and the show methods can call
    // finishRefresh on it once binding is done.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_rank_half, "field 'nestedScrollView'", NestedScrollView.class);
  }

  /**
   * Called when the fragment's views are released; after it the fragment's view fields are null,
   * so the fragment's view methods must not run afterwards.
   */
  @Override
  public void unbind() {
    RoomRankHalfHourFragment target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the fragment even if a later step
    // were to fail.
    this.target = null;

    target.mHalfHourTab = null;
    target.mInsideRoomTab = null;
    target.mMineInfoLayout = null;
    target.mMineRanking = null;
    target.ivNumber = null;
    target.mMineAvatar = null;
    target.mMineTitle = null;
    target.tvRoomId = null;
    target.llNumberOne = null;
    target.llToLast = null;
    target.tvToLast = null;
    target.tvLabelTo = null;
    target.mTop2Layout = null;
    target.mTop2AvatarDF = null;
    target.mTop2Avatar = null;
    target.mTop2Id = null;
    target.mTop2Value = null;
    target.mTop2Name = null;
    target.mTop1Layout = null;
    target.mTop1AvatarDF = null;
    target.mTop1Avatar = null;
    target.tvRankHalfOne = null;
    target.mTop1Name = null;
    target.mTop1Id = null;
    target.mTop3Layout = null;
    target.mTop3AvatarDF = null;
    target.mTop3Avatar = null;
    target.mTop3Id = null;
    target.mTop3Value = null;
    target.mTop3Name = null;
    target.mRoomRankRecycler = null;
    target.mRefreshLayout = null;
    target.nestedScrollView = null;
  }
}
