/*
 * Hosts a mini-world team chat screen: it builds a team chat fragment, loads the team from the UI
 * kit (cache first, then a fetch), and asks the presenter for the mini-world group chat record
 * that drives the topic line and the owner-only edit and settings buttons. Team, member and
 * contact changes from the UI kit, plus TeamEvent posts on RxBus, refresh the title, the
 * invalid-team tip or the message list. Room-opening results from the presenter may rename the
 * room, enter it, and later post an audio-party card message into the team. Avatar taps open a
 * user card whose gift button sends a team gift and echoes the gift message into the list.
 * Subscriptions collect in one CompositeDisposable that onDestroy disposes, along with the
 * EventBus registration and the UI kit observers.
 */
package com.dratavan.erban.miniworld.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.AvatarClickListener;
import com.netease.nim.uikit.api.model.team.TeamDataChangedObserver;
import com.netease.nim.uikit.api.model.team.TeamMemberDataChangedObserver;
import com.netease.nim.uikit.business.session.event.ActiveEvent;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.list.MessageListPanelEx;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.avroom.widget.RoomInputDialog;
import com.dratavan.erban.miniworld.view.GroupChatView;
import com.dratavan.erban.miniworld.presenter.MiniWorldRoomOpener;
import com.dratavan.erban.team.view.TeamChatFragment;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.erban.ui.widget.dialog.NobleOpenDialog;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment;
import com.dratavan.xchat_android_core.miniworld.event.MWChatTopicEvent;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldHelper;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.event.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class MWTeamRoomMessageAct extends BaseMessageActivity implements AudioPartyDialog.Listener, GroupChatView {
    private Context context;
    private MiniWorldRoomOpener presenter;
    private Unbinder unbinder;

    ImageView ivSetting;
    TextView tvTitle;
    View rootView;

    View invalidTeamTipView;
    TextView invalidTeamTipText;

    TextView tvThemeEdit;
    ViewStub vsStartTips;
    TextView tvTheme;

    /**
     * Created first in onCreate so the RxBus and gift subscriptions have a container; onDestroy
     * disposes it and sets it to null, which is why the gift path checks for null before adding.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    /**
     * Set by handleRoomInfo and read later by worldRoomCreateSuccess when it builds the
     * audio-party message.
     */
    private long roomId;
    private long roomUid;
    private MWChatInfo chatInfo;
    private Team team;
    /**
     * Team account read from the launch intent's "account" extra; used only to fetch the
     * mini-world group chat record.
     */
    private String account2;

    public static void start(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.setClass(context, MWTeamRoomMessageAct.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance at the top of the task instead of
        // stacking a second chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens a stranger user card for the tapped avatar; an empty openId does nothing, and openId
     * must parse as a long.
     */
    private AvatarClickListener avatarClickListener = new AvatarClickListener() {
        @Override
        public void avatarClick(String openId) {
            if (!TextUtils.isEmpty(openId)) {
                List<RoomMenuItem> menuItems2 = UserCardMenus.getStrangerMenus(context, Long.valueOf(openId), false,
                        new OnGiftDialogBtnClickListenerWrapper(context) {
                            @Override
                            public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfos, int count, String content, boolean isNobleGiftOpen, boolean isLuckyBag, GiftDialog.GiftSendCallback listener) {
                                // Nothing is sent and the listener is not told when no gift is
                                // selected.
                                if (null == giftInfo) {
                                    return;
                                }
                                if (chatInfo != null) {
                                    MiniWorldHelper.report(chatInfo.getWorldId(), 2);
                                }
                                // The gift goes out when the noble-gift switch is on or GiftModel
                                // allows this gift; otherwise the noble upsell dialog is shown
                                // instead.
                                boolean sendGiftFlag = isNobleGiftOpen || GiftModel.get().canUseNobleGiftOrNot(giftInfo);
                                if (sendGiftFlag) {
                                    // The gift goes to the uid of the first entry in
                                    // micMemberInfos, so the list must not be empty; on success
                                    // the returned data becomes a team gift message that is added
                                    // to the visible list before the listener's onSuccess runs.
                                    Disposable disposable = GiftModel.get()
                                            .sendTeamGift(giftInfo.getGiftId(), micMemberInfos.get(0).getUid(), count, content, isNobleGiftOpen, account)
                                            .doOnError(throwable -> {
                                                if (listener != null) {
                                                    listener.onFailure();
                                                }
                                            })
                                            .flatMap(result -> GiftToolbox.sendGiftTeamMessage(account, result.getData()))
                                            .subscribe(message -> {
                                                MessageListPanelHelper.getInstance().notifyAddMessage(message);
                                                if (listener != null) {
                                                    listener.onSuccess();
                                                }
                                            });
                                    // Tracking the subscription lets onDestroy cancel an in-flight
                                    // gift send.
                                    if (disposables != null) {
                                        disposables.add(disposable);
                                    }
                                } else {
                                    // Stays 0 when there is no cached login user or it has no
                                    // noble info; the dialog receives this level together with the
                                    // gift's required level.
                                    int currentNobleLevel = 0;
                                    UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                                    if (userInfo != null && userInfo.getNobleInfo() != null) {
                                        currentNobleLevel = userInfo.getNobleInfo().getLevel();
                                    }
                                    new NobleOpenDialog(context, currentNobleLevel, giftInfo.getLevel(), "送该礼物").show();
                                    listener.onFailure();
                                }
                            }
                        });
                // Sets a shared static source label before the card opens, so any gift dialog
                // opened from this card reports this label.
                GiftDialog.statisticSource = "小世界群聊";
                new UserInfoDialog(context, Long.valueOf(openId), menuItems2, false).show();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        EventBus.getDefault().register(this);
        context = this;
        presenter = new MiniWorldRoomOpener(this, this);
        account2 = getIntent().getStringExtra("account");
        // Registers the avatar handler for this session; unregisterObservers resets it to null.
        NimUIKitImpl.setAvatarClickListener(account, avatarClickListener);
        // Views must be bound before initCustomization, because refreshTeam writes the title and
        // the invalid-team tip.
        unbinder = ButterKnife.bind(this);
        registerObservers(true);
        // TeamEvents are received on a computation thread and handled on the main thread because
        // onTeamEvent touches views; bindUntilEvent also ends the stream at DESTROY.
        Disposable disposable = RxBus.getInstance().toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTeamEvent);
        disposables.add(disposable);
        initCustomization();
        presenter.fetchGroupChat(account2);
    }

    /**
     * Operations 1 and 2 reload the team; operation 3 redraws only the row whose message uuid
     * matches; any other value is ignored.
     */
    private void onTeamEvent(TeamEvent event) throws Exception {
        switch (event.getOperation()) {
            case 1:
            case 2:
                initCustomization();
                break;
            case 3:
                MessageListPanelEx messageListPanelEx = messageFragment2.getMessageListPanel();
                int position = messageListPanelEx.getItemIndex(event.getMsgUuid());
                messageListPanelEx.refreshViewHolderByIndex(position);
                break;
            default:
                break;
        }
    }

    /**
     * Types 1 and 4 carry a RoomInfo to rename or enter; type 2 carries a RoomInfo whose type is
     * switched behind a progress dialog; type 3 carries an error text to toast. The pending dialog
     * is dismissed first, and nothing else happens after onDestroy has cleared the presenter.
     */
    @Override
    public void requestOpenRoomResult(int requestType, Object... args) {
        //请求开房的回调结果
        getDialogManager().dismissDialog();
        if (presenter == null) {
            return;
        }
        if (requestType == 1) {
            RoomInfo info = (RoomInfo) args[0];
            handleRoomInfo(info);
        } else if (requestType == 2) {
            RoomInfo info = (RoomInfo) args[0];
            getDialogManager().showProgressDialog(MWTeamRoomMessageAct.this, "请稍后...");
            presenter.switchRoomType(info.getType());
        } else if (requestType == 3) {
            String msg = (String) args[0];
            toast(msg);
        } else if (requestType == 4) {
            RoomInfo info = (RoomInfo) args[0];
            handleRoomInfo(info);
        }
    }

    /**
     * When the presenter holds a non-empty title that differs from the room's (for example "A"
     * against "B"), the room is first updated with that title, all other settings passed through
     * unchanged, and entered with the uid from the response; on update failure only the dialog is
     * dismissed and the room is not entered. Matching or empty titles enter directly.
     */
    private void  handleRoomInfo(RoomInfo info) {
        roomId = info.getRoomId();
        roomUid = info.getUid();
        if (!TextUtils.isEmpty(presenter.getRoomTitle()) && !presenter.getRoomTitle().equals(info.getTitle())) {
            new RoomSettingModel().updateRoomInfo(
                    presenter.getRoomTitle(), info.getRoomDesc(), info.getIntroduction(),
                    info.roomPwd, info.getRoomTypeLable(), info.tagId,  AuthModel.get().getCurrentUid(),
                    AuthModel.get().getTicket(),  info.isHasAnimationEffect(),
                    info.getAudioQuality(), info.getLimitType(), info.isPureMode()
                    )
                    .compose(this.<RoomInfo>bindToLifecycle())
                    .subscribe(new BeanObserver<RoomInfo>() {
                        @Override
                        public void onSuccess(RoomInfo info2) {
                            enterRoom(info2.getUid());
                        }

                        @Override
                        public void onErrorMsg(String msg) {
                            getDialogManager().dismissDialog();
                        }
                    });
        } else {
            enterRoom(info.getUid());
        }
    }

    /**
     * Requires chatInfo, set by groupChatGetSuccess, because the world id is read from it; the
     * world mode is requested before the room screen starts.
     */
    private void enterRoom(long roomUid) {
        getDialogManager().dismissDialog();
        presenter.openWorldMode(chatInfo.getWorldId(), roomUid);
        AVRoomActivity.start(this, roomUid);
    }


    @Override
    public void setTitle(CharSequence title) {
        // The value is kept because the settings dialog prefills its input from it; the toolbar is
        // updated only once it is bound.
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    private CharSequence title;

    /**
     * Ignores updates until a team has been loaded, then refreshes from the first updated team
     * whose id matches.
     */
    TeamDataChangedObserver teamDataObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (MWTeamRoomMessageAct.this.team == null) {
                return;
            }

            for (Team t : teams) {
                if (t.getId().equals(MWTeamRoomMessageAct.this.team.getId())) {
                    refreshTeam(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || MWTeamRoomMessageAct.this.team == null) {
                return;
            }
            if (team.getId().equals(MWTeamRoomMessageAct.this.team.getId())) {
                // The removed team object is applied as is, so the invalid-team tip follows its
                // isMyTeam state.
                refreshTeam(team);
            }
        }
    };


    TeamMemberDataChangedObserver teamMemberObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> v) {
            refreshMembers();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> list) {
            // Member removals are only logged; updates refresh the list.
            Log.e("MiniWorldTeamMessage", "onRemoveTeamMember() called with: member = [" + list + "]");
        }
    };

    /**
     * Each friend or blacklist change redraws the message list.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshMembers();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshMembers();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshMembers();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshMembers();
        }
    };
    private boolean enabled = true;

    /**
     * The result code is ignored; any failure or null team shows the load-failed toast.
     */
    private void onTeamFetched(boolean success, Team t, int code) {
        if (success && t != null) {
            refreshTeam(t);
        } else {
            showLoadTeamFailed();
        }
    }

    /**
     * Skipped once the activity is finishing or destroyed. messageFragment2 must already exist,
     * since it is given the team and has its audio-party open entry hidden on each refresh.
     */
    private void refreshTeam(Team t) {
        if (t == null) {
            return;
        }
        if (isFinishing() || isDestroyed()) {
            return;
        }
        this.team = t;
        messageFragment2.setTeam(t);
        isMyTeam = team != null && team.isMyTeam();
        messageFragment2.setmAudioPartyOpenVisible(false);
        setTitle(team == null ? account : team.getName());
        if (invalidTeamTipText != null) {
            // Normal teams use their own invalid text resource; any other team type uses the
            // generic one.
            invalidTeamTipText.setText(team.getType() == TeamTypeEnum.Normal ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        }
        if (invalidTeamTipView != null) {
            // The tip shows only when the current user is not in the team.
            invalidTeamTipView.setVisibility(!isMyTeam ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isMyTeam = false;


    /**
     * Uses the cached team when present; otherwise fetches asynchronously and continues in
     * onTeamFetched.
     */
    private void initCustomization() {
        Team t = NimUIKit.getTeamProvider().getTeamById(account);
        if (t != null) {
            refreshTeam(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(account, this::onTeamFetched);
        }
    }

    private void showLoadTeamFailed() {
        toast("获取群组信息失败!");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_mw_room_group_message;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Clearing presenter makes late requestOpenRoomResult calls return early, and clearing
     * disposables stops later gift sends from being tracked.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dispose();
            presenter = null;
        }
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        EventBus.getDefault().unregister(this);
        unregisterObservers();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * One method serves both directions: true registers all three observers and false removes
     * them.
     */
    private void registerObservers(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);

    }

    /**
     * Not run once the activity is finishing or destroyed.
     */
    private void refreshMembers() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        messageFragment2.refreshMessageList();
    }

    private TeamChatFragment messageFragment2;

    /**
     * Copies the launch extras with the session type forced to Team and the text/audio switch
     * hidden; with no extras the fragment gets null arguments. The current experience level and
     * the limit level from the init info are passed only when their cached source exists.
     */
    @Override
    protected MessageFragment createMessageFragment() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.Team);
            arguments.putBoolean("isTextAudioSwitchShow", false);
        }
        messageFragment2 = new TeamChatFragment();
        messageFragment2.setArguments(arguments);
        messageFragment2.setContainerId(R.id.message_fragment_container);

        messageFragment2.setMoreCustom(R.drawable.selector_mw_img_click, R.string.input_panel_photo);
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo != null) {
            UserLevelVo userLevelVo = cacheLoginUserInfo.getUserLevelVo();
            if (userLevelVo != null) {
                messageFragment2.setCurrentLevel(userLevelVo.experLevelSeq);
            }
        }
        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null) {
            messageFragment2.setLimitLevel(initInfo.getWorldGroupChatLevelNo());
        }
        return messageFragment2;
    }

    /**
     * Handles the three bound click targets: theme edit needs both team and chat info, back
     * removes observers before finishing, and settings needs chat info and a valid context.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_mini_world_group_theme_edit:
                if (team != null && chatInfo != null) {
                    MiniWorldGroupThemeActivity.start(this, chatInfo.getChatId());
                }
                break;
            case R.id.iv_back:
                unregisterObservers();
                finish();
                break;
            case R.id.iv_setting:
                if (chatInfo == null) {
                    return;
                }
                if (!ActivityUtil.isValidContext(context)) {
                    return;
                }
                try {
                    // Mode 3 opens the dialog prefilled with the current title; the entered topic
                    // is sent to the presenter for this chat id. Any exception from building or
                    // showing the dialog is printed and swallowed.
                    RoomInputDialog dialog = new RoomInputDialog(context, 3, title.toString());
                    dialog.show();
                    dialog.setInputCallback(new RoomInputDialog.RoomInputListener() {
                        @Override
                        public void onGroupNameEntered(String topic) {
                            presenter.updateGroupChat(chatInfo.getChatId(), topic);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
    }

    @Override
    public void groupChatGetSuccess(MWChatInfo info) {
        // The topic edit button and the settings icon are shown only when the chat's owner uid
        // equals the logged-in uid.
        this.chatInfo = info;
        tvTheme.setText(this.chatInfo.getTopic() + "");
        boolean isMine = this.chatInfo.getUid() == AuthModel.get().getCurrentUid();
        tvThemeEdit.setVisibility(isMine ? View.VISIBLE : View.GONE);
        ivSetting.setVisibility(isMine ? View.VISIBLE : View.GONE);
        MiniWorldHelper.getReportMap(this.chatInfo.getWorldId());
    }

    @Override
    public void groupChatGetFail() {
        // On failure the topic is cleared and both owner-only controls are hidden.
        tvTheme.setText("");
        tvThemeEdit.setVisibility(View.GONE);
        ivSetting.setVisibility(View.GONE);
    }

    @Override
    public void countInParty(int remainingSeats) {

    }

    @Override
    public void openAudioParty() {

    }

    @Override
    public void updateSuccess() {

    }

    @Override
    public void updateFail(String msg) {

    }

    /**
     * A non-empty message is toasted first. The owner flag is true when the chat's owner uid
     * equals the room uid from handleRoomInfo; for example owner 100 and room uid 100 gives true.
     */
    @Override
    public void worldRoomCreateSuccess(String from) {
        if (!TextUtils.isEmpty(from)) {
            toast(from + "");
        }
        sendAudioPartyMessage(roomId, roomUid, this.chatInfo.getUid() == roomUid, this.chatInfo.getWorldId());
    }

    @Override
    public void worldRoomCreateFail(String msg) {
        toast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTopic(MWChatTopicEvent event) {
        // Skipped until the chat record is loaded, and for topic events from other worlds.
        if (chatInfo == null || event.getWorldId() != chatInfo.getWorldId()) {
            return;
        }
        if (tvTheme != null) {
            tvTheme.setText("" + event.getTopic());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activeReport(ActiveEvent event) {
        // Reports activity for this world with code 1; the gift path reports code 2.
        if (chatInfo != null) {
            MiniWorldHelper.report(chatInfo.getWorldId(), 1);
        }
    }

    private void sendAudioPartyMessage(long roomId, long roomUid, boolean isOwner, long worldId) {
        final OpenAudioPartyAttachment attachment = new OpenAudioPartyAttachment();
        attachment.setRoomUid(roomUid);
        attachment.setOwnerFlag(isOwner);
        attachment.setWorldId(worldId);

        // The card is addressed to the chat record's team id and sent through the fragment's input
        // panel, so it follows the normal send path.
        IMMessage message = MessageBuilder.createCustomMessage(chatInfo.getTid(), SessionTypeEnum.Team, attachment);

        messageFragment2.getInputPanel().sendCustomMessage(message);
    }

    /**
     * Clears the avatar listener and removes the observers. The back button, onBackPressed and
     * onDestroy call this.
     */
    private void unregisterObservers() {
        NimUIKitImpl.setAvatarClickListener(account,null);
        registerObservers(false);
    }

    /**
     * The observers are removed after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        unregisterObservers();
    }
}
