/*
 * Binds MiniWorldTeamMessageActivity's view fields to the views in source and routes five
 * clickable views to the activity's onViewClicked. Each lookup fails with the named field if the
 * id is missing or of the wrong type. The clickable views are also kept here so unbind can remove
 * their listeners. The back and tips-close views are held only for that and have no field on the
 * activity. unbind may be called once and leaves all these fields null.
 */
package com.dratavan.erban.miniworld.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class MiniWorldTeamMessageActivity_ViewBinding implements Unbinder {
  private MiniWorldTeamMessageActivity target;

  /**
   * References kept only so unbind can detach the click listener from each clickable view.
   */
  private View settingView;

  private View tipsPartyView;

  private View themeEditView;

  private View backView;

  private View tipsCloseView;

  public MiniWorldTeamMessageActivity_ViewBinding(final MiniWorldTeamMessageActivity target,
      View source) {
    this.target = target;

    View view;
    // The view is found once and serves both roles: it is cast for ivSetting and stored in
    // settingView for the later detach.
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
    target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    settingView = view;
    // Each clickable view gets its own debouncing listener, which passes the clicked view itself
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.invalidTeamTipView = Utils.findRequiredView(source, R.id.invalid_team_tip, "field 'invalidTeamTipView'");
    target.invalidTeamTipText = Utils.findRequiredViewAsType(source, R.id.invalid_team_text, "field 'invalidTeamTipText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit' and method 'onViewClicked'");
    target.tvThemeEdit = Utils.castView(view, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit'", TextView.class);
    themeEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_tips_party, "field 'rlTipsParty' and method 'onViewClicked'");
    target.rlTipsParty = Utils.castView(view, R.id.rl_tips_party, "field 'rlTipsParty'", RelativeLayout.class);
    tipsPartyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvCountParty = Utils.findRequiredViewAsType(source, R.id.tv_count_party, "field 'tvCountParty'", TextView.class);
    target.vsStartTips = Utils.findRequiredViewAsType(source, R.id.vs_start_mw_team_tips, "field 'vsStartTips'", ViewStub.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_group_theme, "field 'tvTheme'", TextView.class);
    // The back and tips-close views are bound for clicks only and never stored on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_tips_close, "method 'onViewClicked'");
    tipsCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MiniWorldTeamMessageActivity target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSetting = null;
    target.tvTitle = null;
    target.rootView = null;
    target.invalidTeamTipView = null;
    target.invalidTeamTipText = null;
    target.tvThemeEdit = null;
    target.rlTipsParty = null;
    target.tvCountParty = null;
    target.vsStartTips = null;
    target.tvTheme = null;

    // Detaching matters because each anonymous listener captured the activity as its final target.
    settingView.setOnClickListener(null);
    settingView = null;
    themeEditView.setOnClickListener(null);
    themeEditView = null;
    tipsPartyView.setOnClickListener(null);
    tipsPartyView = null;
    backView.setOnClickListener(null);
    backView = null;
    tipsCloseView.setOnClickListener(null);
    tipsCloseView = null;
  }
}
