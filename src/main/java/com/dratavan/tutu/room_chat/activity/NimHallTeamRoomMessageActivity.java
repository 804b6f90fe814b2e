/*
 * Shows a team chat screen for the team id held in account, hosting a TeamChatFragment kept in
 * messageFragment6. onCreate binds views, wires the back and root clicks, registers NIM team and
 * contact observers, subscribes to TeamEvent on the rx bus, registers with the greenrobot bus,
 * then calls loadTeamInfo. loadTeamInfo resolves the Team from cache or by fetch and hands it to
 * onTeamLoaded, which updates the fragment, title, invalid-team tip and settings icon. It also
 * loads the HTeamInfo needed to open the @-mention member list. onDestroy undoes each registration
 * and resets HallTeamManager.
 */
package com.dratavan.tutu.room_chat.activity;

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
import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.module_hall.team.HallTeamManager;
import com.dratavan.erban.module_hall.team.activity.HTeamMemberListActivity;
import com.dratavan.erban.module_hall.team.activity.TeamInfoShowActivity;
import com.dratavan.erban.team.view.TeamChatFragment;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.tutu.room_chat.event.RoomExitEvent;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;
import com.dratavan.xchat_android_core.module_hall.team.HTeamModel;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * [群组会话界面]
 */
public class NimHallTeamRoomMessageActivity extends BaseMessageActivity {

    /**
     * Last team passed to onTeamLoaded; it is null until the first load, and the observers ignore
     * updates until then.
     */
    private Team team;
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (team == null) {
                return;
            }

