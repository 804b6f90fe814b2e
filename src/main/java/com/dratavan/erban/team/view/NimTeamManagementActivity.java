/*
 * Shows and edits the settings of one team, which is identified by the team id in the launching
 * intent. init wires the share action, the two switches and click handling. onResume then fills
 * the bound views from the TeamModel cache or, when the team is not cached, loads it through
 * TeamViewModel and caches it. The teamInfo field is shared state: most actions return early while
 * it is null, and its role decides which rows are hidden, what the bottom button says and whether
 * it quits or deletes. Server calls are RxJava singles bound to the activity lifecycle, and
 * successful changes are written back to the TeamModel cache.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.sharesdk.framework.Platform;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingTakePhotoActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.TeamSettingsBinding;
import com.dratavan.erban.friend.view.SelectFriendActivity;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.ShareDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.share.ShareModel;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.event.EventBus;
import com.dratavan.xchat_android_library.widget.IOSSwitchView;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@ContentLayout(layoutId = R.layout.activity_team_management)
public class NimTeamManagementActivity extends BaseBindingTakePhotoActivity<TeamSettingsBinding>
        implements BaseBindingTakePhotoActivity.OnUploadListener, ShareDialog.ShareDialogListener {
    /**
     * Intent extra key under which start() passes the team id that init reads back.
     */
    public static final String EXTRA_TEAM_ID = "EXTRA_TEAM_ID";
    /**
     * Source of every server request this screen makes; created in init, so it must exist before
     * onResume runs.
     */
    private TeamViewModel teamService;

    private String teamId;
    /**
     * Null until onResume finds the team in the cache or handleTeamInfo receives it; click and
     * switch handlers check it before use.
     */
    private TeamInfo teamInfo;
    /**
     * Kept in a field so onInAppSharingItemClick can dismiss the same dialog it opened.
     */
    private ShareDialog shareDialog;

    /**
     * Launches this screen for the given team id; the id is the only input the activity needs.
     */
    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, NimTeamManagementActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        context.startActivity(intent);
    }

    @Override
    protected void init() {
        initTitleBar(getString(R.string.text_team_info_title));
        mBinding.setClickListener(this);
        setOnUploadListener(this);
        teamService = new TeamViewModel();
        // If there is no intent, teamId stays null and onResume queries the cache and loader with
        // a null id.
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        }
        // Icon-only title action: getText returns null and getDrawable supplies the share icon; a
        // tap builds a fresh ShareDialog each time and reports back through this activity's
        // listener methods.
        mBinding.titleBar.addAction(new TitleBar.Action() {
            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.ic_share;
            }

            @Override
            public void performAction(View view) {
                shareDialog = new ShareDialog(NimTeamManagementActivity.this);
                shareDialog.setShareDialogListener(NimTeamManagementActivity.this);
                shareDialog.show();
            }
        });
        mBinding.promptSwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                // A toggle before the team has loaded does nothing: no request is sent and the
                // switch is not restored.
                if (teamInfo == null)  return;
                // The switch stays disabled until the request finishes, so a second toggle cannot
                // start an overlapping request.
                mBinding.promptSwitch.setEnabled(false);
                // Saved before the request so a failure can put the switch back to its earlier
                // state.
                final boolean oldPrompt = teamInfo.isPromt();
                teamService.setNotificationMuted(teamInfo.getId(), String.valueOf(AuthModel.get().getCurrentUid()), isOn)
                .compose(bindToLifecycle())
                .subscribe((r, e) -> {
                    mBinding.promptSwitch.setEnabled(true);
                    if (e != null) {
                        e.printStackTrace();
                        toast("操作失败");
                        mBinding.promptSwitch.setOn(oldPrompt, true, false);
                    } else {
                        // The flag and cache change only after the server confirms, so a failed
                        // call leaves teamInfo as it was.
                        teamInfo.setPromt(isOn);
                        TeamModel.get().setTeamInfoCache(teamInfo.getTid(), teamInfo);
                    }
                });
            }
        });

        mBinding.verifySwitch.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(boolean isOn) {
                if (teamInfo == null)  return;
                mBinding.verifySwitch.setEnabled(false);
                // The value restored on failure comes from TeamModel's current team info, not from
                // the teamInfo field.
                final boolean oldValue = TeamModel.get().getCurrentTeamInfo().isVerify();
                teamService.updateJoinAuthMethod(teamInfo.getId(), isOn)
                    .compose(bindToLifecycle())
                    .subscribe((r, e) -> {
                        mBinding.verifySwitch.setEnabled(true);
                        if (e != null) {
                            e.printStackTrace();
                            toast("更新加入方式失败");
                            mBinding.verifySwitch.setOn(oldValue, true, false);
                        } else {
                            // Uses the flag returned by the server, not isOn, and caches the
                            // returned TeamInfo, so the label below matches what the server
                            // stored.
                            teamInfo.setVerify(r.isVerify());
                            TeamModel.get().setTeamInfoCache(r.getTid(), r);
                            mBinding.joinAuthText.setText(r.isVerify() ? getString(R.string.text_team_join_auth_on) : getString(R.string.text_team_join_auth_off));
                        }
                    });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A cache lookup that throws is only logged; teamInfo then keeps its earlier value,
            // and if that is null the team is loaded from the server.
            teamInfo = TeamModel.get().getTeamInfoCache(teamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (teamInfo == null) {
            // Bound until DESTROY rather than the next pause, so a load that finishes while the
            // screen is in the background is still applied.
            teamService.loadTeamInfo(teamId)
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe((r, e) -> handleTeamInfo(r, e));
        } else {
            mBinding.setTeamInfo(teamInfo);
            mBinding.joinAuthText.setText(teamInfo.isVerify() ? getString(R.string.text_team_join_auth_on) : getString(R.string.text_team_join_auth_off));
            updateViewsForRole(teamInfo.getRole());
        }
    }

    /**
     * Success caches the team under teamId, binds it, stores it in teamInfo and applies the role
     * layout; an error shows its message and closes the screen, because nothing here works without
     * the team.
     */
    private void handleTeamInfo(TeamInfo r, Throwable e) throws Exception {
        if (e != null) {
            toast(e.getMessage());
            finish();
        } else if (r != null) {
            TeamModel.get().setTeamInfoCache(teamId, r);
            mBinding.setTeamInfo(r);
            teamInfo = r;
            mBinding.joinAuthText.setText(r.isVerify() ? getString(R.string.text_team_join_auth_on) : getString(R.string.text_team_join_auth_off));
            updateViewsForRole(r.getRole());

        }
    }

    /**
     * Only hides or shows rows and never restores them; role 2 hides the most rows, role 3 hides
     * join auth and admin rows, role 1 shows join auth and loads family info, and any other role
     * keeps the layout as inflated.
     */
    private void updateViewsForRole(int role) {
        switch (role) {
            case 2:
                mBinding.actionButton.setText(R.string.btn_text_quit_team);
                mBinding.memberLayout.setVisibility(View.GONE);
                mBinding.divider2.setVisibility(View.GONE);
                mBinding.teamNameLayout.setVisibility(View.GONE);
                mBinding.divider3.setVisibility(View.GONE);
                mBinding.joinAuthLayout.setVisibility(View.GONE);
                mBinding.divider4.setVisibility(View.GONE);
                mBinding.authenticationLayout.setVisibility(View.GONE);
                mBinding.divider5.setVisibility(View.GONE);
                break;
            case 3:
                mBinding.actionButton.setText(R.string.btn_text_quit_team);
                mBinding.joinAuthLayout.setVisibility(View.GONE);
                mBinding.adminLayout.setVisibility(View.GONE);
                mBinding.adminDivider.setVisibility(View.GONE);
                break;
            case 1:
                mBinding.actionButton.setText(R.string.btn_text_delete_team);
                mBinding.joinAuthLayout.setVisibility(View.VISIBLE);
                // Whether the authentication row appears for role 1 depends on the family data
                // fetched there, not on the team.
                loadFamilyInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Team sharing is sent only for request code 102 with RESULT_OK; cancelling the picker
        // does nothing.
        if (requestCode == 102 && resultCode == RESULT_OK ) {
            String targetUid = data.getStringExtra("EXTRA_TARGET_UID");
            String targetName = data.getStringExtra("EXTRA_TARGET_NAME");
            // Falls back to session type 1 when the result omits EXTRA_SESSION_TYPE; the message
            // carries the TeamInfo currently bound to the layout.
            int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
            IMNetEaseManager.get().sendSharingTeamMessage(sessionType, targetUid, mBinding.getTeamInfo());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_set_team_managers:
                if (teamInfo == null) return;
                if (teamInfo.getRole() == 3) {
                    return;
                }
                TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 2);
                break;
            case R.id.rl_team_member_count:
                if (teamInfo == null) return;
                // The member list mode comes from the cached team's role: role 1 or 2 opens mode
                // 1, any other role opens mode 0.
                if (TeamModel.get().getTeamInfoCache(teamInfo.getTid()).getRole() == 1
                        || TeamModel.get().getTeamInfoCache(teamInfo.getTid()).getRole() == 2) {
                    TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 1);
                } else {
                    TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 0);
                }
                break;
            case R.id.rl_team_mute_member:
                if (teamInfo == null) return;
                if (teamInfo.getRole() == 3) {
                    return;
                }
                TeamMemberListActivity.start(this, teamInfo.getTid(), teamInfo.getId(), 3);
                break;
            case R.id.rl_team_icon:
                if (teamInfo == null) return;
                if (teamInfo.getRole() == 3) {
                    return;
                }
                showTakePhotoOperationDialog();
                break;
            case R.id.rl_team_name:
                if (teamInfo == null) return;
                if (teamInfo.getRole() == 3) {
                    return;
                }
                UpdateTeamNameActivity.start(this, teamInfo.getTid());
                break;
            case R.id.rl_clear_chat_history:
                showClearChatDialog();
                break;
            case R.id.btn_operation:
                if (teamInfo == null) return;
                // Roles 2 and 3 quit the team, role 1 deletes it; any other role does nothing,
                // which matches updateViewsForRole leaving the button text as inflated.
                switch (teamInfo.getRole()) {
                    case 2:
                    case 3:
                        showQuitTeamDialog();
                        break;
                    case 1:
                        showDeleteTeamDialog();
                        break;
                }
                break;

            case R.id.rl_group_statistics: //群统计
                if (teamInfo == null) return;
                TeamWeeklyBillActivity.start(this, teamInfo.getId());
                break;
            default:
                break;
        }

    }

    /**
     * Shows a one-choice popup with a cancel label; with no dialog manager available, nothing is
     * shown and nothing is cleared.
     */
    private void showClearChatDialog() {
        List<DialogButton> dialogButtons = new ArrayList<>();
        dialogButtons.add(new DialogButton(getString(R.string.text_clear_chat_history), () -> clearChatHistory()));
        DialogManager dialogManager = getDialogManager();
        if (dialogManager != null) {
            dialogManager.showPopupDialog(dialogButtons,getString(R.string.cancel));
        }
    }

    private void clearChatHistory() {
        teamService.clearChatHistory(teamId);
        // After the history is cleared, the open message list is notified so it can empty itself;
        // the success toast appears without waiting for any result.
        MessageListPanelHelper.getInstance().notifyClearMessages(teamId);
        toast("清空成功");
    }

    private void showDeleteTeamDialog() {
        // The team is deleted only if the user confirms; the confirmation is the sole guard before
        // deleteTeam.
        getDialogManager().showOkDialog(getString(R.string.tips_delete_team), () -> deleteTeam());
    }

    /**
     * 删除群
     */
    private void deleteTeam() {
        // Sends both the team id and the team's uid; the screen stays open until the result
        // arrives.
        teamService.deleteTeam(teamInfo.getId(), teamInfo.getUid())
                .compose(bindToLifecycle())
                .subscribe((v, e) -> onDeleteTeamResult(v, e));
    }

    /**
     * Success posts TeamEvent operation 1 and closes the screen; failure keeps it open and adds
     * the error message to the toast.
     */
    private void onDeleteTeamResult(String v, Throwable e) throws Exception {
        if (e != null) {
            e.printStackTrace();
            toast("删除失败"+e.getMessage());
        } else {
            toast("删除成功");
            EventBus.getInstance().post(new TeamEvent().setOperation(1));
            finish();
        }
    }

    /**
     * 显示退出群对话框
     */
    private void showQuitTeamDialog() {
        // The prompt is passed as three pieces with the team name in the middle, so the dialog can
        // build the sentence around the name.
        String[] strings = {"退出后将收不到群消息，确认退出", teamInfo.getName(), "总群吗？"};
        getDialogManager().showChoiceDialogDefaultTitle(strings,
                () -> quitTeam()
        );
    }

    /**
     * 退出群
     */
    private void quitTeam() {
        teamService.quitTeam(teamInfo.getId())
                .compose(bindToLifecycle())
                .subscribe((v, e) -> onQuitTeamResult(v, e));
    }

    /**
     * Mirrors onDeleteTeamResult but posts operation 2, letting subscribers tell a quit from a
     * delete.
     */
    private void onQuitTeamResult(String v, Throwable e) throws Exception {
        if (e != null) {
            e.printStackTrace();
            toast("退出失败"+e.getMessage());
        } else {
            toast("退出成功");
            EventBus.getInstance().post(new TeamEvent().setOperation(2));
            finish();
        }
    }


    @Override
    public void onInAppSharingItemClick() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        SelectFriendActivity.startForSharingTeam(this);
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        // Before the team loads, picking a platform does nothing; afterwards the share uses the
        // team's family id, icon and name, and the result or error message is shown as a toast.
        if (teamInfo != null) {
            ShareModel.get().shareFamilyTeam(platform, teamInfo.getFamilyId(), teamInfo.getIcon(), teamInfo.getName())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<String>() {

                        @Override
                        public void onSuccess(String msg) {
                            toast(msg);
                        }

                        @Override
                        public void onSubscribe(Disposable b) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });
        }
    }

    @Override
    public void onUploadSuccess(String url) {
        teamService.updateTeamIcon(teamInfo.getId(), url)
                .compose(bindToLifecycle())
                .subscribe((r, e) -> onUploadAvatarResult(url, r, e));
    }

    /**
     * On success the new image is shown straight from the uploaded URL and the returned TeamInfo
     * replaces the cached one; on failure the old avatar stays and only a toast appears.
     */
    private void onUploadAvatarResult(String url, TeamInfo r, Throwable e) throws Exception {
        if (e != null) {
            e.printStackTrace();
            toast("更新群头像失败");
        } else {
            GlideApp.with(this)
                .load(url)
                .dontAnimate()
                .into(mBinding.avatarImage);
            TeamModel.get().setTeamInfoCache(r.getTid(), r);
        }
    }

    /**
     * Runs only when the user has a family; the authentication row is shown when that family's
     * isOpenMoney is true and hidden otherwise, and a failed load leaves the row as it was.
     */
    private void loadFamilyInfo() {
        if (FamilyModel.Instance().getMyFamily() != null) {
            FamilyModel.Instance().loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new SingleObserver<FamilyInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onSuccess(FamilyInfo familyInfo) {
                            if (familyInfo.isOpenMoney()) {
                                mBinding.authenticationLayout.setVisibility(View.VISIBLE);
                            } else {
                                mBinding.authenticationLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }
}
