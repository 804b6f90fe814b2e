/*
 * Shows a team's details and routes each row to the matching editing or member screen. The screen
 * starts from a team id and asks the presenter to load that team. onGetHTeamInfo stores the bean,
 * fills the views and sets which rows are usable according to the member's role. The same method
 * runs again when an EventBus update event arrives for this team id. Each click handler, the
 * notify switch and the icon upload callback do nothing until a team has been stored. The bottom
 * button either dismisses or quits the team, depending on the role.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.coorchice.library.SuperTextView;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.orhanobut.logger.Logger;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpTakePhotoActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.TutuSwitchView;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.module_hall.team.presenter.TeamInfoShowPresenter;
import com.dratavan.erban.module_hall.team.view.TeamInfoShowView;
import com.dratavan.erban.module_hall.team.view.widget.GridMemberView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.module_hall.team.event.HteamInfoUpdateInfoEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(TeamInfoShowPresenter.class)
public class TeamInfoShowActivity extends BaseMvpTakePhotoActivity<TeamInfoShowView, TeamInfoShowPresenter>
        implements BaseMvpTakePhotoActivity.OnUploadListener, TeamInfoShowView {

    /**
     * Carries the team id, which is used to load the team, to match update events and to clear the
     * chat history.
     */
    public static final String EXTRA_TEAM_ID = "EXTRA_TEAM_ID";

    private static final String TAG = "TeamInfoShowActivity";

    TitleBar titleBar;
    CircleImageView ivTeamIcon;
    TextView tvTeamIcon;
    LinearLayout rlTeamIcon;
    ImageView ivTeamNameArrow;
    TextView tvTeamName;
    ImageView ivTeamIconMore;
    GridMemberView gmvAllMembers;
    LinearLayout llCheckAllMember;
    LinearLayout rlTeamName;
    LinearLayout llTeamMuteMember;
    View viewMuteLine;
    LinearLayout rlSetTeamManagers;
    ImageView ivManagerArrow;
    GridMemberView gmvAdminMembers;
    TutuSwitchView switchMessageNotifyType;
    SuperTextView btnOperation;
    RelativeLayout rlClearChatHistory;
    TextView tvTeamType;
    ImageView ivNoticeArrow;
    TextView tvTeamNotice;
    LinearLayout llSetHteamNotice;


    /**
     * Null when the start intent had no id extra.
     */
    private String teamId;
    /**
     * Null until the first load or a matching update event; handlers that need the chat id return
     * early while it is null.
     */
    private HTeamInfo teamInfo;

    public static void start(Context context, String teamId) {
        Intent intent = new Intent(context, TeamInfoShowActivity.class);
        intent.putExtra(EXTRA_TEAM_ID, teamId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_info_edit);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so update events reach this screen for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        init();
    }

    protected void init() {
        initTitleBar(getString(R.string.lu_team_info));

        setOnUploadListener(this);
        if (getIntent() != null) {
            teamId = getIntent().getStringExtra(EXTRA_TEAM_ID);
        }
        Logger.i("服务器群id=" + teamId);
        getMvpPresenter().loadTeamInfo(teamId);
        // The listener is attached after the load request, and setPromptStatus ignores toggles
        // until teamInfo is set.
        switchMessageNotifyType.setOnSwitchStateChangeListener(TeamInfoShowActivity.this::setPromptStatus);
    }

    /**
     * Disables the switch until onUpdatePromptStatus or onUpdatePromptStatusFailed turns it back
     * on. The switch's visible state is not reverted on failure.
     */
    private void setPromptStatus(boolean on) {
        if (teamInfo == null) {
            return;
        }
        switchMessageNotifyType.setEnabled(false);
        getMvpPresenter().updateTeamPrompt(teamInfo.getChatId(),on);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showOperationDialog() {
        List<DialogButton> items = new ArrayList<>();
        items.add(new DialogButton(getString(R.string.text_clear_chat_history), TeamInfoShowActivity.this::clearChatHistory));

        DialogManager dialogManager = getDialogManager();
        if (dialogManager != null) {
            dialogManager.showPopupDialog(items, getString(R.string.cancel));
        }
    }

    /**
     * Clears the stored history through the model, then tells the message panel to drop messages
     * for the same id, so an open chat view empties as well.
     */
    private void clearChatHistory() {
        HTeamModel.get().clearChattingHistory(String.valueOf(teamId));
        MessageListPanelHelper.getInstance().notifyClearMessages(String.valueOf(teamId));
        toast("清空成功");
    }


    @Override
    public void onUploadSuccess(final String url) {
        if (teamInfo == null) {
            return;
        }
        HTeamModel.get().updateTeamInfo(teamInfo.getChatId(), url, null, null)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver() {
                    @Override
                    public void onSuccess(Object o) {
                        showTeamIcon((String) o);
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        toast(errorMsg);
                    }

                    public void showTeamIcon(String data) {
                        ImageLoader.loadUserHeadUrl(url, ivTeamIcon);
                    }
                });
    }

    /**
     * Runs for the initial load and again for each matching update event, so every view state is
     * set again on each call rather than only changed.
     */
    public void onGetHTeamInfo(HTeamInfo bean) {
        this.teamInfo = bean;
        // Type 1 shows the public label; any other value shows the internal label.
        tvTeamType.setText(teamInfo.getType() == 1 ? "公开群" : "内部群");
        ImageLoader.loadUserHeadUrl(teamInfo.getIcon(), ivTeamIcon);
        tvTeamName.setText(bean.getName());
        List<String> avatars = teamInfo.getMemberAvatars();
        // A null list is replaced by an empty one so the trimming loop and setData get a list.
        if (avatars == null) {
            avatars = new ArrayList<>();
        }
        if (TextUtils.isEmpty(teamInfo.getNotice())) {
            tvTeamNotice.setText("未设置");
        } else {
            tvTeamNotice.setText(teamInfo.getNotice());
        }
        // Keeps only the first ten avatars by removing index 10 until the size is 10. For example,
        // 13 avatars take three removals and leave indices 0 to 9.
        while (avatars.size() > 10) {
            avatars.remove(10);
        }
        gmvAllMembers.setData(avatars);
        // The manager avatars are passed as they are, with no null check and no cap.
        gmvAdminMembers.setData(teamInfo.getManagerAvatars());
        switchMessageNotifyType.setOn(teamInfo.isPromptStatus());

        // Role 1 can edit every row and gets the dismiss button. Role 2 can only edit the notice.
        // Any other role can edit nothing and has the mute row hidden. Arrows are made INVISIBLE
        // so they keep their space, while the mute row and its divider are made GONE.
        switch (teamInfo.getRole()) {
            case 1:
                //群主
                ivTeamNameArrow.setVisibility(View.VISIBLE);
                rlTeamName.setClickable(true);
                btnOperation.setText("解散群");
                rlTeamIcon.setClickable(true);
                ivTeamIconMore.setVisibility(View.VISIBLE);
                rlTeamName.setClickable(true);
                ivTeamNameArrow.setVisibility(View.VISIBLE);
                rlSetTeamManagers.setClickable(true);
                ivManagerArrow.setVisibility(View.VISIBLE);
                llSetHteamNotice.setClickable(true);
                ivNoticeArrow.setVisibility(View.VISIBLE);

                llTeamMuteMember.setVisibility(View.VISIBLE);
                viewMuteLine.setVisibility(View.VISIBLE);
                break;
            // A manager loses the icon, name and manager rows but keeps the notice row and the
            // mute-member row.
            case 2:
                //管理员
                ivTeamNameArrow.setVisibility(View.INVISIBLE);
                rlTeamName.setClickable(false);
                btnOperation.setText("退出群");
                rlTeamIcon.setClickable(false);
                ivTeamIconMore.setVisibility(View.INVISIBLE);
                rlTeamName.setClickable(false);
                ivTeamNameArrow.setVisibility(View.INVISIBLE);
                rlSetTeamManagers.setClickable(false);
                ivManagerArrow.setVisibility(View.INVISIBLE);
                llSetHteamNotice.setClickable(true);
                ivNoticeArrow.setVisibility(View.VISIBLE);

                llTeamMuteMember.setVisibility(View.VISIBLE);
                viewMuteLine.setVisibility(View.VISIBLE);
                break;
            // Role 3 and any unknown role share the read-only layout.
            case 3:
                //普通成员
            default:
                ivTeamNameArrow.setVisibility(View.INVISIBLE);
                rlTeamName.setClickable(false);
                btnOperation.setText("退出群");
                rlTeamIcon.setClickable(false);
                ivTeamIconMore.setVisibility(View.INVISIBLE);
                rlTeamName.setClickable(false);
                ivTeamNameArrow.setVisibility(View.INVISIBLE);
                rlSetTeamManagers.setClickable(false);
                ivManagerArrow.setVisibility(View.INVISIBLE);
                llSetHteamNotice.setClickable(false);
                ivNoticeArrow.setVisibility(View.INVISIBLE);

                llTeamMuteMember.setVisibility(View.GONE);
                viewMuteLine.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Delivered on the main thread because it updates views. Objects.equals tolerates a null
     * teamId, and events for other teams are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHteamInfoUpdateInfoEvent(HteamInfoUpdateInfoEvent event) {
        if (Objects.equals(teamId, event.getData().getTid())) {
            onGetHTeamInfo(event.getData());
        }
    }

    /**
     * A failed load closes the screen, because the other actions need teamInfo.
     */
    @Override
    public void onGetHTeamInfoFailed(String errorMsg) {
        toast(errorMsg);
        finish();
    }


    @Override
    public void onUpdatePromptStatus(boolean promptStatus) {
        switchMessageNotifyType.setEnabled(true);
    }

    @Override
    public void onUpdatePromptStatusFailed(String errorMsg) {
        toast(errorMsg);
        switchMessageNotifyType.setEnabled(true);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dispatches by the clicked view's id. The member list's third argument follows the row: 0 for
     * all members, 1 for the mute row and 2 for the manager row.
     */
    public void onViewClicked(View view) {
        if (teamInfo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_team_icon:
                showTakePhotoOperationDialog();
                break;
            case R.id.rl_team_name:
                // The editor receives the current teamInfo bean, so it edits the values held at
                // the time of the click.
                TeamEditActivity.start(context, TeamEditActivity.TYPE_EDIT_TEAM_NAME, teamInfo);
                break;
            case R.id.ll_check_all_member:
                HTeamMemberListActivity.start(this, teamInfo, 0);
                break;
            case R.id.ll_team_mute_member:
                HTeamMemberListActivity.start(this, teamInfo, 1);
                break;
            case R.id.rl_set_team_managers:
                HTeamMemberListActivity.start(this, teamInfo, 2);
                break;
            case R.id.ll_set_hteam_notice:
                TeamEditActivity.start(context, TeamEditActivity.TYPE_EDIT_TEAM_NOTICE, teamInfo);
                break;
            case R.id.rl_clear_chat_history:
                showOperationDialog();
                break;
            case R.id.btn_operation:
                // Role 1 gets the dismissal warning; every other role gets the quit warning.
                String content = teamInfo.getRole() == 1 ? "解散群将会清除所有群聊信息，确认解散吗？" : "退出群将会清除群聊信息，确认退出吗？";
                getDialogManager().showDefaultOkCancel(content, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        // The role is read again when the user confirms, so an update event that
                        // arrived during the dialog decides between delete and quit. Either call
                        // closes the screen on success and shows a toast and stays on failure.
                        if (teamInfo.getRole() == 1) {
                            //解散
                            HTeamModel.get().deleteHteam(teamInfo.getChatId())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BeanObserver() {

                                        @Override
                                        public void onSuccess(Object o) {
                                            exitAfterSuccess((String) o);
                                        }

                                        @Override
                                        public void onErrorMsg(String errorMsg) {
                                            toast(errorMsg);

                                        }

                                        public void exitAfterSuccess(String data) {
                                            finish();
                                        }
                                    });
                        } else {
                            //退出
                            HTeamModel.get().quitHteam(teamInfo.getChatId())
                                    .compose(bindToLifecycle())
                                    .subscribe(new BeanObserver() {

                                        @Override
                                        public void onSuccess(Object o) {
                                            exitAfterSuccess((String) o);
                                        }

                                        @Override
                                        public void onErrorMsg(String errorMsg) {
                                            toast(errorMsg);
                                        }

                                        public void exitAfterSuccess(String data) {
                                            finish();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            default:
                break;
        }
    }
}