            // Only the first team whose id matches the current one is applied; updates for other
            // teams are skipped.
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    onTeamLoaded(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            // The parameter shadows the field, so the current team is reached through the
            // outer-class qualifier.
            if (team == null || NimHallTeamRoomMessageActivity.this.team == null) {
                return;
            }

            if (team.getId().equals(NimHallTeamRoomMessageActivity.this.team.getId())) {
                // The removed team object itself goes through onTeamLoaded, refreshing the title,
                // tip and settings icon from it.
                onTeamLoaded(team);
            }
        }
    };


    /**
     * 群成员发生变更
     */
    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> m) {
            // Member updates redraw the message list through the fragment created in
            // createMessageFragment; removals are only logged.
            messageFragment6.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Every friend or blacklist change redraws the message list the same way.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> account) {
            messageFragment6.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> account) {
            messageFragment6.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            messageFragment6.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            messageFragment6.refreshMessageList();
        }
    };

    /**
     * Opens the chat for a team id; the customization extra carries NIM's common team session
     * customization.
     */
    public static void start(Context context, String id) {
        Intent extras = new Intent();
        extras.putExtra("account", id);
        extras.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        extras.setClass(context, NimHallTeamRoomMessageActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of this activity is reused and
        // activities above it are closed, instead of stacking a second chat screen.
        extras.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(extras);
    }

    private View invalidTeamTip;
    private TextView invalidTeamText;
    private HTeamInfo teamInfo;
    ImageView ivSetting;
    TextView tvTitle;
    View rootView;


    @Override
    protected void initViews() {}


    @Override
    protected int getLayoutId() {
        return R.layout.activity_hall_room_message;
    }

    /**
     * Looks up the invalid-team views and hooks the back and root clicks; onCreate runs it before
     * any team data loads, because onTeamLoaded writes to invalidTeamText and invalidTeamTip.
     */
    protected void initCustomization() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.root_view).setOnClickListener(this::onRootClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onRootClick(View view) {
        // Posts RoomExitEvent on the greenrobot default bus before finishing, so its subscribers
        // learn the screen was left by tapping the root view.
        org.greenrobot.eventbus.EventBus.getDefault().post(new RoomExitEvent());
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills ivSetting, tvTitle and rootView through the ViewBinding class; updateTeamUi and
        // setTitle depend on these fields.
        ButterKnife.bind(this);
        // Paired with reset in onDestroy.
        HallTeamManager.getInstance().init(account);
        initCustomization();
        registerObservers(true);


        EventBus.getInstance()
                .toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<TeamEvent>) event -> {
                    int operation = event.getOperation();
                    // Operations 1 and 2 reload the team, 3 redraws only the row whose message
                    // uuid matches, and any other code is ignored.
                    if (operation == 1 || operation == 2) {
                        loadTeamInfo();
                    } else if (operation == 3) {
                        MessageListPanelEx messageListView = messageFragment6.getMessageListPanel();
                        messageListView.refreshViewHolderByIndex(messageListView.getItemIndex(event.getMsgUuid()));
                    }
                });

        // Needed for openAitTeamMemberPage to receive AitContactActionEvent; it is unregistered in
        // onDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        loadTeamInfo();
    }




    /**
     * Only team members get the settings icon and its click handler; for others the icon is
     * removed from layout with GONE.
     */
    private void updateTeamUi(Team team) {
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
        super.onDestroy();
        HallTeamManager.getInstance().reset();
        // Passing false detaches the same three observers registered in onCreate, so they stop
        // touching this activity's views.
        registerObservers(false);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAitTeamMemberPage(AitContactActionEvent event) {
        String content = event.getContent();
        // Only text ending with @ opens the picker: "hi @" passes, while "hi", "" or null return
        // early.
        if (content == null || Objects.equals(content, "") ||!content.endsWith("@")) {
            return;
        }
        // teamInfo arrives asynchronously from loadTeamInfo, so an @ typed before it loads does
        // nothing.
        if (teamInfo == null) {
            return;
        }
        HTeamMemberListActivity.start(this, teamInfo, 3, 16);
    }

    private void loadTeamInfo() {
        // Tries the local team cache first; only on a miss is the team fetched asynchronously, and
        // a failed fetch shows a toast.
        Team team = NimUIKit.getTeamProvider().getTeamById(account);
        if (team != null) {
            onTeamLoaded(team);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(account, (success, t, code) -> {
                if (success && t != null) {
                    onTeamLoaded(t);
                } else {
                    showLoadTeamFailed();
                }
            });
        }
        // Runs whether or not the Team was cached; bindToLifecycle ends the request with the
        // activity's lifecycle.
        HTeamModel.get().getDetailHTeamInfo(account)
                .compose(bindToLifecycle())
                .subscribe(this::onTeamInfoLoaded);
    }

    /**
     * Declared to throw Exception so it fits Consumer as a method reference.
     */
    private void onTeamInfoLoaded(HTeamInfo info) throws Exception {
        this.teamInfo = info;
    }

    private void showLoadTeamFailed() {
        toast("获取群组信息失败!");
    }

    private void onTeamLoaded(Team team) {
        if (team == null) {
            return;
        }
        this.team = team;
        messageFragment6.setTeam(this.team);
        // team is non-null here, so the title is always the name plus the member count: a team
        // named Hall with 12 members gives Hall(12人).
        setTitle(this.team == null ? account : this.team.getName() + "(" + this.team.getMemberCount() + "人)");
        // Normal teams get normal_team_invalid_tip, and any other type gets team_invalid_tip.
        invalidTeamText.setText(this.team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        // The tip appears only when the user is not a member of the team.
        invalidTeamTip.setVisibility(this.team.isMyTeam() ? View.GONE : View.VISIBLE);

        updateTeamUi(this.team);
    }

    /**
     * Routes titles to the toolbar TextView; calls made before binding fills tvTitle are dropped.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * One method both registers and unregisters, so the calls in onCreate and onDestroy stay
     * symmetric.
     */
    private void registerObservers(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    private TeamChatFragment messageFragment6;

    @Override
    protected MessageFragment createMessageFragment() {
        // "type" is set to Team in the extras bundle before it becomes the fragment's arguments;
        // with no extras the fragment gets null arguments and no type.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            extras.putSerializable("type", SessionTypeEnum.Team);
        }
        messageFragment6 = new TeamChatFragment();
        messageFragment6.setArguments(extras);
        messageFragment6.setContainerId(R.id.message_fragment_container);
        // The current user's experience level and the private-chat level limit come from caches;
        // when a cache is empty the fragment keeps its own defaults.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            UserLevelVo userLevelVo = userInfo.getUserLevelVo();
            if (userLevelVo != null) {
                messageFragment6.setCurrentLevel(userLevelVo.experLevelSeq);
            }
        }
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null) {
            messageFragment6.setLimitLevel(initInfo.getPrivateChatLevelNo());
        }
        return messageFragment6;
    }

}
