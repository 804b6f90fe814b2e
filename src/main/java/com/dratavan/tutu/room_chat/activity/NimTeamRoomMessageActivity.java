/*
 * Shows a team chat session inside a room, hosting a TeamChatFragment for the team id passed as
 * the "account" extra. createMessageFragment builds the fragment and keeps it in messageFragment7,
 * which the observers, event handlers and family-info callback all use. onCreate binds views and
 * sets up the team, member and contact observers plus RxBus, room-event and EventBus
 * subscriptions, and onDestroy removes the observer and EventBus registrations. onStart rebuilds
 * the input panel's actions from family settings. onResume refreshes the team from the provider or
 * by fetching it, and caches its TeamInfo in TeamModel.
 */
package com.dratavan.tutu.room_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.team.view.TeamMemberListActivity;
import com.dratavan.erban.team.view.TeamChatFragment;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.erban.ui.im.actions.FamilyGameAction;
import com.dratavan.erban.ui.im.actions.LuckyMoneyAction;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.tutu.room_chat.event.RoomExitEvent;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NimTeamRoomMessageActivity extends BaseMessageActivity {


    // 聊天对象
    private Team currentTeam;
    private TextView toolbarTitle;
    private TeamViewModel teamHelper;
    /**
     * Set only by createMessageFragment; the observers, onTeamEvent and reloadActions dereference
     * it directly, so it must be assigned before any of them runs.
     */
    private TeamChatFragment messageFragment7;

    /**
     * Opens the session for team id tid with the shared team customization; CLEAR_TOP with
     * SINGLE_TOP reuses an instance already in the task and clears the activities above it, rather
     * than stacking a second copy.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamRoomMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private View invalidTeamView;
    private TextView invalidTeamText;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_room_message;
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected void initViews() {

    }

    /**
     * findViewById here relies on the content view already being set by the time onCreate calls
     * this; setTitle ignores calls made before toolbarTitle is bound.
     */
    protected void initCustomization() {

        invalidTeamView = findViewById(R.id.invalid_team_tip);
        invalidTeamText = findViewById(R.id.invalid_team_text);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        // Unlike back, a tap on the root area also posts RoomExitEvent, which RoomMsgActivity
        // subscribes to, so the message panel underneath closes too.
        findViewById(R.id.root_view).setOnClickListener(this::onRootClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onRootClicked(View view) {
        EventBus.getDefault().post(new RoomExitEvent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomization();
        teamHelper = new TeamViewModel();
        // Passing true registers and false unregisters the same three observer instances;
        // onDestroy makes the false call.
        registerObservers(true);

        // Operations 1 and 2 reload the team and operation 3 redraws one message row; results come
        // back on the main thread because the handlers touch views, and the subscription ends at
        // DESTROY.
        com.dratavan.xchat_android_library.event.RxBus.getInstance().toObservable(TeamEvent.class)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTeamEvent);

        // Room events that pass isTargetRoomEvent close this screen; bindToLifecycle on a
        // subscription made in onCreate disposes it at onDestroy.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(this.bindToLifecycle())
                .filter(NimTeamRoomMessageActivity::isTargetRoomEvent)
                .subscribe(this::onRoomEvent);


        // Lets openAitTeamMemberPage receive AitContactActionEvent; onDestroy removes this
        // registration.
        EventBus.getDefault().register(this);
    }

    private void onTeamEvent(TeamEvent event) throws Exception {
        switch (event.getOperation()) {
            case 1:
            case 2:
                refreshTeam();
                break;
            case 3:
                // Finds the list position of the message with this UUID and refreshes only that
                // row, not the whole list.
                MessageListPanelEx listPanelEx = messageFragment7.getMessageListPanel();
                listPanelEx.refreshViewHolderByIndex(listPanelEx.getItemIndex(event.getMsgUuid()));
                break;

        }

    }

    /**
     * Only event code 2 passes; every other room event is ignored.
     */
    private static boolean isTargetRoomEvent(RoomEvent event) throws Exception {
        return event.getEvent() == 2;
    }

    private void onRoomEvent(RoomEvent event) throws Exception {
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so family setting changes are applied when the user comes back to
        // this screen.
        loadFamilyInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on each resume picks up name, member count and membership changes made while
        // the screen was hidden.
        refreshTeam();
    }

    private void loadFamilyInfo() {
        // A user without a family keeps the current input panel; no request is made.
        if (FamilyModel.Instance().getMyFamily()==null)return;
        FamilyModel.Instance().loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FamilyInfo familyInfo) {
                        reloadActions(familyInfo);
                    }

                    // With money enabled, the panel gets image and lucky-money actions, plus a
                    // game action if games are also enabled; otherwise it gets only the image
                    // action. Example: isOpenMoney true and isOpenGame false gives two actions.
                    // isOpenGame is read only inside the money branch, so games without money
                    // still yield just the image action. Stickers stay on in both branches.
                    private void reloadActions(FamilyInfo familyInfo) {
                        if (familyInfo.isOpenMoney()) {
                            SessionCustomization sessionCustomization = new SessionCustomization();
                            ArrayList baseActions = new ArrayList<>();
                            // The lambda reads the user's level each time ImageAction calls it,
                            // not once when the panel is built.
                            baseActions.add(new ImageAction(() -> getLevelWithGame()));
                            baseActions.add(new LuckyMoneyAction());
                            if (familyInfo.isOpenGame()) {
                                baseActions.add(new FamilyGameAction());
                            }
                            sessionCustomization.actions = baseActions;
                            sessionCustomization.withSticker = true;
                            messageFragment7.reloadInputPanel(sessionCustomization);
                        } else {
                            SessionCustomization sessionCustomization = new SessionCustomization();
                            ArrayList baseActions = new ArrayList<>();
                            baseActions.add(new ImageAction(() -> getLevel()));
                            sessionCustomization.actions = baseActions;
                            sessionCustomization.withSticker = true;
                            messageFragment7.reloadInputPanel(sessionCustomization);
                        }
                    }

                    // Returns 0 when the cached login user or its level data is missing, otherwise
                    // the experience level; getLevel below computes the same value.
                    private int getLevelWithGame() {
                        if (UserModel.get().getCacheLoginUserInfo() == null) {
                            return 0;
                        }
                        if (UserModel.get().getCacheLoginUserInfo().getUserLevelVo() == null) {
                            return 0;
                        }
                        return UserModel.get().getCacheLoginUserInfo().getUserLevelVo().getExperLevelSeq();
                    }

                    private int getLevel() {
                        if (UserModel.get().getCacheLoginUserInfo() == null) {
                            return 0;
                        }
                        if (UserModel.get().getCacheLoginUserInfo().getUserLevelVo() == null) {
                            return 0;
                        }
                        return UserModel.get().getCacheLoginUserInfo().getUserLevelVo().getExperLevelSeq();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed family request only shows the error text; the input panel keeps
                        // its current actions.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAitTeamMemberPage(AitContactActionEvent event) {
        String content = event.getContent();
        if (content != null && !Objects.equals(content, "") && content.endsWith("@")) {
            TeamMemberListActivity.start(this, account, TeamModel.get().getTeamInfoCache(account).getId(), 0);
        }
    }

    /**
     * Uses the provider's cached Team when present, otherwise fetches it by callback and closes
     * the screen if that fails. Whatever the outcome, it also loads TeamInfo for the same id.
     */
    private void refreshTeam() {
        Team temp = NimUIKit.getTeamProvider().getTeamById(account);
        if (temp != null) {
            updateTeam(temp);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(account, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    onTeamFetched(success, result, code);
                }

                private void onTeamFetched(boolean success, Team team, int code) {
                    if (success && team != null) {
                        updateTeam(team);
                    } else {
                        onTeamLoadFailed();
                    }
                }
            });
        }

        teamHelper.loadTeamInfo(account)
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onTeamInfoLoaded);
    }

    /**
     * The pair holds either a value or an error; on error info is null, so nothing is written and
     * the earlier cache entries stay.
     */
    private void onTeamInfoLoaded(TeamInfo info, Throwable throwable) throws Exception {
        if (info != null) {
            TeamModel.get().setCurrentTeamInfo(info);
            TeamModel.get().setTeamInfoCache(account, info);
        }
    }

    private void onTeamLoadFailed() {
        ToastUtils.show("获取群组信息失败!");
        finish();
    }

    /**
     * Stores the team, hands it to the fragment and sets the title to name and member count; for
     * example a team named "Club" with 12 members shows "Club(12人)".
     */
    private void updateTeam(Team team) {
        if (team == null) {
            return;
        }
        currentTeam = team;
        messageFragment7.setTeam(currentTeam);
        setTitle(currentTeam == null ? account : currentTeam.getName() + "(" + currentTeam.getMemberCount() + "人)");

        // 更新UI
        invalidTeamText.setText(currentTeam.getType() == TeamTypeEnum.Normal ?
                R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        // The invalid-team tip is shown whenever the user is no longer a member of the team.
        invalidTeamView.setVisibility(currentTeam.isMyTeam() ? View.GONE : View.VISIBLE);
    }

    /**
     * Writes to the custom toolbar TextView instead of the window title; nothing happens while
     * toolbarTitle is still unbound.
     */
    @Override
    public void setTitle(CharSequence text) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(text);
        }
    }


    /**
     * 注册/注销群组、群成员和联系人变化监听
     */
    private void registerObservers(boolean register) {

        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);

        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);

        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);

    }

    /*******************************
     * 数据同步监听
     ***********************************/

    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        // Ignores updates until the first updateTeam has set currentTeam, then applies only the
        // first entry whose id matches.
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

    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            // Any member update redraws the whole message list, whoever was changed.
            messageFragment7.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };


    /**
     * Every friend or blacklist change redraws the whole message list, whichever accounts are
     * involved.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            messageFragment7.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            messageFragment7.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            messageFragment7.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            messageFragment7.refreshMessageList();
        }
    };


    @Override
    protected MessageFragment createMessageFragment() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The session type is added to the same bundle the fragment receives as its arguments.
            bundle.putSerializable("type", SessionTypeEnum.Team);
        }
        messageFragment7 = new TeamChatFragment();
        messageFragment7.setArguments(bundle);
        messageFragment7.setContainerId(R.id.message_fragment_container);

        //设置等级
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            UserLevelVo userLevelVo = userInfo.getUserLevelVo();
            if (userLevelVo != null) {
                // Skipped when the cached user or its level data is missing, leaving the
                // fragment's own default level.
                messageFragment7.setCurrentLevel(userLevelVo.experLevelSeq);
            }
        }
        //设置等级限制
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null) {
            messageFragment7.setLimitLevel(initInfo.getPrivateChatLevelNo());
        }

        return messageFragment7;
    }

}
