/*
 * Hosts one group chat screen for a mini world: it wraps a team message fragment, shows the chat
 * topic and live party count, offers a settings menu (mute, rename, exit), and drives the flow
 * that opens an audio party room from the chat. In onCreate it reads the intent, installs UIKit
 * listeners keyed by the inherited account, registers EventBus and UIKit observers, loads the team
 * and asks the presenter for the chat info. Opening a party runs from the party dialog through a
 * certification check, a room lookup, a title prompt and a room open or switch; the presenter
 * answers through the GroupChatView callbacks. The field chatInfo, filled once the presenter
 * returns, gates most actions, while partyOpenRequested, pendingPartyOpen and roomUid carry state
 * across these asynchronous steps. resetPartyState clears listeners and observers on back, on back
 * press and on destroy.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.team.AudioPartyOpenListener;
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
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.widget.RoomInputDialog;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.miniworld.presenter.MiniWorldRoomOpener;
import com.dratavan.erban.miniworld.view.GroupChatView;
import com.dratavan.erban.team.view.TeamChatFragment;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.im.avtivity.BaseMessageActivity;
import com.dratavan.erban.ui.patriarch.guard.PatriarchConfirmDialog;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.ui.widget.dialog.NobleOpenDialog;
import com.dratavan.erban.utils.CertificationChecker;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.miniworld.bean.MWChatInfo;
import com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment;
import com.dratavan.xchat_android_core.miniworld.event.AudioPartyOpenEvent;
import com.dratavan.xchat_android_core.miniworld.event.MWChatTopicEvent;
import com.dratavan.xchat_android_core.miniworld.event.MWGroupChatMemberEvent;
import com.dratavan.xchat_android_core.miniworld.event.MiniWorldTeamExitEvent;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldHelper;
import com.dratavan.xchat_android_core.miniworld.model.MiniWorldModel;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.RoomSettingModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.team.bean.TeamEvent;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.ActivityUtil;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the party dialog's listener through openAudioParty and as the presenter's view through
 * the GroupChatView callbacks.
 */
