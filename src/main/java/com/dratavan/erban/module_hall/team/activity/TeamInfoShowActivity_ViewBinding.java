/*
 * Binds the team-info screen's views from a source view tree into the activity's fields and sends
 * taps on eight rows and buttons to the activity's single onViewClicked handler. The constructor
 * looks up each view by its resource id. Utils throws if a view is missing or has the wrong type,
 * and the quoted field name goes into that error message. Each clickable view is also kept in a
 * field of this class, so unbind can detach its listener later. unbind may run only once: it
 * clears the activity's fields and those listeners, and a second call throws.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.coorchice.library.SuperTextView;
import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.module_hall.team.view.widget.GridMemberView;

public class TeamInfoShowActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. unbind sets this to null, and a null value is how a
   * repeated unbind is detected.
   */
  private TeamInfoShowActivity target;

  /**
   * Each of these eight fields holds a view that got a click listener, so unbind can remove that
   * listener without another lookup.
   */
  private View rlTeamIconView;

  private View rlTeamNameView;

  private View llCheckAllMemberView;

  private View rlSetTeamManagersView;

  private View llTeamMuteMemberView;

  private View rlClearChatHistoryView;

  private View btnOperationView;

  private View llSetHteamNoticeView;

  /**
   * The target parameter is final because the anonymous click listeners below capture it. Each
   * view has to exist in source before this runs, or construction fails at the first missing id.
   */
  public TeamInfoShowActivity_ViewBinding(final TeamInfoShowActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast to the activity field's type, stored
    // in this class's field, and then given a listener.
    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.tvTeamType = Utils.findRequiredViewAsType(source, R.id.tv_team_type, "field 'tvTeamType'", TextView.class);
    target.tvTeamIcon = Utils.findRequiredViewAsType(source, R.id.tv_team_icon, "field 'tvTeamIcon'", TextView.class);
    target.ivTeamIcon =
        Utils.findRequiredViewAsType(source, R.id.iv_team_icon, "field 'ivTeamIcon'", CircleImageView.class);
    target.ivTeamIconMore =
        Utils.findRequiredViewAsType(source, R.id.iv_team_icon_more, "field 'ivTeamIconMore'", ImageView.class);
    // The description names both the field and the method because this single lookup feeds both,
    // and it appears in the exception if the id is absent.
    view = Utils.findRequiredView(source, R.id.rl_team_icon, "field 'rlTeamIcon' and method 'onViewClicked'");
    target.rlTeamIcon = Utils.castView(view, R.id.rl_team_icon, "field 'rlTeamIcon'", LinearLayout.class);
    rlTeamIconView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps. The tapped view is passed on, so
    // the one shared handler can tell the eight sources apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeamName = Utils.findRequiredViewAsType(source, R.id.tv_team_name, "field 'tvTeamName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_team_name, "field 'rlTeamName' and method 'onViewClicked'");
    target.rlTeamName = Utils.castView(view, R.id.rl_team_name, "field 'rlTeamName'", LinearLayout.class);
    rlTeamNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_all_member, "field 'llCheckAllMember' and method 'onViewClicked'");
    target.llCheckAllMember = Utils.castView(view, R.id.ll_check_all_member, "field 'llCheckAllMember'", LinearLayout.class);
    llCheckAllMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_team_managers, "field 'rlSetTeamManagers' and method 'onViewClicked'");
    target.rlSetTeamManagers = Utils.castView(view, R.id.rl_set_team_managers, "field 'rlSetTeamManagers'", LinearLayout.class);
    rlSetTeamManagersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTeamNotice = Utils.findRequiredViewAsType(source, R.id.tv_team_notice, "field 'tvTeamNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_team_mute_member, "field 'llTeamMuteMember' and method 'onViewClicked'");
    target.llTeamMuteMember = Utils.castView(view, R.id.ll_team_mute_member, "field 'llTeamMuteMember'", LinearLayout.class);
    llTeamMuteMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_clear_chat_history, "field 'rlClearChatHistory' and method 'onViewClicked'");
    // Unlike the other clickable rows, which are cast to LinearLayout, this row must be a
    // RelativeLayout in the layout, or castView throws.
    target.rlClearChatHistory = Utils.castView(view, R.id.rl_clear_chat_history, "field 'rlClearChatHistory'", RelativeLayout.class);
    rlClearChatHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_operation, "field 'btnOperation' and method 'onViewClicked'");
    // The action button is a SuperTextView, so the activity can use that widget's API on it.
    target.btnOperation = Utils.castView(view, R.id.btn_operation, "field 'btnOperation'", SuperTextView.class);
    btnOperationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTeamNameArrow =
        Utils.findRequiredViewAsType(source, R.id.iv_team_name_arrow, "field 'ivTeamNameArrow'", ImageView.class);
    target.gmvAllMembers =
        Utils.findRequiredViewAsType(source, R.id.gmv_all_members, "field 'gmvAllMembers'", GridMemberView.class);
    target.gmvAdminMembers =
        Utils.findRequiredViewAsType(source, R.id.gmv_admin_members, "field 'gmvAdminMembers'", GridMemberView.class);
    target.ivManagerArrow =
        Utils.findRequiredViewAsType(source, R.id.iv_manager_arrow, "field 'ivManagerArrow'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_set_hteam_notice, "field 'llSetHteamNotice' and method 'onViewClicked'");
    target.llSetHteamNotice = Utils.castView(view, R.id.ll_set_hteam_notice, "field 'llSetHteamNotice'", LinearLayout.class);
    llSetHteamNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivNoticeArrow =
        Utils.findRequiredViewAsType(source, R.id.iv_notice_arrow, "field 'ivNoticeArrow'", ImageView.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.viewMuteLine = Utils.findRequiredView(source, R.id.view_mute_line, "field 'viewMuteLine'");
    target.switchMessageNotifyType =
        Utils.findRequiredViewAsType(source, R.id.switch_message_notify_type, "field 'switchMessageNotifyType'", TutuSwitchView.class);
  }

  /**
   * Must follow a successful constructor run. The listener fields are dereferenced without null
   * checks.
   */
  @Override
  public void unbind() {
    TeamInfoShowActivity target = this.target;
    // A second call throws here, before any field is touched, so the listener fields are still
    // non-null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding on to the old view tree.
    target.titleBar = null;
    target.tvTeamType = null;
    target.tvTeamIcon = null;
    target.ivTeamIcon = null;
    target.ivTeamIconMore = null;
    target.rlTeamIcon = null;
    target.tvTeamName = null;
    target.rlTeamName = null;
    target.llCheckAllMember = null;
    target.rlSetTeamManagers = null;
    target.tvTeamNotice = null;
    target.llTeamMuteMember = null;
    target.rlClearChatHistory = null;
    target.btnOperation = null;
    target.ivTeamNameArrow = null;
    target.gmvAllMembers = null;
    target.gmvAdminMembers = null;
    target.ivManagerArrow = null;
    target.llSetHteamNotice = null;
    target.ivNoticeArrow = null;
    target.viewMuteLine = null;
    target.switchMessageNotifyType = null;

    // Removing each listener breaks the link from the view back to the activity, which the
    // listener kept through its captured target.
    rlTeamIconView.setOnClickListener(null);
    rlTeamIconView = null;
    rlTeamNameView.setOnClickListener(null);
    rlTeamNameView = null;
    llCheckAllMemberView.setOnClickListener(null);
    llCheckAllMemberView = null;
    rlSetTeamManagersView.setOnClickListener(null);
    rlSetTeamManagersView = null;
    llTeamMuteMemberView.setOnClickListener(null);
    llTeamMuteMemberView = null;
    rlClearChatHistoryView.setOnClickListener(null);
    rlClearChatHistoryView = null;
    btnOperationView.setOnClickListener(null);
    btnOperationView = null;
    llSetHteamNoticeView.setOnClickListener(null);
    llSetHteamNoticeView = null;
  }
}
