/*
 * Runs a hall team chat screen. It wraps a team chat fragment and keeps the toolbar title, warning
 * banner, member-list icon and settings icon in step with the NIM team record. It also loads the
 * hall team detail that the member-list pages need. onCreate wires the views, starts the listeners
 * and calls loadTeamInfo, which takes the team from the local provider or fetches it and passes it
 * to updateTeam; the team-change observers call updateTeam again later. RxBus team events either
 * reload team data or redraw one message row, and EventBus delivers the @-mention event. onDestroy
 * resets the manager and removes the observer and EventBus registrations, while the RxBus
 * subscription ends by itself at DESTROY.
 */
package com.dratavan.erban.module_hall.team.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.common.activity.ToolBarOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.module_hall.team.HallTeamManager;
import com.dratavan.erban.team.view.TeamChatFragment;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallTeamMessageActivity extends BaseMessageActivity {

    /**
     * Created in createMessageFragment. updateTeam, the observers and the RxBus handler all
     * dereference it, so none of them may run before it exists.
     */
    private TeamChatFragment messageFragment4;

    private View invalidTeamTip;
    private TextView invalidTeamText;
    /**
     * NIM team last passed to updateTeam. It is null until the first successful load, and the team
     * observers ignore changes while it is null.
     */
    private Team currentTeam;

    private ImageView teamMemberListIcon;
    ImageView ivSetting;
    private TeamViewModel teamHelper;
    /**
     * Hall team detail from HTeamModel, set asynchronously by setTeamInfo. It stays null until
     * that request emits, and the @-mention handler does nothing until then.
     */
    private HTeamInfo hTeamInfo;

    /**
     * Opens the chat for the team id passed as account. SINGLE_TOP with CLEAR_TOP brings an
     * instance already in the task forward and clears the activities above it, rather than
     * stacking a second copy.
     */
    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, HallTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "群聊";
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // Extras can be null when the intent carries none; the fragment then gets null arguments
        // and no session type.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.putSerializable("type", SessionTypeEnum.Team);
        }
        messageFragment4 = new TeamChatFragment();
        messageFragment4.setArguments(extras);
        messageFragment4.setContainerId(R.id.message_fragment_container);
        // Both levels come only from cached data. If the login user, its level or the init info is
        // not cached, the matching setter is not called.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (null != userInfo) {
            UserLevelVo userLevelVo = userInfo.getUserLevelVo();
            if (null != userLevelVo) {
                messageFragment4.setCurrentLevel(userLevelVo.experLevelSeq);
            }
        }
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (null != initInfo) {
            messageFragment4.setLimitLevel(initInfo.getPrivateChatLevelNo());
        }
        return messageFragment4;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hall_team_message;
    }

    protected void initCustomization() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        teamMemberListIcon = (ImageView) findViewById(R.id.iv_team_member_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills ivSetting, which applyTeamSettings needs, so this must stay before
        // loadTeamInfo.
        ButterKnife.bind(this);
        HallTeamManager.getInstance().init(account);
        // Must run before openTeamManagementPage, which attaches a listener to the
        // teamMemberListIcon found here.
        initCustomization();
        teamHelper = new TeamViewModel();
        openTeamManagementPage();
        registerObservers(true);

        // Events are handled on the main thread, and the subscription is disposed at DESTROY.
        // Operations 1 and 2 reload team data; operation 3 finds the row for the event's message
        // id and redraws only that row.
        RxBus.getInstance()
                .toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TeamEvent>() {
                    @Override
                    public void accept(TeamEvent event) throws Exception {
                        int operation = event.getOperation();
                        if (operation == 1 || operation == 2) {
                            loadTeamInfo();
                        } else if (operation == 3) {
                            MessageListPanelEx messageListPanelEx = messageFragment4.getMessageListPanel();
                            messageListPanelEx
                                    .refreshViewHolderByIndex(messageListPanelEx.getItemIndex(event.getMsgUuid()));
                        }
                    }
                });
        // Registers openAitTeamMemberPage; the unregister in onDestroy is its pair.
        EventBus.getDefault().register(this);
        // Runs last so the fragment, views and observers are ready before updateTeam touches them.
        loadTeamInfo();
    }

    /**
     * The settings icon is shown and clickable only when team.isMyTeam() is true; otherwise it is
     * hidden.
     */
    private void applyTeamSettings(Team team) {
        initTitleBar(team.getName());
        if (team.isMyTeam()) {
            ivSetting.setVisibility(View.VISIBLE);
            ivSetting.setOnClickListener(this::onSettingClick);
        } else {
            ivSetting.setVisibility(View.GONE);
        }
    }

    private void onSettingClick(View view) {
        TeamInfoShowActivity.start(context, account);
    }

    @Override
    protected void onDestroy() {
        // Undoes the manager init done with account in onCreate, then drops the observer and
        // EventBus registrations. Without these, callbacks would keep pointing at a destroyed
        // activity.
        super.onDestroy();
        HallTeamManager.getInstance().reset();
        registerObservers(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread for each @-mention event. It opens the member picker only when the
     * text is non-empty and ends with '@': for example 'hi @' opens it and 'hi' does not. It does
     * nothing until hTeamInfo has arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAitTeamMemberPage(AitContactActionEvent event) {
        String content = event.getContent();
        if (content != null
                && !Objects.equals(content, "")
                && content.endsWith("@")) {
            if (hTeamInfo == null) return;
            HTeamMemberListActivity.start(this, hTeamInfo, 3, 16);
        }
    }

    public void openTeamManagementPage() {
        teamMemberListIcon.setOnClickListener(view -> onTeamManagementClick(view));
    }

    /**
     * Lists the hall team's members; depends on hTeamInfo, which setTeamInfo sets.
     */
    private void onTeamManagementClick(View view) {
        HTeamMemberListActivity.start(HallTeamMessageActivity.this, hTeamInfo, 0);
    }

    /**
     * Uses the provider's cached team when there is one and otherwise fetches it asynchronously.
     * In both cases the hall detail request is also sent, so hTeamInfo is refreshed on every call;
     * that subscription is bound to the lifecycle.
     */
    private void loadTeamInfo() {
        Team t = NimUIKit.getTeamProvider().getTeamById(account);
        if (t != null) {
            updateTeam(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(account, (success, t1, code) -> {
                onTeamInfoFetched(success, t1, code);
            });
        }

        HTeamModel.get().getDetailHTeamInfo(account).compose(bindToLifecycle())
                .subscribe((Consumer<HTeamInfo>) this::setTeamInfo);
    }


    /**
     * A failure, or a success with no team, only shows a toast; the current team and views stay as
     * they were.
     */
    private void onTeamInfoFetched(boolean success, Team team, int code) {
        if (success && team != null) {
            updateTeam(team);
        } else {
            showFetchFailure();
        }
    }

    private void setTeamInfo(HTeamInfo hTeamInfo) throws Exception {
        this.hTeamInfo = hTeamInfo;
    }

    private void showFetchFailure() {
        toast("获取群组信息失败!");
    }

    /**
     * The single point where team state reaches the UI. It stores the team, hands it to the
     * fragment, then sets the title, banner text and the visibility of the banner and icons.
     * Example: a team named 'Club' with 12 members gets the title 'Club(12人)'. A member sees the
     * member-list icon and no banner; a non-member sees the banner and no icon.
     */
    private void updateTeam(Team team) {
        if (team == null) {
            return;
        }
        this.currentTeam = team;
        messageFragment4.setTeam(team);
        setTitle(currentTeam == null ? account : currentTeam.getName() + "(" + currentTeam.getMemberCount() + "人)");
        // Normal teams get their own invalid-team text; every other type uses team_invalid_tip.
        invalidTeamText.setText(currentTeam.getType() == TeamTypeEnum.Normal
                ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(currentTeam.isMyTeam() ? View.GONE : View.VISIBLE);

        teamMemberListIcon.setVisibility(currentTeam.isMyTeam() ? View.VISIBLE : View.GONE);
        applyTeamSettings(currentTeam);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getToolBar().setTitle(title);
    }

    /**
     * ************************* 观察者 ************************
     */

    private void registerObservers(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * Reacts only to the team on screen, matched by id. The first match is applied and the rest of
     * the list is skipped.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (currentTeam == null) {
                return;
            }
            for (Team team : teams) {
                if (team.getId().equals(currentTeam.getId())) {
                    updateTeam(team);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || currentTeam == null) {
                return;
            }
            if (team.getId().equals(currentTeam.getId())) {
                updateTeam(team);
            }
        }
    };

    /**
     * Member updates redraw the message list; removals are only logged.
     */
    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onUpdateTeamMember(List<TeamMember> member) {
            messageFragment4.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Every friend or blacklist change redraws the whole message list.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            messageFragment4.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            messageFragment4.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            messageFragment4.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            messageFragment4.refreshMessageList();
        }
    };
}
