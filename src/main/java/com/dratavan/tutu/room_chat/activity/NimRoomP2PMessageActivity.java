/*
 * A private-chat screen opened over a room. The static start method either opens it directly or
 * only after a server allow check. onCreate builds the toolbar, subscribes to room events,
 * registers user-info, custom-notification, contact and online-state observers, and attaches a
 * keyboard watcher that resizes the message area. createContentFragment hands the intent extras to
 * a P2PMessageFragment flagged as in-room, with chat-level limits that are skipped for three
 * system accounts. onDestroy unregisters the observers through the same boolean helpers that
 * registered them in onCreate, so each register call must keep its matching unregister.
 */
package com.dratavan.tutu.room_chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.KeyboardHeightWatcher;
import com.dratavan.erban.ui.im.avtivity.NewBaseMessageActivity;
import com.dratavan.erban.ui.im.fragment.P2PMessageFragment;
import com.dratavan.erban.utils.SpanUtils;
import com.dratavan.tutu.room_chat.event.RoomExitEvent;
import com.dratavan.tutu.room_chat.event.FlagEvent;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.initial.bean.InitInfo;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.praise.PraiseModel;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.TopMsgRefreshEvent;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class NimRoomP2PMessageActivity extends NewBaseMessageActivity {
    /**
     * Set true in onResume and false in onStop, not onPause, so it stays true while the screen is
     * paused but still visible; onCustomNotification drops notifications while it is false.
     */
    private boolean resumed = false;  // 是否可见状态
    private TextView rightContentView;
    private View tipsView;
    private ImageView closeTipsView;
    /**
     * Local copy of the SDK notify flag for helperUid. toggleMessageNotify flips it before the
     * request and flips it back if the request fails.
     */
    private boolean messageNotifyOn;
    private LinearLayout fragmentContainer;
    /**
     * Defaults for the three system accounts; the constructor may replace each one from the cached
     * SysAccount.
     */
    private String systemMessageUid = "10499851";
    private String secretaryUid = "10499850";
    private String helperUid = "10499849";

    /**
     * 个人信息观察者
     */
    private UserInfoObserver userInfoObserver;

    /**
     * Runs when the activity is instantiated, before onCreate. Each uid is replaced on its own
     * only when its getter returns non-null, so one null value keeps just that account's default.
     */
    public NimRoomP2PMessageActivity() {
        SysAccount account = DemoCache.readSysAccountInfo();
        if (account != null) {
            if (account.getSecretaryUid() != null) {
                secretaryUid = account.getSecretaryUid();
            }
            if (account.getSystemMessageUid() != null) {
                systemMessageUid = account.getSystemMessageUid();
            }
            if (account.getHelperUid() != null) {
                helperUid = account.getHelperUid();
            }
        }
    }

    /* 联系人变化通知*/
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        // Any friend add or update recomputes the title, even when the changed list does not
        // contain account.
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P));
        }

        // Blacklist changes are ignored on this screen.
        @Override
        public void onAddUserToBlackList(List<String> account) {
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
        }
    };

    /* 在线状态观察者较*/

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        // Only a change that includes the current account refreshes the subtitle.
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(account)) {
                refreshOnlineState();
            }
        }
    };

    /**
     * Passes on only notifications for this exact P2P session: sessionId must equal account and
     * the type must be P2P. The check calls account.equals, so account must be non-null here.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (!account.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            onCustomNotification(message);
        }
    };

    // 键盘显示/隐藏时调整消息区域高度
    private KeyboardHeightWatcher.KeyboardCallback keyboardCallback = new KeyboardHeightWatcher.KeyboardCallback() {
        // keyboardHeight is unused; the container gets the fixed dp_300 height, and
        // FlagEvent(true) tells EventBus subscribers that the keyboard is up.
        @Override
        public void onKeyboardShown(int keyboardHeight) {
            // 键盘弹起后fragmentContainer设置高度300
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp_300);
            fragmentContainer.setLayoutParams(layoutParams);
            EventBus.getDefault().post(new FlagEvent(true));
        }

        // Restores the fixed dp_420 height and posts FlagEvent(false).
        @Override
        public void onKeyboardHidden(int keyboardHeight) {
            // 键盘隐藏后fragmentContainer设置高度420
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.dp_420);
            fragmentContainer.setLayoutParams(layoutParams);
            EventBus.getDefault().post(new FlagEvent(false));
        }
    };

    /**
     * An id containing "mark" opens at once with every "mark" removed, so "12mark" opens account
     * "12" with no allow check. Any other id first waits for PraiseModel.isChatAllow: an error is
     * dropped silently, and false shows a toast. CLEAR_TOP with SINGLE_TOP reuses an existing
     * instance at the top of the task. sessionId must be non-null, since contains is called on it.
     */
    public static void start(Context context, String sessionId) {
        if (sessionId.contains("mark")) {
            Intent intent = new Intent();
            intent.putExtra("account", sessionId.replace("mark", ""));
            intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
            intent.setClass(context, NimRoomP2PMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            PraiseModel.get().isChatAllow(sessionId)
                    .subscribe((isAllow, throwable) -> {
                        if (throwable != null) {
                            return;
                        }
                        if (isAllow) {
                            Intent intent = new Intent();
                            intent.putExtra("account", sessionId);
                            intent.putExtra("customization", NimUIKitImpl.commonP2PSessionCustomization);
                            intent.setClass(context, NimRoomP2PMessageActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                        } else {
                            ToastUtils.showMessage(context.getString(R.string.message_is_not_allow_chat));
                        }
                    });
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_p2p_room_message;
    }

    /**
     * Left empty; views are bound in initRightViews, which onCreate calls.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    /**
     * The room-event subscription is bound to the lifecycle through bindToLifecycle, so it ends
     * with the activity and needs no manual dispose.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        refreshOnlineState(); // 更新在线状态
        registerObservers(true);
        registerOnlineStateListener(true);

        // 收到事件码为2的房间事件时关闭私聊页
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .filter(event -> event.getEvent() == 2)
                .subscribe(this::onRoomEvent);

        // Must run before the keyboard watcher is attached, because both keyboard callbacks
        // dereference fragmentContainer, which is assigned here.
        initRightViews();
        KeyboardHeightWatcher.attach(this, keyboardCallback);
    }

    /**
     * Any event that passes the code-2 filter closes the page; its contents are not read.
     */
    private void onRoomEvent(RoomEvent event) {
        finish();
    }

    /**
     * The notify toggle is visible only for the helper account, and its label reflects the SDK
     * flag read at open time. Its click listener is set even when the toggle is hidden.
     */
    private void initRightViews() {
        rightContentView = (TextView) findViewById(R.id.tv_right_content);
        tipsView = findViewById(R.id.rl_tips);
        closeTipsView = (ImageView) findViewById(R.id.iv_close_tips);
        fragmentContainer = (LinearLayout) findViewById(R.id.message_fragment_container);
        if (shouldShowTips()) {
            tipsView.setVisibility(View.VISIBLE);
            closeTipsView.setOnClickListener(this::onCloseTipsClick);
        } else {
            tipsView.setVisibility(View.GONE);
        }
        // 点击外部区域关闭私聊
        findViewById(R.id.root_view).setOnClickListener(this::onRootClick);
        // 私聊view
        if (TextUtils.equals(account, helperUid)) { // 小助手账号显示消息提醒开关
            messageNotifyOn = NIMClient.getService(FriendService.class).isNeedMessageNotify(helperUid);
            rightContentView.setVisibility(View.VISIBLE);
            SpanUtils.with(rightContentView)
                    .append(messageNotifyOn ? "屏蔽消息" : "开启消息")
                    .create();
        } else {
            rightContentView.setVisibility(View.GONE);
        }
        rightContentView.setOnClickListener(this::onToggleClick);
    }

    /**
     * Records the account through addCloseTipsAccount, which shouldShowTips checks through
     * hasCloseTips, and hides the banner at once.
     */
    private void onCloseTipsClick(View view) {
        IMFriendModel.get().addCloseTipsAccount(account);
        tipsView.setVisibility(View.GONE);
    }

    /**
     * Posts RoomExitEvent before finishing, so subscribers can react to the tap outside the chat
     * area.
     */
    private void onRootClick(View view) {
        //点击外部区域，关闭私聊
        EventBus.getDefault().post(new RoomExitEvent());
        finish();
    }

    private void onToggleClick(View view) {
        toggleMessageNotify();
    }

    /**
     * All five conditions must hold. The account must not be a friend, must not be any of the
     * three system accounts, and must not have closed the tips before. A friend account, for
     * example, returns false at the first test.
     */
    private boolean shouldShowTips() {
        return !IMFriendModel.get().isMyFriend(account)
                && !TextUtils.equals(account, secretaryUid)
                && !TextUtils.equals(account, systemMessageUid)
                && !TextUtils.equals(account, helperUid)
                && !IMFriendModel.get().hasCloseTips(account);
    }

    /**
     * Unregisters with the same helpers used in onCreate and clears the field's reference to the
     * keyboard callback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        registerOnlineStateListener(false);
        keyboardCallback = null;
    }

    /**
     * Marks the screen as visible so typing notifications are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Cleared in onStop, so notifications that arrive while the screen is stopped are ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    /**
     * Also called again from the user-info observer. An empty title leaves the previous text in
     * place instead of blanking it.
     */
    private void initToolbar() {
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        // title
        String userTitleName = UserInfoHelper.getUserTitleName(account, SessionTypeEnum.P2P);
        if (!TextUtils.isEmpty(userTitleName)) {
            titleView.setText(userTitleName);
        }
        titleView.setVisibility(View.VISIBLE);
        // 返回键
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * One flag drives both directions, so the calls with true in onCreate and false in onDestroy
     * stay symmetric for all three observers.
     */
    private void registerObservers(boolean register) {
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
    }

    /**
     * Does nothing when online state is disabled; refreshOnlineState makes the same check, so the
     * listener and the subtitle are off together.
     */
    private void registerOnlineStateListener(boolean register) {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        NimUIKitImpl.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateObserver, register);
    }

    private void refreshOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(account);
        setSubTitle(detailContent);
    }

    /**
     * Creates the observer once and reuses it, so unregisterUserInfoObserver removes the same
     * instance that was registered.
     */
    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = new UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(account)) {
                        initToolbar();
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

    /**
     * Content is parsed as JSON, and only id 1 shows the typing hint, for example {"id":1}. Any
     * exception from null or malformed content is swallowed.
     */
    protected void onCustomNotification(CustomNotification notification) {
        if (!resumed) {
            return;
        }
        String content = notification.getContent();
        try {
            JSONObject object = JSON.parseObject(content);
            int id = object.getIntValue("id");
            if (id == 1) {
                ToastUtils.showHint("对方正在输入...");
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reuses the launch extras, such as account and customization, and adds the session type and
     * the in-room flag; null extras become an empty Bundle.
     */
    @Override
    protected P2PMessageFragment createContentFragment() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable("type", SessionTypeEnum.P2P);
        extras.putBoolean("inRoom", true);
        P2PMessageFragment fragment = new P2PMessageFragment();
        fragment.setArguments(extras);
        fragment.setContainerId(R.id.message_fragment_container);

        // 私聊等级限制
        if (TextUtils.equals(account, secretaryUid) || TextUtils.equals(account, systemMessageUid) || TextUtils.equals(account, helperUid)) {
            fragment.disableLevelLimit();
        } else {
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            if (cacheLoginUserInfo != null) {
                UserLevelVo userLevelVo = cacheLoginUserInfo.getUserLevelVo();
                if (userLevelVo != null) {
                    fragment.setUserLevel(userLevelVo.experLevelSeq);
                }
            }
            InitInfo cacheInitInfo = InitialModel.get().getCacheInitInfo();
            if (cacheInitInfo != null) {
                fragment.setPrivateChatLevel(cacheInitInfo.getPrivateChatLevelNo());
            }
        }
        return fragment;
    }

    /**
     * 切换小助手账号的消息提醒
     */
    private void toggleMessageNotify() {
        // No request is sent when helperUid is empty.
        if (TextUtils.isEmpty(helperUid)) {
            return;
        }
        // Disabled until the callback runs, so repeated taps cannot send overlapping requests.
        rightContentView.setEnabled(false);
        messageNotifyOn = !messageNotifyOn;
        // Success updates the label and posts TopMsgRefreshEvent. Failure or exception re-enables
        // the view and undoes the flip, and the label was never changed, so it still matches.
        NIMClient.getService(FriendService.class).setMessageNotify(helperUid, messageNotifyOn).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                rightContentView.setEnabled(true);
                SpanUtils.with(rightContentView)
                        .append(messageNotifyOn ? "屏蔽消息" : "开启消息")
                        .create();
                EventBus.getDefault().post(new TopMsgRefreshEvent());
            }

            @Override
            public void onFailed(int code) {
                rightContentView.setEnabled(true);
                messageNotifyOn = !messageNotifyOn;
            }

            @Override
            public void onException(Throwable exception) {
                rightContentView.setEnabled(true);
                messageNotifyOn = !messageNotifyOn;
            }
        });
    }
}
