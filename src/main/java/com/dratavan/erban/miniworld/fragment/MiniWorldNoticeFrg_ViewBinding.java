/*
 * Wires MiniWorldNoticeFrg's six view fields from its inflated layout by resource id, and clears
 * them again on unbind. MiniWorldNoticeFrg creates it through ButterKnife.bind in onFindViews and
 * calls unbind from onDestroyView.
 */
package com.dratavan.erban.miniworld.fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;

public class MiniWorldNoticeFrg_ViewBinding implements Unbinder {
  private MiniWorldNoticeFrg target;

  public MiniWorldNoticeFrg_ViewBinding(MiniWorldNoticeFrg target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the layout or
    // the view has a different type.
    target.layoutWorldNotice = Utils.findRequiredViewAsType(source, R.id.layout_world_notice, "field 'layoutWorldNotice'", ScrollView.class);
    target.ivWorldNoticeOriginatorAvatar = Utils.findRequiredViewAsType(source, R.id.iv_world_notice_originator_avatar, "field 'ivWorldNoticeOriginatorAvatar'", CircleImageView.class);
    target.tvWorldNoticeOriginatorNick = Utils.findRequiredViewAsType(source, R.id.tv_world_notice_originator_nick, "field 'tvWorldNoticeOriginatorNick'", TextView.class);
    target.tvWorldNoticeTime = Utils.findRequiredViewAsType(source, R.id.tv_world_notice_time, "field 'tvWorldNoticeTime'", TextView.class);
    target.tvWorldNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_world_notice_content, "field 'tvWorldNoticeContent'", TextView.class);
    target.layoutWorldNoticeNoData = Utils.findRequiredViewAsType(source, R.id.layout_world_notice_no_data, "field 'layoutWorldNoticeNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    MiniWorldNoticeFrg target = this.target;
    // A second unbind throws, since the first one drops the target reference before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment release its views after onDestroyView.
    target.layoutWorldNotice = null;
    target.ivWorldNoticeOriginatorAvatar = null;
    target.tvWorldNoticeOriginatorNick = null;
    target.tvWorldNoticeTime = null;
    target.tvWorldNoticeContent = null;
    target.layoutWorldNoticeNoData = null;
  }
}
