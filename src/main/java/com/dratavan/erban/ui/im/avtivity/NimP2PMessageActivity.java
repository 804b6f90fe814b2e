/*
 * Runs the one-to-one chat screen and the controls around it. The static start methods put the
 * peer account and the NIM P2P customization into an Intent and launch this activity with
 * CLEAR_TOP and SINGLE_TOP; the one-argument start first asks the server whether chat is allowed.
 * onCreate binds the toolbar views, reads the account, loads the title, blacklist tip and online
 * subtitle, and registers NIM observers and EventBus; onDestroy unregisters them. Three system
 * accounts (helper, secretary, system message) get a fixed title and no follow bar, and only the
 * helper's right button toggles message notification. Other peers get remark editing, a profile
 * shortcut and a follow bar driven by friend state, a stored close flag and like/praise events.
 */
package com.dratavan.erban.ui.im.avtivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.StatusBarUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.api.wrapper.NimToolBarOptions;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.MessageHolder;
import com.dratavan.erban.ui.im.fragment.P2PMessageFragment;
import com.dratavan.erban.ui.im.shakeheart.ShakeHeartDialog;
import com.dratavan.erban.ui.widget.EditTextDialog;
import com.dratavan.erban.ui.widget.WaitingDialog;
import com.dratavan.erban.utils.ScreenUtils;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.tutu.mentoring_relationship.dialog.BuildMentoringRelationDialog;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.audio.event.VoiceShakeHeartEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringSuccessEvent;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.praise.event.IsLikedEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.TopMsgRefreshEvent;
import com.dratavan.xchat_android_core.user.event.UpdateRemarkEvent;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity that holds the P2P message fragment and reacts to contact, user-info, online-state and
 * custom-notification callbacks plus several EventBus events, all scoped to the single peer in the
 * inherited account field.
 */
public class NimP2PMessageActivity extends NewBaseMessageActivity implements View.OnClickListener {
    /**
     * Default ids for the three system accounts; the constructor replaces each one that the cached
     * SysAccount supplies as non-null.
     */
    private String systemMessageUid = "10499851";
    private String secretaryUid = "10499850";
    private String helperUid = "10499849";

    private String nickName = "";
    public static final String IS_BY_MATCH = "isByMatch";

    private WaitingDialog loadingDialog;
    private EditTextDialog remarkDialog;
    private ViewStub guideStub;
    private ImageView cancelButton;
    private ImageView remarkButton;
    private ImageView luckyButton;
    private TextView toolbarTitle;
    private RelativeLayout followLayout;
    private TextView attentionButton;
    private LinearLayout blackListLayout;
    private TextView blackListTip;
    private TextView rightContent;
    /**
     * Current notification state for the helper account, read in readIntentArgs and flipped by
     * toggleMessageNotify.
     */
    private boolean messageNotifyOn;
    private UserInfoObserver userInfoObserver;

    /**
     * Runs before onCreate, so every later system-account comparison uses these resolved ids; a
     * null SysAccount or a null field keeps the default.
     */
    public NimP2PMessageActivity() {
        SysAccount sysAccount = DemoCache.readSysAccountInfo();
        if (sysAccount != null) {
            if (sysAccount.getSecretaryUid() != null) {
                secretaryUid = sysAccount.getSecretaryUid();
            }
            if (sysAccount.getSystemMessageUid() != null) {
                systemMessageUid = sysAccount.getSystemMessageUid();
            }
            if (sysAccount.getHelperUid() != null) {
                helperUid = sysAccount.getHelperUid();
            }
        }
    }

    /**
     * 启动聊天
     *
     * @param context
     * @param account 对方帐号
     */
    public static void start(Context context, String account) {
        // An account containing "mark" has that text removed and skips the permission check, e.g.
        // "mark123" opens the chat with "123".
        if (account.contains("mark")) {
            startReal(context, account.replace("mark", ""), new Intent());
        } else {
            // The result is handed to startIfAllowed; an error ends the flow silently, false shows
            // a toast, and true launches the chat.
            PraiseModel.get().isChatAllow(account)
                    .subscribe((b, e) -> startIfAllowed(context, account, b, e));
        }
    }

    private static void startIfAllowed(Context context, String account, Boolean b, Throwable e) throws Exception {
        if (e != null) return;
        if (b) {
            startReal(context, account, new Intent());
        } else {
            ToastUtils.show(context.getString(R.string.message_is_not_allow_chat));
        }
    }

