/*
 * Runs a team chat screen whose session id is the inherited account value, and keeps its title,
 * banners and input panel in step with team, family and user data. On create it wires the views,
 * subscribes to team change observers, an RxBus stream of TeamEvent and EventBus, and on destroy
 * it unregisters the team observers and EventBus. onStart reloads the family info and rebuilds the
 * input actions from its flags, while onResume refreshes the team from the local provider or the
 * server. Team updates flow through updateTeamInfo, which caches the Team in a field that the
 * management button and the observers read.
 */
package com.dratavan.erban.team.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.business.ait.event.AitContactActionEvent;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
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
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.team.viewmodel.TeamViewModel;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.im.actions.FamilyGameAction;
import com.dratavan.erban.ui.im.actions.LuckyMoneyAction;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.team.model.TeamModel;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Many callbacks here call messageFragment5 directly, so they rely on createMessageFragment having
 * set it before any team, contact or message event arrives.
 */
public class NimTeamMessageActivity extends BaseMessageActivity {


    private View invalidTeamTip;
    private TextView invalidTeamText;

    private TeamChatFragment messageFragment5;
    private ImageView teamMemberListButton;
    private Team team;

    private DragLayout avatarImageLayout;
    private ImageView avatarImage;

    private TeamViewModel teamInfoLoader;

    /**
     * CLEAR_TOP with SINGLE_TOP means that if this screen is already in the task, the screens
     * above it are cleared and the existing instance gets the new intent instead of a second copy
     * being created.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.putExtra("account", tid);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, NimTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The family avatar is loaded only when the user has a family; otherwise the image keeps its
     * layout default, and a click on the layout then does nothing because openFamilyHomePage makes
     * the same check.
     */
    protected void initCustomization() {
        invalidTeamTip = findViewById(R.id.invalid_team_tip);
        invalidTeamText = (TextView) findViewById(R.id.invalid_team_text);
        teamMemberListButton = (ImageView) findViewById(R.id.iv_team_member_list);
        avatarImageLayout = (DragLayout) findViewById(R.id.avatar_image_layout);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        avatarImageLayout.setOnClickListener((view) -> {
            openFamilyHomePage(view);
        });
        if (FamilyModel.Instance().getMyFamily() != null) {
            ImageLoader.loadAvatarThumb(getApplicationContext(), FamilyModel.Instance().getMyFamily().getFamilyIcon(), avatarImage,true);
        }
    }

    private void openFamilyHomePage(View view) {
        if (FamilyModel.Instance().getMyFamily() != null) {
            FamilyHomeActivity.start(this, FamilyModel.Instance().getMyFamily().getFamilyId());
        }

    }

