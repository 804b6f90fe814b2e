/*
 * Connects the chat activity's fields to views in its layout and routes clicks on the settings
 * icon, the theme edit text and the back button to onViewClicked. The constructor looks up each
 * view by id, casts it into the matching field, and attaches debouncing click listeners; unbind
 * reverses this. unbind may run only once.
 */
package com.dratavan.erban.miniworld.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dratavan.erban.R;

public class MWTeamRoomMessageAct_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, which turns a second unbind into an error.
     */
    private MWTeamRoomMessageAct target;

    /**
     * The clickable views are kept so unbind can detach their listeners.
     */
    private View viewIvSetting;
    private View viewThemeEdit;
    private View viewIvBack;

    public MWTeamRoomMessageAct_ViewBinding(final MWTeamRoomMessageAct target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an error naming the field when the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'ivSetting' and method 'onViewClicked'");
        target.ivSetting = Utils.castView(view, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
        viewIvSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.rootView = Utils.findRequiredView(source, R.id.root_view, "field 'rootView'");
        target.invalidTeamTipView = Utils.findRequiredView(source, R.id.invalid_team_tip, "field 'invalidTeamTipView'");
        target.invalidTeamTipText = Utils.findRequiredViewAsType(source, R.id.invalid_team_text, "field 'invalidTeamTipText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit' and method 'onViewClicked'");
        target.tvThemeEdit = Utils.castView(view, R.id.tv_mini_world_group_theme_edit, "field 'tvThemeEdit'", TextView.class);
        viewThemeEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vsStartTips = Utils.findRequiredViewAsType(source, R.id.vs_start_mw_team_tips, "field 'vsStartTips'", ViewStub.class);
        target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_mini_world_group_theme, "field 'tvTheme'", TextView.class);
        // The back button is bound only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        viewIvBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MWTeamRoomMessageAct target = this.target;
        // A second call throws instead of unbinding again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivSetting = null;
        target.tvTitle = null;
        target.rootView = null;
        target.invalidTeamTipView = null;
        target.invalidTeamTipText = null;
        target.tvThemeEdit = null;
        target.vsStartTips = null;
        target.tvTheme = null;

        // Detaching the listeners stops later clicks from reaching the activity after its fields
        // have been cleared.
        viewIvSetting.setOnClickListener(null);
        viewIvSetting = null;
        viewThemeEdit.setOnClickListener(null);
        viewThemeEdit = null;
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
    }
}