    /**
     * Builds the same extras as startReal but sets them directly, adding the isFromVoiceMatch
     * flag, and has no null-context guard.
     */
    public static void start(Context context, String account, boolean isFromVoiceMatch) {
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
        //是否是语聊配对
        intent.putExtra("isFromVoiceMatch", isFromVoiceMatch);
        intent.setClass(context, NimP2PMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

    }

    /**
     * Marks the launch with the IS_BY_MATCH extra, then uses the shared startReal path.
     */
    public static void startByMatch(Context context, String account) {
        Intent intent = new Intent();
        intent.putExtra(IS_BY_MATCH, true);
        startReal(context, account, intent);
    }

    public static void start(Context context, String account, String gameId) {
        Intent intent = new Intent();
        intent.putExtra("gameId", gameId);
        startReal(context, account, intent);
    }

    /**
     * Common launcher: a null context does nothing and a null intent is replaced, so callers may
     * pass pre-filled extras that survive.
     */
    public static void startReal(Context context, String account, Intent intent) {
        if (context == null) return;
        if (intent == null) intent = new Intent();

        intent.putExtra("account", account);
        intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);

        intent.setClass(context, NimP2PMessageActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance on the back stack instead of
        // stacking a second chat screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p2p_message;
    }

    @Override
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * True between onResume and onStop; onCustomNotification drops notifications while it is
     * false.
     */
    private boolean isResumed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // readIntentArgs must come first: it binds the views and sets account, which every
        // following call reads.
        readIntentArgs();
        loadTargetUserInfo();
        refreshBlackListTip();
        refreshOnlineState();
        registerObservers(true);
        registerOnlineStateObserver(true);
        checkAgentStatus();
        EventBus.getDefault().register(this);
    }

    /**
     * Besides reading the account, binds all toolbar views and click listeners, then configures
     * the right-side control by account type.
     */
    private void readIntentArgs() {
        guideStub = findViewById(R.id.vs_guide);
        cancelButton = findViewById(R.id.img_cancel);
        remarkButton = findViewById(R.id.img_remark);
        followLayout = findViewById(R.id.rl_follow);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        attentionButton = findViewById(R.id.tv_attention);
        blackListLayout = findViewById(R.id.iv_add_black_list);
        blackListTip = findViewById(R.id.tv_add_black_tip);
        rightContent = findViewById(R.id.tv_right_content);

        cancelButton.setOnClickListener(this);
        remarkButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);
        blackListLayout.setOnClickListener(this);
        blackListLayout.setVisibility(View.VISIBLE);