    /**
     * Observers are registered here and unregistered in onDestroy with the same instances, so the
     * register flag must stay paired with the false call there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCustomization();
        teamInfoLoader = new TeamViewModel();
        openTeamManagementPage();
        registerTeamObservers(true);

        //刷新群成员显示
        com.dratavan.xchat_android_library.event.RxBus.getInstance().toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((TeamEvent event) -> {
                    onTeamEventReceived(event);
                });
        EventBus.getDefault().register(this);
    }

    /**
     * Operations 1 and 2 both reload the team data. Operation 3 redraws only the row of the
     * message whose uuid the event carries. Any other code is ignored.
     */
    private void onTeamEventReceived(TeamEvent event) throws Exception {
        switch (event.getOperation()) {
            case 1:
            case 2:
                refreshTeamInfo();
                break;
            case 3:
                MessageListPanelEx messageListPanel = messageFragment5.getMessageListPanel();
                int msgIndex = messageListPanel.getItemIndex(event.getMsgUuid());
                messageListPanel.refreshViewHolderByIndex(msgIndex);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerTeamObservers(false);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadFamilyInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTeamInfo();
    }


    /**
     * With no family, the method returns early and the input panel keeps the actions the fragment
     * was built with.
     */
    private void loadFamilyInfo() {
        if (FamilyModel.Instance().getMyFamily() == null) {
            return;
        }

        FamilyModel.Instance().loadFamilySimpleInfo(FamilyModel.Instance().getMyFamily().getFamilyId())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<FamilyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(FamilyInfo value) {
                        onFamilyInfoLoaded(value);
                    }

                    // Rebuilds the input panel from the family flags. For example, isOpenMoney
                    // true and isOpenGame false gives two actions, image and lucky money. Both
                    // flags true adds the game action as a third. isOpenMoney false gives the
                    // image action alone, whatever isOpenGame says. Stickers are enabled in every
                    // case.
                    public void onFamilyInfoLoaded(FamilyInfo familyInfo) {
                        if (familyInfo.isOpenMoney()) {
                            SessionCustomization customization = new SessionCustomization();
                            ArrayList<BaseAction> actionList = new ArrayList<>();
                            actionList.add(new ImageAction(() -> getMoneyLevelSeq()));
                            actionList.add(new LuckyMoneyAction());
                            if (familyInfo.isOpenGame()) {
                                actionList.add(new FamilyGameAction());
                            }
                            customization.actions = actionList;

                            customization.withSticker = true;
                            messageFragment5.reloadInputPanel(customization);
                        } else {

                            SessionCustomization customization = new SessionCustomization();
                            ArrayList<BaseAction> actionList = new ArrayList<>();
                            actionList.add(new ImageAction(() -> getDefaultLevelSeq()));
                            customization.actions = actionList;

                            customization.withSticker = true;
                            messageFragment5.reloadInputPanel(customization);
                        }
                    }

                    // Supplies the image action with the user's experience level. It falls back to
                    // 0 when no login user is cached or that user has no level object.
                    private int getMoneyLevelSeq() {
                        if (UserModel.get().getCacheLoginUserInfo() == null) {
                            return 0;
                        }

                        if (UserModel.get().getCacheLoginUserInfo().getUserLevelVo() == null) {
                            return 0;
                        }

                        return UserModel.get().getCacheLoginUserInfo().getUserLevelVo().getExperLevelSeq();
                    }


                    private int getDefaultLevelSeq() {
                        if (UserModel.get().getCacheLoginUserInfo() == null) {
                            return 0;
                        }

                        if (UserModel.get().getCacheLoginUserInfo().getUserLevelVo() == null) {
                            return 0;
                        }

                        return UserModel.get().getCacheLoginUserInfo().getUserLevelVo().getExperLevelSeq();
                    }

                    // A load failure only shows the error message; the input panel is left as it
                    // was.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }


    /**
     * Opens the member picker only when the typed text ends with "@". For example, "hi @" opens it
     * and "hi" does not. It also needs a cached TeamInfo for this session, which onTeamInfoLoaded
     * stores.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAitTeamMemberPage(AitContactActionEvent event) {
        String content = event.getContent();
        if (content != null && !Objects.equals(content, "") && content.endsWith("@")) {
            TeamInfo teamInfo = TeamModel.get().getTeamInfoCache(account);
            if (teamInfo == null) {
                return;
            }
            TeamMemberListActivity.start(this, account,
                    teamInfo.getId(), 0);
        }
    }

    public void openTeamManagementPage() {

        teamMemberListButton.setOnClickListener((view) -> {
            startTeamManagement(view);
        });
    }

    /**
     * Reads the Team cached by updateTeamInfo, so a team must have been loaded before this runs.
     */
    private void startTeamManagement(View v) {
        NimTeamManagementActivity.start(this, team.getId());
    }

    /**
     * Tries the local team cache first and asks the server only on a miss. A failed or empty fetch
     * shows a toast and closes the screen. Apart from that, the app's own TeamInfo is always
     * requested as well.
     */
    private void refreshTeamInfo() {
        Team t = NimUIKit.getTeamProvider().getTeamById(account);
        if (t != null) {
            updateTeamInfo(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(account, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    onTeamFetched(success, result, code);
                }

                public void onTeamFetched(boolean success, Team team, int code) {
                    if (success && team != null) {
                        updateTeamInfo(team);
                    } else {
                        showTeamLoadError();
                    }
                }
            });
        }
        teamInfoLoader.loadTeamInfo(account)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((teamInfo, throwable) -> {
                    onTeamInfoLoaded(teamInfo, throwable);
                });
    }

    /**
     * The throwable is not examined. A null teamInfo leaves both the current-team slot and the
     * per-account cache untouched, so earlier values stay.
     */
    private void onTeamInfoLoaded(TeamInfo teamInfo, Throwable throwable) throws Exception {
        if (teamInfo != null) {
            TeamModel.get().setCurrentTeamInfo(teamInfo);
            TeamModel.get().setTeamInfoCache(account, teamInfo);
        }
    }

    private void showTeamLoadError() {
        ToastUtils.show("获取群组信息失败!");
        finish();
    }

    /**
     * For example, a team named "Fans" with 12 members gets the title "Fans(12人)". The
     * invalid-team text depends on whether the team type is Normal. Whether the user belongs to
     * the team hides the tip and shows the member button and avatar, or the reverse.
     */
    private void updateTeamInfo(final Team initT) {
        if (initT == null) {
            return;
        }
        this.team = initT;
        messageFragment5.setTeam(this.team);
        setTitle(team == null ? account : team.getName() + "(" + team.getMemberCount() + "人)");
        invalidTeamText.setText(team.getType() == TeamTypeEnum.Normal ?
                R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        invalidTeamTip.setVisibility(team.isMyTeam() ? View.GONE : View.VISIBLE);
        teamMemberListButton.setVisibility(team.isMyTeam() ? View.VISIBLE : View.GONE);
        avatarImageLayout.setVisibility(team.isMyTeam() ? View.VISIBLE : View.GONE);
    }

    /**
     * Created with the instance, so it exists before onCreate registers it.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {

        @Override
        public void onUpdateTeams(List<Team> teams) {
            // Updates that arrive before any team is loaded are dropped, because there is no id to
            // match against.
            if (team == null) {
                return;
            }
            // Only the first team whose id matches is applied, and the rest of the list is
            // skipped.
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    updateTeamInfo(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || NimTeamMessageActivity.this.team == null) {
                return;
            }
            if (team.getId().equals(NimTeamMessageActivity.this.team.getId())) {
                updateTeamInfo(team);
            }
        }
    };

    private void registerTeamObservers(boolean register) {
        // 群资料变更
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        // 群成员变更
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataObserver, register);
        // 好友关系变更
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * Sets the title on both the window and the toolbar, so the toolbar shows the team name rather
     * than the default from initViews.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getToolBar().setTitle(title);
    }

    TeamMemberDataChangedObserver teamMemberDataObserver = new TeamMemberDataChangedObserver() {

        @Override
        public void onUpdateTeamMember(List<TeamMember> members) {
            messageFragment5.refreshMessageList();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("NimTeamMessageActivity", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Each friend or blacklist change redraws the message list; the account lists themselves are
     * not read.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            messageFragment5.refreshMessageList();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            messageFragment5.refreshMessageList();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            messageFragment5.refreshMessageList();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            messageFragment5.refreshMessageList();
        }
    };

    /**
     * Adds the Team session type to the intent extras so the fragment opens a team session. If the
     * intent has no extras, the fragment gets null arguments and no type.
     */
    @Override
    protected MessageFragment createMessageFragment() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            extras.putSerializable("type", SessionTypeEnum.Team);
        }
        messageFragment5 = new TeamChatFragment();
        messageFragment5.setArguments(extras);
        messageFragment5.setContainerId(R.id.message_fragment_container);

        // The current level and the limit level are passed only when the cached user, its level
        // object and the init info exist; otherwise the fragment keeps its own defaults.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            UserLevelVo vo = userInfo.getUserLevelVo();
            if (vo != null) {
                messageFragment5.setCurrentLevel(vo.experLevelSeq);
            }
        }

        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null) {
            messageFragment5.setLimitLevel(initInfo.getPrivateChatLevelNo());
        }

        return messageFragment5;

    }

    @Override
    protected void initViews() {
        // Sets a fixed placeholder title that updateTeamInfo replaces once the team is known.
        ToolBarOptions options = new NimToolBarOptions();
        options.titleString = "群聊";
        setToolBar(R.id.toolbar, options);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_team_message;
    }
}