public class MiniWorldTeamMessageActivity extends BaseMessageActivity
        implements AudioPartyDialog.Listener, GroupChatView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.invalid_team_tip_text)
    TextView invalidTeamTipText;
    @BindView(R.id.invalid_team_tip_view)
    View invalidTeamTipView;
    @BindView(R.id.tv_mini_world_group_theme)
    TextView tvTheme;
    @BindView(R.id.tv_mini_world_group_theme_edit)
    TextView tvThemeEdit;
    @BindView(R.id.tv_mini_world_group_count_party)
    TextView tvCountParty;
    @BindView(R.id.vs_mw_room_hall_home_tips)
    ViewStub vsStartTips;
    @BindView(R.id.rl_tips_party)
    RelativeLayout rlTipsParty;
    View rootView;

    /**
     * Intent key written by start and read back in onCreate as the chat id handed to the
     * presenter.
     */
    private static final String EXTRA_ACCOUNT = "account";
    /**
     * Chat id passed to presenter.fetchGroupChat; the team lookups use the inherited account field
     * instead.
     */
    private String sessionAccount;
    /**
     * Set only by bindTeam, so it stays null until the team has loaded; the team observers and the
     * theme edit button ignore events while it is null.
     */
    private Team team;
    /**
     * Created in createMessageFragment; bindTeam, refreshMessages, onTeamEvent and
     * sendOpenPartyMessage all dereference it.
     */
    private TeamChatFragment teamChatFragment;
    private Unbinder unbinder;
    private Context context;
    private MiniWorldRoomOpener presenter;
    /**
     * Last title passed to setTitle, reused as the prefilled text of the rename dialog.
     */
    private CharSequence title;
    /**
     * Filled by groupChatGetSuccess; until then the party dialog, rename, exit and reporting paths
     * return early or skip their work.
     */
    private MWChatInfo chatInfo;

    /**
     * Registered for this account with NimUIKitImpl in onCreate and onResume and cleared in
     * resetPartyState; it routes the fragment's party entry to the same debounced dialog the tips
     * bar uses.
     */
    private AudioPartyOpenListener audioPartyOpenListener = new AudioPartyOpenListener() {
        @Override
        public void openAudioParty() {
            showAudioPartyDialog();
        }
    };
    /**
     * Opens a user card for the tapped avatar whose menus include sending a gift into this team.
     */
    private AvatarClickListener avatarClickListener = new AvatarClickListener() {
        @Override
        public void avatarClick(String uid) {
            // An empty uid is ignored; any other uid is parsed with Long.valueOf, so it must be
            // numeric text.
            if (!TextUtils.isEmpty(uid)) {
                List<RoomMenuItem> menus = UserCardMenus.getStrangerMenus(context, Long.valueOf(uid), false, new OnGiftDialogBtnClickListenerWrapper(context) {
                    @Override
                    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> micMemberInfoList, int selectGiftNum, String urlContent, boolean isTwoHit, boolean useNobleGiftFreeTimes, GiftDialog.GiftSendCallback giftCallback) {
                        // A null gift returns without touching giftCallback.
                        if (giftInfo == null) {
                            return;
                        }

                        // Reports this world with code 2 before sending, but only once chat info
                        // has arrived.
                        if (chatInfo != null) {
                            MiniWorldHelper.report(chatInfo.getWorldId(), 2);
                        }

                        // Sends straight away for a two-hit or when canUseNobleGiftOrNot allows
                        // the gift; otherwise it shows the noble upsell and fails the callback.
                        if (isTwoHit || GiftModel.get().canUseNobleGiftOrNot(giftInfo)) {
                            // The gift goes to the first entry of micMemberInfoList, tagged with
                            // this team's account; the server result's data is then turned into a
                            // team message by GiftToolbox and added to the visible list.
                            Disposable disposable = GiftModel.get()
                                    .sendTeamGift(giftInfo.getGiftId(),
                                            micMemberInfoList.get(0).getUid(),
                                            selectGiftNum,
                                            urlContent,
                                            isTwoHit,
                                            account)
                                    .doOnError(error -> {
                                        // Failure is reported from doOnError, before the error
                                        // reaches the subscriber.
                                        if (giftCallback != null) {
                                            giftCallback.onFailure();
                                        }
                                    })
                                    .flatMap(serviceResult -> {
                                        return GiftToolbox.sendGiftTeamMessage(account, serviceResult.getData());
                                    })
                                    .subscribe(message -> {
                                        MessageListPanelHelper.getInstance().notifyAddMessage(message);
                                        if (giftCallback != null) {
                                            giftCallback.onSuccess();
                                        }
                                    });
                            // Tracked so onDestroy disposes it; after destroy the field is null
                            // and the send is left untracked.
                            if (compositeDisposable != null) {
                                compositeDisposable.add(disposable);
                            }
                        } else {
                            UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                            // Uses noble level 0 when there is no cached user or no noble info,
                            // then compares it with the gift's level.
                            new NobleOpenDialog(context, userInfo != null && userInfo.getNobleInfo() != null ? userInfo.getNobleInfo().getLevel() :  0, giftInfo.getLevel(), "送该礼物")
                                    .show();
                            giftCallback.onFailure();
                        }
                    }
                });
                // Sets the static source label on GiftDialog before the card is shown.
                GiftDialog.statisticSource = "小世界群聊";
                UserInfoDialog userInfoDialog = new UserInfoDialog(context, Long.valueOf(uid), menus, false);
                userInfoDialog.show();
            }
        }
    };
    /**
     * Time of the last accepted party tap, used for the 500 ms debounce in showAudioPartyDialog.
     */
    private long lastPartyClickTime;
    /**
     * Room type being opened; requestCreatePartyRoom sets it to 3 and the room checks and
     * openRoomOfType compare against it.
     */
    private int partyRoomType;
    /**
     * True only when the user already sits in their own room of the requested type;
     * createPartyRoom then posts AudioPartyOpenEvent itself instead of waiting for one.
     */
    private boolean pendingPartyOpen;
    /**
     * Set by createPartyRoom and consumed once by audioPartyOpen, so only a party opened from this
     * screen triggers openWorldMode.
     */
    boolean partyOpenRequested = false;
    /**
     * Uid of the room being opened, set in applyRoomSettingsAndOpen and later used for
     * openWorldMode and the open-party message.
     */
    private long roomUid;
    long partyRoomUid = 0L;
    /**
     * Created in onCreate and disposed and nulled in onDestroy; the null checks elsewhere keep
     * late callbacks from adding to a discarded container.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Starts from the intent extra and is recomputed from team.isMyTeam() each time bindTeam runs.
     */
    private boolean isInTeam = false;

    /**
     * CLEAR_TOP with SINGLE_TOP clears any activities above an existing instance of this screen
     * and delivers the intent to that instance instead of creating another.
     */
    public static void start(Context context, String id, boolean isInTeam) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_ACCOUNT, id);
        intent.putExtra("customization", NimUIKitImpl.commonTeamSessionCustomization);
        intent.putExtra("isInTeam", isInTeam);
        intent.setClass(context, MiniWorldTeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Does nothing while the activity is finishing or destroyed.
     */
    private void showAudioPartyDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        long now = System.currentTimeMillis();
        // 防止重复点击
        if (now - lastPartyClickTime > 500 && chatInfo != null) {
            lastPartyClickTime = now;

            // Members get the party dialog keyed by the chat owner's uid and world id; users who
            // have left only get a toast.
            if (isInTeam) {
                AudioPartyDialog dialog = AudioPartyDialog.newInstance(chatInfo.getUid(), chatInfo.getWorldId());
                dialog.setListener(this);
                dialog.show(getSupportFragmentManager(), "dialog_audio_party");
            } else {
                toast("已退群，无法开启语音派对");
            }
        }
    }

    /**
     * Needs chat info and a usable context; the prompt prefills roomTitle, and any exception while
     * showing it is printed and swallowed.
     */
    private void showRoomTitleDialog(String roomTitle) {
        if (chatInfo == null || !ActivityUtil.isValidContext(context)) {
            return;
        }

        try {
            RoomInputDialog roomInputDialog = new RoomInputDialog(context, 4, roomTitle);
            roomInputDialog.show();
            roomInputDialog.setInputCallback(new RoomInputDialog.RoomInputListener() {
                @Override
                public void onPartyNameEntered(String content) {
                    // Stores the entered name on the presenter first, because
                    // applyRoomSettingsAndOpen later compares it with the room's current title.
                    presenter.setRoomTitle(content);
                    openRoomOfType(partyRoomType);
                }
            });
            roomInputDialog.setCancelCallback(new RoomInputDialog.CancelCallback() {
                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the current user's own room on the server to decide whether a new party would
     * replace an existing room.
     */
    private void requestCreatePartyRoom() {
        partyRoomType = 3;
        AvRoomModel.get()
                .requestRoomInfoFromService(AuthModel.get().getCurrentUid(), new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        checkAndOpenRoom((RoomInfo)o);
                    }

                    public void checkAndOpenRoom(RoomInfo roomInfo) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // A type 0 room, a room already of the party type or an invalid room goes
                        // straight to the title prompt; any other room first needs the user to
                        // confirm closing it, so an existing type 3 room skips the confirmation.
                        if (roomInfo.getType() == 0 || roomInfo.getType() == partyRoomType || !roomInfo.isValid()) {
                            showRoomTitleDialog(roomInfo.getTitle());
                        } else {
                            String msg = partyRoomType == 5 ?
                                    "创建陪伴房，将关闭当前房间并解散房间内的用户" : "创建语音派对，将关闭当前房间并解散房间内的用户";

                            getDialogManager().showOkCancelTexts(msg, "确认", "取消", new DialogManager.DialogCallback() {
                                @Override
                                public void onOk() {
                                    showRoomTitleDialog(roomInfo.getTitle());
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int code, String error) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }

                        // When the lookup fails, the prompt is prefilled with the cached user's
                        // nickname followed by a room suffix.
                        showRoomTitleDialog(UserModel.get().getCacheLoginUserInfo().getNick() + "的房间");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Tracks the request so onDestroy can cancel it.
                        if (compositeDisposable != null) {
                            compositeDisposable.add(disposable);
                        }
                    }
                });

    }

    /**
     * With no current room the presenter opens one of the given type; with a current room owned by
     * the user and already of that type, settings are applied at once; any other room is switched,
     * telling the presenter its present type first.
     */
    private void openRoomOfType(int roomType) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            if (roomInfo.getUid() == AuthModel.get().getCurrentUid() && roomInfo.getType() == roomType) {
                pendingPartyOpen = true;
                applyRoomSettingsAndOpen(roomInfo);
            } else {
                // The progress dialog shown here is dismissed in requestOpenRoomResult or
                // createPartyRoom.
                getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
                this.presenter.setRoomType(roomInfo.getType());
                this.presenter.switchRoomType(roomType);
            }
        } else {
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
            this.presenter.openRoomByType(roomType);
        }

    }

    /**
     * Remembers the room uid, then updates the room only if a non-empty title differs from the
     * current one; every other setting is sent back with the room's existing values.
     */
    private void applyRoomSettingsAndOpen(RoomInfo roomInfo) {
        roomUid = roomInfo.getUid();
        // An empty or unchanged title skips the server update and opens the room directly.
        if (TextUtils.isEmpty(presenter.getRoomTitle()) || presenter.getRoomTitle().equals(roomInfo.getTitle())) {
            createPartyRoom(roomInfo.getUid());
            return;
        }
        RoomSettingModel settingModel = new RoomSettingModel();
        settingModel
                .updateRoomInfo(presenter.getRoomTitle(),
                roomInfo.getRoomDesc(),
                roomInfo.getIntroduction(),
                roomInfo.roomPwd,
                roomInfo.getRoomTypeLable(),
                roomInfo.tagId,
                AuthModel.get().getCurrentUid(),
                AuthModel.get().getTicket(),
                roomInfo.isHasAnimationEffect(),
                roomInfo.getAudioQuality(),
                roomInfo.getLimitType(),
                roomInfo.isPureMode())
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver() {

                    // Opens using the uid from the updated RoomInfo the server returns.
                    public void createRoomAfterUpdate(RoomInfo roomInfo) {
                        createPartyRoom(roomInfo.getUid());
                    }

                    @Override
                    public void onSuccess(Object roomInfo) {
                        createRoomAfterUpdate((RoomInfo) roomInfo);
                    }

                    @Override
                    public void onErrorMsg(String errorString) {
                        // On failure the progress dialog is dismissed and the message shown; no
                        // room is opened.
                        getDialogManager().dismissDialog();
                        toast(errorString);
                    }
                });
    }

    /**
     * Dismisses any progress dialog, records the event, marks this screen as the requester and
     * enters the room.
     */
    private void createPartyRoom(long roomUid) {
        getDialogManager().dismissDialog();

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_CREATE_PARTY,
                "世界客态页-群聊-创建语音派对");

        partyOpenRequested = true;
        partyRoomUid = roomUid;

        AVRoomActivity.start(MiniWorldTeamMessageActivity.this, roomUid);

        // A post from the main thread is delivered at once to this activity's own audioPartyOpen
        // subscriber; otherwise partyOpenRequested stays set until an AudioPartyOpenEvent arrives.
        if (pendingPartyOpen) {
            EventBus.getDefault().post(new AudioPartyOpenEvent());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything that might add disposables to it.
        compositeDisposable = new CompositeDisposable();
        EventBus.getDefault().register(this);
        context = this;
        // The presenter gets this activity both as context and as its GroupChatView.
        presenter = new MiniWorldRoomOpener(this, this);
        sessionAccount = getIntent().getStringExtra(EXTRA_ACCOUNT);
        isInTeam = getIntent().getBooleanExtra("isInTeam", false);
        // Both listeners are keyed by the inherited account field, not by sessionAccount.
        NimUIKitImpl.setAudioPartyOpenListener(account, audioPartyOpenListener);
        NimUIKitImpl.setAvatarClickListener(account, avatarClickListener);
        // Views are bound before loadTeam, which may call bindTeam and touch them synchronously
        // when the team is cached.
        unbinder = ButterKnife.bind(this);
        registerObservers(true);

        // Listens on the app's own event bus for team events until DESTROY, delivered on the main
        // thread.
        Disposable disposable = com.dratavan.xchat_android_library.event.EventBus.getInstance()
                .toObservable(TeamEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(teamEvent -> onTeamEvent(teamEvent));

        compositeDisposable.add(disposable);

        loadTeam();

        // Chat info arrives later through groupChatGetSuccess or groupChatGetFail.
        presenter.fetchGroupChat(sessionAccount);
    }

    /**
     * Operations 1 and 2 reload the whole team; operation 3 redraws only the message row whose
     * uuid the event carries; other operations are ignored.
     */
    private void onTeamEvent(TeamEvent event) throws Exception {
        switch (event.getOperation()) {
            case 1:
            case 2:
                loadTeam();
                break;
            case 3:
                MessageListPanelEx panel = teamChatFragment.getMessageListPanel();
                int index = panel.getItemIndex(event.getMsgUuid());
                panel.refreshViewHolderByIndex(index);
                break;
        }
    }

    /**
     * Keeps the title for the rename dialog even when the title view is not bound yet.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_mini_world_group_message;
    }

    @Override
    protected void initViews() {
    }

    /**
     * Ignores a null team and a dying activity, then pushes the team to the fragment and derives
     * membership from isMyTeam.
     */
    private void bindTeam(Team team) {
        if (team == null) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }
        this.team = team;

        // 更新fragment
        teamChatFragment.setTeam(team);

        // 更新其他ui
        isInTeam = this.team != null && this.team.isMyTeam();
        // The fragment's audio party entry is shown only to members.
        teamChatFragment.setmAudioPartyOpenVisible(isInTeam);
        setTitle(this.team == null ? account : this.team.getName());

        if (invalidTeamTipText != null) {
            // Normal teams get their own invalid-team wording; other types share the generic tip.
            invalidTeamTipText.setText(this.team.getType() == TeamTypeEnum.Normal
                    ? R.string.normal_team_invalid_tip : R.string.team_invalid_tip);
        }
        if (invalidTeamTipView != null) {
            // Non-members see the invalid-team tip and lose the settings icon; members see the
            // reverse.
            invalidTeamTipView.setVisibility(isInTeam ? View.GONE : View.VISIBLE);
        }
        if (ivSetting != null) {
            ivSetting.setVisibility(isInTeam ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Uses the cached team when present, otherwise fetches it and binds or toasts in
     * onTeamFetched.
     */
    private void loadTeam() {
        Team t = NimUIKit.getTeamProvider().getTeamById(account);
        if (t != null) {
            bindTeam(t);
        } else {
            NimUIKit.getTeamProvider().fetchTeamById(account, (success, result, code) -> {
                onTeamFetched(success, result, code);
            });
        }
    }

    private void onTeamFetched(boolean success, Team t, int code) {
        // A success flag with a null team counts as failure.
        if (success && t != null) {
            bindTeam(t);
        } else {
            showTeamInfoError();
        }
    }

    private void showTeamInfoError() {
        toast("获取群组信息失败!");
    }

    /**
     * Nulling the presenter makes requestOpenRoomResult return early for any late answer, and
     * nulling compositeDisposable makes later adds skip.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.dispose();
            presenter = null;
        }
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
        EventBus.getDefault().unregister(this);
        // Clears the account's listeners and unregisters the UIKit observers registered in
        // onCreate.
        resetPartyState();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Rebinds only the team matching the one already bound; updates that arrive before the first
     * bind are dropped.
     */
    TeamDataChangedObserver teamDataChangedObserver = new TeamDataChangedObserver() {
        @Override
        public void onUpdateTeams(List<Team> teams) {
            if (team == null) {
                return;
            }
            for (Team t : teams) {
                if (t.getId().equals(team.getId())) {
                    bindTeam(t);
                    break;
                }
            }
        }

        @Override
        public void onRemoveTeam(Team team) {
            if (team == null || MiniWorldTeamMessageActivity.this.team == null) {
                return;
            }
            // Rebinds with the removed team object, so membership and the tip and setting views
            // follow that object's isMyTeam value.
            if (team.getId().equals(MiniWorldTeamMessageActivity.this.team.getId())) {
                bindTeam(team);
            }
        }
    };

    TeamMemberDataChangedObserver teamMemberDataChangedObserver = new TeamMemberDataChangedObserver() {
        @Override
        public void onUpdateTeamMember(List<TeamMember> member) {
            // Member changes redraw the list; removals are only logged.
            refreshMessages();
        }

        @Override
        public void onRemoveTeamMember(List<TeamMember> member) {
            Log.e("MiniWorldTeamMessage", "onRemoveTeamMember() called with: member = [" + member + "]");
        }
    };

    /**
     * Any friend or blacklist change redraws the whole message list.
     */
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshMessages();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshMessages();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshMessages();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshMessages();
        }
    };

    /**
     * The same calls register or unregister depending on the flag: true from onCreate, false from
     * resetPartyState, which can run more than once.
     */
    private void registerObservers(boolean register) {
        NimUIKit.getTeamChangedObservable().registerTeamDataChangedObserver(teamDataChangedObserver, register);
        NimUIKit.getTeamChangedObservable().registerTeamMemberDataChangedObserver(teamMemberDataChangedObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }

    /**
     * Skips the redraw once the activity is finishing or destroyed.
     */
    private void refreshMessages() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        teamChatFragment.refreshMessageList();
    }

    @OnClick({R.id.iv_back, R.id.iv_setting, R.id.iv_tips_close, R.id.rl_tips_party, R.id.tv_mini_world_group_theme_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Listeners and observers are cleared before finishing so callbacks for this
                // account stop reaching this screen.
                resetPartyState();
                finish();
                break;
            case R.id.iv_setting: {
                // The chat owner gets the mute toggle and rename; everyone else gets the mute
                // toggle and exit; the toggle is left out while the team is not loaded.
                if (isChatOwner()) {

                    DialogButton notifyItem = buildNotifyItem();
                    DialogButton rename = new DialogButton("修改群名", () -> showRenameDialog());

                    List<DialogButton> buttons = new ArrayList<>();
                    if (notifyItem != null)
                        buttons.add(notifyItem);
                    buttons.add(rename);
                    getDialogManager().showCommonPopupDialog("", buttons, "取消", false);

                } else {
                    DialogButton notifyItem = buildNotifyItem();
                    DialogButton exit = new DialogButton("退出群聊", () -> confirmExitGroup());

                    List<DialogButton> buttons = new ArrayList<>();
                    if (notifyItem != null)
                        buttons.add(notifyItem);
                    buttons.add(exit);
                    getDialogManager().showCommonPopupDialog("", buttons, "取消", false);

                }
            }
            break;
            case R.id.rl_tips_party:
                showAudioPartyDialog();
                break;
            case R.id.iv_tips_close:
                // Closing the tips hides the party bar for the rest of this screen's life;
                // countInParty and onChatMemberCount check this flag.
                tipsEnabled = false;
                rlTipsParty.setVisibility(View.GONE);
                break;
            case R.id.tv_mini_world_group_theme_edit:
                // Theme editing needs both the team and the chat id.
                if (team != null && chatInfo != null) {
                    MiniWorldGroupThemeActivity.start(this, chatInfo.getChatId());
                }
                break;
        }
    }

    /**
     * Requires chat info; the event is recorded before the context check, so it counts even when
     * no dialog is shown.
     */
    private void showRenameDialog() {
        if (chatInfo == null) {
            return;
        }

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MINI_WORLD_MODIFY_PARTY_NAME,
                    "世界客态页-群聊-修改派对名称");

        if (!ActivityUtil.isValidContext(context)) {
            return;
        }

        try {
            RoomInputDialog dialog = new RoomInputDialog(context, 3, title.toString());
            dialog.show();
            dialog.setInputCallback(new RoomInputDialog.RoomInputListener() {
                @Override
                public void onGroupNameEntered(String content) {
                    // Renames through the presenter with the chat id; the result comes back
                    // through updateSuccess or updateFail.
                    presenter.updateGroupChat(chatInfo.getChatId(), content);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null while the team is unknown; otherwise the label and action follow the current
     * notify type, so a muted team offers unmuting and any other type offers muting.
     */
    private DialogButton buildNotifyItem() {
        // 群禁言
        DialogButton item = null;
        if (team != null) {
            if (team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) {
                item = new DialogButton(getResources().getString(R.string.mini_world_guest_page_message_no_disturbing_close),
                        () -> onNoDisturbingCloseClick());
            } else {
                item = new DialogButton(getResources().getString(R.string.mini_world_guest_page_message_no_disturbing),
                        () -> onNoDisturbingClick());
            }
        }

        return item;
    }

    private void onNoDisturbingCloseClick() {
        setGroupChatMute(false);
    }

    private void onNoDisturbingClick() {
        setGroupChatMute(true);
    }

    /**
     * Sends the mute state for the current user in this chat; the request is dropped at DESTROY.
     */
    private void setGroupChatMute(boolean mute) {
        MiniWorldModel.getInstance()
                .muteGroupChat(chatInfo.getChatId(), AuthModel.get().getCurrentUid(), mute)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DontWarnObserver() {

                    public void onMuteResult(String data, String errorMsg) {
                        // Runs the base observer's handling first, then treats a null errorMsg as
                        // success.
                        super.accept(data, errorMsg);
                        if (errorMsg == null) {
                            ToastUtils.showToast("设置成功");
                        } else {
                            ToastUtils.showToast("设置失败");
                        }
                    }

                    @Override
                    public void accept(Object data, String errorMsg) {
                        // The result data is cast to String before being handled.
                        onMuteResult((String) data, errorMsg);
                    }
                });

    }

    private void confirmExitGroup() {
        getDialogManager()
                .showFourTextDialog("提示", "退出群聊就能不和朋友们谈天说地了，确认退出吗？", "确定", "取消", new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        // Leaves only after the user confirms.
                        exitGroupChat();
                    }
                });
    }

    /**
     * Requires chat info; records the exit with the world id before sending the request.
     */
    private void exitGroupChat() {
        if (chatInfo == null) {
            return;
        }

        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_LEAVE_GROUP_CHAT, "退出群聊:世界id:" + chatInfo.getWorldId());
        Disposable disposable = MiniWorldModel.getInstance()
                .worldGroupChatExit(chatInfo.getChatId(), AuthModel.get().getCurrentUid())
                .subscribe(new BiConsumer<ServiceResult, Throwable>() {

                    public void onExitResult(ServiceResult ret, Throwable error) throws Exception {
                        // On success an exit event for this world is posted; the screen itself
                        // stays open.
                        if (error == null) {
                            MiniWorldTeamExitEvent event = new MiniWorldTeamExitEvent();
                            event.setWorldId(chatInfo.getWorldId());
                            EventBus.getDefault().post(event);
                        }
                    }

                    @Override
                    public void accept(ServiceResult serviceResult, Throwable throwable) throws Exception {
                        onExitResult(serviceResult, throwable);
                    }
                });

        if (compositeDisposable != null) {
            compositeDisposable.add(disposable);
        }
    }

    /**
     * Dismisses any progress dialog first, then ignores answers that arrive after onDestroy
     * cleared the presenter.
     */
    @Override
    public void requestOpenRoomResult(int what, Object... obj) {
        getDialogManager().dismissDialog();
        if (presenter == null) {
            return;
        }

        // Results 1 and 4 carry a room ready to open; 2 carries a room whose type must still be
        // switched; 3 carries a message to toast; 5 carries text for a confirmation dialog.
        if (what == 1) {
            RoomInfo roomInfo = (RoomInfo) obj[0];
            applyRoomSettingsAndOpen(roomInfo);
        } else if (what == 2) {
            RoomInfo roomInfo = (RoomInfo) obj[0];
            getDialogManager().showProgressDialog(this, "请稍后...");
            presenter.switchRoomType(roomInfo.getType());
        } else if (what == 3) {
            toast((String) obj[0]);
        } else if (what == 4) {
            RoomInfo roomInfo = (RoomInfo) obj[0];
            applyRoomSettingsAndOpen(roomInfo);
        } else if (what == 5) {
            String msg = (String) obj[0];
            PatriarchConfirmDialog patriarchConfirmDialog = new PatriarchConfirmDialog();
            // Uses the context field inherited from the base activity, not this class's own
            // context field.
            patriarchConfirmDialog.show(super.context, msg, false, null);
        }
    }

    @Override
    public void groupChatGetSuccess(MWChatInfo info) {
        chatInfo = info;
        // The entry event is recorded only for members.
        if (isInTeam) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_PAGE_ENTER_GROUP_CHAT_B,
                    "进入群聊-区分世界:世界id:" + chatInfo.getWorldId());

        }

        tvTheme.setText(chatInfo.getTopic() + "");
        // Seeds the party count from the chat info and shows the tips bar when it is above zero.
        partyCount = chatInfo.getCount();
        rlTipsParty.setVisibility(partyCount > 0 ? View.VISIBLE : View.GONE);
        tvCountParty.setText(partyCount + "人正在派对");
        // Only the chat owner sees the theme edit button.
        tvThemeEdit.setVisibility(isChatOwner() ? View.VISIBLE : View.GONE);
        MiniWorldHelper.getReportMap(chatInfo.getWorldId());
    }

    private boolean isChatOwner() {
        // False until chat info has loaded.
        return chatInfo != null && chatInfo.getUid() == AuthModel.get().getCurrentUid();
    }

    @Override
    public void groupChatGetFail() {
        // Clears the topic and hides editing when the chat info could not be fetched.
        tvTheme.setText("");
        tvThemeEdit.setVisibility(View.GONE);
    }

    @Override
    public void updateSuccess() {

    }

    @Override
    public void updateFail(String msg) {
        toast(msg);
    }

    @Override
    public void worldRoomCreateSuccess(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            toast(msg + "");
        }
        // The owner flag is true when the party room belongs to the chat owner: chat uid 100 with
        // room uid 100 gives true, room uid 200 gives false.
        sendOpenPartyMessage(roomUid, chatInfo.getUid() == roomUid, chatInfo.getWorldId());
    }

    @Override
    public void worldRoomCreateFail(String msg) {
        toast(msg);
    }

    /**
     * Creating a room happens only after the certification check passes.
     */
    private void requestAudioPartyPermission() {
        CertificationChecker checker = new CertificationChecker(this, new CertificationChecker.CertificationCallback() {
            @Override
            public void onPassed() {
                requestCreatePartyRoom();
            }
        });
        checker.checkCertification(false);
    }

    @Override
    public void openAudioParty() {
        // Called by the audio party dialog when the user chooses to open a party.
        requestAudioPartyPermission();
    }


    /**
     * Cleared only by the tips close button.
     */
    private boolean tipsEnabled = true;
    /**
     * Last known party size, from the chat info or a member count event.
     */
    private int partyCount = 0;

    @Override
    public void countInParty(int count) {
        // A zero count or closed tips hides the bar; otherwise visibility follows the stored
        // partyCount rather than the count argument, so count 2 with partyCount 0 keeps it hidden.
        if (count == 0 || !tipsEnabled) {
            rlTipsParty.setVisibility(View.GONE);
        } else {
            rlTipsParty.setVisibility(partyCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMemberCount(MWGroupChatMemberEvent event) {
        // While tips are closed, events for this world are ignored and partyCount is not updated.
        if (!tipsEnabled) {
            return;
        }
        // Events for other worlds are ignored, as is everything before chat info arrives.
        if (chatInfo != null && event.getWorldId() == chatInfo.getWorldId()) {
            if (tvCountParty != null) {
                partyCount = event.getCount();
                rlTipsParty.setVisibility(partyCount > 0 ? View.VISIBLE : View.GONE);
                Log.i("mCount", partyCount + "");
                tvCountParty.setText(partyCount + "人正在派对");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTopic(MWChatTopicEvent event) {
        // Applies topic changes for this chat's world only.
        if (chatInfo != null && event.getWorldId() == chatInfo.getWorldId()) {
            if (tvTheme != null) {
                tvTheme.setText("" + event.getTopic());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void audioPartyOpen(AudioPartyOpenEvent event) {
        // Acts only when this screen started the party, then clears both flags so the same request
        // is never handled twice.
        if (partyOpenRequested) {
            presenter.openWorldMode(chatInfo.getWorldId(), roomUid);
        }
        partyOpenRequested = false;
        pendingPartyOpen = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activeReport(ActiveEvent event) {
        if (chatInfo != null) {
            // Reports activity for this world with code 1 once chat info exists.
            MiniWorldHelper.report(chatInfo.getWorldId(), 1);
        }
    }

    /**
     * Reports with code 3, then builds a custom attachment with the room uid, owner flag and world
     * id.
     */
    private void sendOpenPartyMessage(long roomUid, boolean owner, long worldId) {
        if (chatInfo != null) {
            MiniWorldHelper.report(chatInfo.getWorldId(), 3);
        }
        OpenAudioPartyAttachment attachment = new OpenAudioPartyAttachment();
        attachment.setRoomUid(roomUid);
        attachment.setOwnerFlag(owner);
        attachment.setWorldId(worldId);
        // Addressed to the chat's team id as a team session and sent through the fragment's input
        // panel.
        IMMessage customMessage = MessageBuilder.createCustomMessage(chatInfo.getTid(), SessionTypeEnum.Team, attachment);
        teamChatFragment.getInputPanel().sendCustomMessage(customMessage);
    }

    @Override
    protected MessageFragment createMessageFragment() {
        // Reuses the launch extras, marking the session as a team and hiding the text and audio
        // switch; without extras the fragment gets an empty bundle without those keys.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            bundle.putSerializable("type", SessionTypeEnum.Team);
            bundle.putBoolean("isTextAudioSwitchShow", false);
        }
        bundle = bundle == null ? new Bundle() : bundle;
        teamChatFragment = new TeamChatFragment();
        teamChatFragment.setArguments(bundle);
        teamChatFragment.setContainerId(R.id.message_fragment_container);

        // Replaces the input panel's extra action with a photo entry.
        teamChatFragment.setMoreCustom(R.drawable.selector_mw_img_click, R.string.input_panel_photo);

        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null) {
            // The user's level and the chat level limit from the cached init info are passed to
            // the fragment; either is skipped when its cached data is missing.
            UserLevelVo userLevelVo = userInfo.getUserLevelVo();
            if (userLevelVo != null) {
                teamChatFragment.setCurrentLevel(userLevelVo.experLevelSeq);
            }
        }

        InitInfo initInfo = InitialModel.get().getCacheInitInfo();
        if (initInfo != null) {
            int limitLevel = initInfo.getWorldGroupChatLevelNo();
            teamChatFragment.setLimitLevel(limitLevel);
        }
        return teamChatFragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Installs both listeners again on every resume so they are registered whenever this
        // screen returns to the foreground.
        NimUIKitImpl.setAudioPartyOpenListener(account, audioPartyOpenListener);
        NimUIKitImpl.setAvatarClickListener(account, avatarClickListener);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then clears the party state and observers.
        super.onBackPressed();
        resetPartyState();
    }

    /**
     * Clears the party request, the room uid, both account listeners and the UIKit observers;
     * pendingPartyOpen is left unchanged.
     */
    private void resetPartyState() {
        partyOpenRequested = false;
        roomUid = 0;
        NimUIKitImpl.setAudioPartyOpenListener(account, null);
        NimUIKitImpl.setAvatarClickListener(account, null);
        registerObservers(false);
    }
}