        account = getIntent().getStringExtra("account");
        // The notification flag is always queried for helperUid, whatever account this chat is
        // with; it only matters for the helper chat.
        messageNotifyOn = NIMClient.getService(FriendService.class).isNeedMessageNotify(helperUid);
        // 小助手：右侧按钮用于切换消息提醒
        if (TextUtils.equals(account, helperUid)) {
            remarkButton.setVisibility(View.GONE);

            SpanUtils.with(rightContent)
                    .append(messageNotifyOn ? "屏蔽消息" : "开启消息")
                    .create();
        } else if (TextUtils.equals(account, secretaryUid) || TextUtils.equals(account, systemMessageUid)) {
            remarkButton.setVisibility(View.GONE);
            blackListLayout.setVisibility(View.GONE);
        } else {
            SpanUtils.with(rightContent)
                    .appendImage(R.drawable.icon_add_black_list)
                    .create();
        }
    }

    /**
     * Follow bar is allowed only for a non-friend, non-system peer whose tips have not been closed
     * in IMFriendModel.
     */
    private boolean shouldShowFollow() {
        return !IMFriendModel.get().isMyFriend(account)
                && !TextUtils.equals(account, secretaryUid)
                && !TextUtils.equals(account, systemMessageUid)
                && !TextUtils.equals(account, helperUid)
                && !IMFriendModel.get().hasCloseTips(account);
    }

    private void loadTargetUserInfo() {
        if (account == null) return;

        // System accounts get a fixed string title and no server lookup, which also avoids parsing
        // them as numbers below.
        if (TextUtils.equals(account, secretaryUid) || TextUtils.equals(account, systemMessageUid) || TextUtils.equals(account, helperUid)) {
            toolbarTitle.setText(R.string.secretary_name);
        } else {
            // Long.parseLong requires a numeric account; bindToLifecycle ties the request to this
            // activity's lifecycle.
            UserModel.get().getUserInfoFromServer(Long.parseLong(account))
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<UserInfo>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(UserInfo info) {
                            showUserInfo(info);
                        }

                        // A non-empty remark wins over the nickname; nickName is kept so a later
                        // cleared remark can fall back to it.
                        private void showUserInfo(UserInfo info) {
                            if (info == null) return;
                            if (info.getNick() != null) nickName = info.getNick();
                            if (!TextUtils.isEmpty(info.getRermark())) {
                                toolbarTitle.setText(info.getRermark());
                            } else {
                                toolbarTitle.setText(nickName);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistration mirrors the registrations in onCreate; open dialogs are closed and
        // released so they do not outlive the activity.
        super.onDestroy();
        registerObservers(false);
        registerOnlineStateObserver(false);
        EventBus.getDefault().unregister(this);
        if (remarkDialog != null) {
            remarkDialog.dismiss();
            remarkDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.forceCancel();
            loadingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        shouldShowFollow();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResumed = false;
    }

    /**
     * A missing SysAccount counts as system, so the lucky button then stays hidden.
     */
    private void checkAgentStatus() {
        final SysAccount sysAccount = DemoCache.readSysAccountInfo();
        final boolean isSysAccount = sysAccount == null
                || account.equals(sysAccount.getHelperUid())
                || account.equals(sysAccount.getSecretaryUid())
                || account.equals(sysAccount.getSystemMessageUid());

        luckyButton = findViewById(R.id.iv_send_lucky);
        // The lucky button opens gold-package creation for the current peer.
        luckyButton.setOnClickListener(v -> NimP2PMessageActivity.this.openGoldPackage(v));
        // Only the outcome matters: the ServiceResult content is not read, so any successful
        // response counts as agent.
        GiftModel.get().isAgent(AuthModel.get().getCurrentUid(), AuthModel.get().getTicket())
                .subscribe(((result, throwable) -> updateLuckyButtonVisibility(isSysAccount, result, throwable)));
    }

    private void openGoldPackage(View v) {
        GoldPackageCreationActivity.start(this, account);
    }

    /**
     * Success shows the button only when the account is none of the three fixed ids and not a
     * system account; an error hides it. Example: a normal peer with a valid SysAccount and a
     * successful call becomes VISIBLE.
     */
    private void updateLuckyButtonVisibility(boolean isSysAccount, ServiceResult result, Throwable throwable) throws Exception {
        if (throwable == null) {
            if (!account.equals("10499850") && !account.equals("10499851") && !account.equals("10499849")) {
                if (!isSysAccount) {
                    luckyButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            luckyButton.setVisibility(View.GONE);
        }
    }

    private void refreshBlackListTip() {
        // Skips the like-status request when chatting with oneself; the returned value is not read
        // here, subscribe() just starts the request.
        if (!TextUtils.equals(this.account, String.valueOf(AuthModel.get().getCurrentUid()))) {
            PraiseModel.get().isPraised(Long.parseLong(account))
                    .subscribe();
        }
        setTitle("");

        List<String> blackList = BlackListRepository.getInstance().getBlackList();
        blackListTip.setVisibility(View.GONE);

        // The tip is hidden first and shown only when a non-empty blacklist contains this
        // non-system peer.
        if (!ListUtils.isEmpty(blackList) &&
                !TextUtils.equals(account, secretaryUid) &&
                !TextUtils.equals(account, systemMessageUid) &&
                !TextUtils.equals(account, helperUid)) {
            boolean isInBlackList = blackList.contains(account);
            blackListTip.setVisibility(isInBlackList ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 注册/注销用户信息、自定义通知及联系人变化监听
     */
    private void registerObservers(boolean register) {
        // The same flag drives every registration, so calling with false undoes exactly what true
        // set up.
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }

        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactObserver, register);
    }

    /**
     * All four contact callbacks ignore the account list and recompute the follow bar, since any
     * change may affect the friend or tips state.
     */
    ContactChangedObserver contactObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            refreshFollowVisibility();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            refreshFollowVisibility();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            refreshFollowVisibility();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            refreshFollowVisibility();
        }
    };

    /**
     * System accounts always hide the bar; others show it only if shouldShowFollow passes and the
     * user has not stored a close flag for this account.
     */
    private void refreshFollowVisibility() {
        if (TextUtils.equals(account, secretaryUid) || TextUtils.equals(account, systemMessageUid) || TextUtils.equals(account, helperUid)) {
            followLayout.setVisibility(View.GONE);
            return;
        }

        if (shouldShowFollow() && !ScreenUtils.isTrue(DemoCache.readCloseFollowButton(account))) {
            followLayout.setVisibility(View.VISIBLE);
        } else {
            followLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 监听在线状态
     */
    private void registerOnlineStateObserver(boolean register) {
        // With online state disabled in the UI kit, no listener is registered, matching the early
        // return in refreshOnlineState.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    /**
     * Reacts only when the changed set includes this chat's account.
     */
    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {

        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(account)) {
                refreshOnlineState();
            }
        }
    };

    private void refreshOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        // The subtitle text comes from the UI kit's online-state provider for this account.
        setSubTitle(NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(account));
    }

    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification customNotification) {
            // Drops notifications from other sessions or non-P2P session types.
            if (!account.equals(customNotification.getSessionId()) || customNotification.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            onCustomNotification(customNotification);
        }
    };

    private void registerUserInfoObserver() {
        // Created once and reused, so repeated registration passes the same instance that
        // unregisterUserInfoObserver later removes.
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    // A user-info change for this peer re-runs refreshBlackListTip, which also
                    // clears the title and re-requests the like status.
                    if (accounts.contains(account)) {
                        refreshBlackListTip();
                    }
                }
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    protected void onCustomNotification(CustomNotification data) {
        // Reads a JSON "id": 1 shows a typing toast, 2 and any other value do nothing; malformed
        // content is swallowed by the catch.
        if (!isResumed) return;
        String content = data.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 2) {
                return;
            } else if (id == 1) {
                ToastUtils.show("对方正在输入...");
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected P2PMessageFragment createContentFragment() {
        // Starts from the launch extras so account and gameId reach the fragment, falling back to
        // an empty Bundle when none exist.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable("type", SessionTypeEnum.P2P);
        String gameId = getIntent().getStringExtra("gameId");
        if (!TextUtils.isEmpty(gameId)) {
            extras.putString("gameId", gameId);
        }
        P2PMessageFragment fragment = new P2PMessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);

        // System accounts put the fragment in system mode; other chats pass the cached user level
        // and the private chat level threshold when those caches are present.
        if (TextUtils.equals(account, secretaryUid) || TextUtils.equals(account, systemMessageUid) || TextUtils.equals(account, helperUid)) {
            fragment.setSystemAccount();
        } else {
            UserInfo info = UserModel.get().getCacheLoginUserInfo();
            if (info != null) {
                UserLevelVo vo = info.getUserLevelVo();
                if (vo != null) fragment.setUserLevel(vo.experLevelSeq);
            }
            InitInfo initInfo = InitialModel.get().getCacheInitInfo();
            if (initInfo != null) fragment.setPrivateChatLevel(initInfo.getPrivateChatLevelNo());
        }
        return fragment;
    }

    @Override
    protected void initViews() {
        // Uses default toolbar options with the layout's own toolbar view.
        setToolBar(R.id.toolbar, new NimToolBarOptions());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMentoringSuccessEvent(MentoringSuccessEvent event) {
        // Shows the mentoring relation dialog each time the event arrives on the main thread.
        new BuildMentoringRelationDialog().showDialog(getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsLiked(IsLikedEvent event) {
        // For non-system peers, liked hides the bar; not liked shows it unless closed, and in that
        // case leaves the current visibility unchanged.
        if (TextUtils.equals(account, secretaryUid) || TextUtils.equals(account, systemMessageUid) || TextUtils.equals(account, helperUid)) {
            followLayout.setVisibility(View.GONE);
        } else {
            if (event.isLiked) {
                followLayout.setVisibility(View.GONE);
            } else {
                if (!ScreenUtils.isTrue(DemoCache.readCloseFollowButton(account))) {
                    followLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Handles only praise results for this peer and never for a chat with oneself; a failure
        // toasts the error, success hides the bar and toasts follow or unfollow.
        if (event.getLikedUid() == Long.parseLong(account) && Long.parseLong(account) != AuthModel.get().getCurrentUid()) {
            if (event.isFailed()) {
                toast(event.getError());
            } else {
                followLayout.setVisibility(View.GONE);
                toast(event.isPraise() ? R.string.attention_success : R.string.cancel_fan_success);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceShakeHeart(VoiceShakeHeartEvent event) {
        // Creates a new dialog per event, shown with the "shake_heart" tag.
        ShakeHeartDialog
                .newInstance(event.showTextHint)
                .show(getSupportFragmentManager(), "shake_heart");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_cancel:
                // Closing is saved both in DemoCache and IMFriendModel, the two sources the follow
                // checks read, so the bar stays hidden on later refreshes.
                DemoCache.saveCloseFollowButton(account);
                followLayout.setVisibility(View.GONE);

                IMFriendModel.get().addCloseTipsAccount(account);
                break;
            case R.id.img_remark:
                // A null input is sent as an empty remark, which updateRemark treats as clearing
                // it.
                remarkDialog = new EditTextDialog(this, new EditTextDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(String content) {
                        updateRemark(content == null ? "" : content);
                    }
                });
                remarkDialog.showDialog();
                // The field is filled after the dialog is shown, starting from the current title
                // (remark or nickname).
                remarkDialog.setInputText(toolbarTitle.getText().toString().trim());

                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_NOTES, "消息_私聊页面_修改备注");
                break;
            case R.id.iv_add_black_list:
                // The same button toggles notifications for the helper, opens the profile for
                // normal peers, and does nothing for secretary or system-message chats.
                if (TextUtils.equals(account, helperUid)) {
                    toggleMessageNotify();
                } else if (!TextUtils.equals(account, secretaryUid) && !TextUtils.equals(account, systemMessageUid)) {
                    ActivityNavigator.openUserInfo(this, Long.parseLong(account));
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_HOMEPAGE, "消息_私聊页面_个人主页");
                }
                break;
            case R.id.tv_attention:
                // Sends a follow request; the outcome arrives through onPraise rather than this
                // subscription.
                PraiseModel.get().praise(Long.parseLong(account), true).subscribe();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MESSAGE_TALK_FOLLOW, "消息_私聊页面_关注");
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one waiting dialog across edits; both the success and error paths dismiss it.
     */
    private void updateRemark(String content) {
        if (loadingDialog == null) {
            loadingDialog = new WaitingDialog(this);
        }
        loadingDialog.show();
        UserModel.get().updateUserRemark(Long.parseLong(account), content)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        onRemarkUpdated(s);
                    }

                    @Override
                    public void onErrorMsg(String error) {
                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely();
                        }
                        ToastUtils.show(error);
                    }


                    public void onRemarkUpdated(String s) {
                        // An empty remark restores the stored nickname as the title, otherwise the
                        // new remark is shown.
                        if (TextUtils.isEmpty(content)) {
                            toolbarTitle.setText(nickName);
                        } else {
                            toolbarTitle.setText(content);
                        }

                        if (loadingDialog != null) {
                            loadingDialog.dismissSafely();
                        }
                    }
                });
    }

    /**
     * Toggles notifications for the helper account only; an empty helperUid does nothing.
     */
    private void toggleMessageNotify() {
        if (TextUtils.isEmpty(helperUid)) {
            return;
        }

        // rightContent stays disabled until the callback; every outcome re-enables it.
        rightContent.setEnabled(false);
        // The flag is flipped before the request; failure and exception flip it back, so it ends
        // matching the last successful setting.
        messageNotifyOn = !messageNotifyOn;
        //调用sdk设置方法设置消息提醒
        NIMClient.getService(FriendService.class)
                .setMessageNotify(helperUid, messageNotifyOn)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        rightContent.setEnabled(true);
                        SpanUtils.with(rightContent)
                                .append(messageNotifyOn ? "屏蔽消息" : "开启消息")
                                .create();
                        // Only after success is the label updated and a TopMsgRefreshEvent posted.
                        EventBus.getDefault().post(new TopMsgRefreshEvent());
                    }

                    @Override
                    public void onFailed(int code) {
                        rightContent.setEnabled(true);
                        messageNotifyOn = !messageNotifyOn;
                    }

                    @Override
                    public void onException(Throwable exception) {
                        rightContent.setEnabled(true);
                        messageNotifyOn = !messageNotifyOn;
                    }
                });
    }

    /**
     * 功能：设置透明状态栏及浅色模式
     */
    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent with light-mode icons on top of the base setup.
        super.setStatusBar();
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRemarkEvent(UpdateRemarkEvent event) {
        // Applies an external remark change to the title for non-system peers, ignoring events
        // with any null link in the chain.
        if (!TextUtils.equals(account, secretaryUid) && !TextUtils.equals(account, systemMessageUid) && !TextUtils.equals(account, helperUid)) {
            if (event != null && event.getData() != null && event.getData().getRemarkName() != null) {
                toolbarTitle.setText(event.getData().getRemarkName());
            }
        }
    }

    /**
     * 接收金包红包数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGoldPackageEvent(MessageHolder holder) {
        // Forwards the gold package message carried by the holder to the content fragment for
        // sending.
        contentFragment.sendMessage(holder.getMessage());
    }
}
