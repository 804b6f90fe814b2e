/*
 * Runs the app's home screen: it hosts the bottom-tab fragments, a right-hand drawer of wallet and
 * account entries, and a floating "mini room" avatar for the voice room the user is currently in.
 * It also installs the chat kit's session settings and message view holders. Startup in onCreate
 * follows a fixed order: data binding, auto-login, view lookup, click wiring, intent extras, tab
 * selection, chat setup, then EventBus registration, which onDestroy undoes. Most behaviour after
 * that is driven by EventBus subscribers, lifecycle-bound Rx streams and MainPresenter callbacks.
 * These share a few fields: currentTab, the mini-room views tied to AvRoomDataManager's current
 * room, and the system account uids.
 */
package com.dratavan.erban;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.microquation.linkedme.android.LinkedME;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactEventListener;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.CameraAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelridor.erban.upgrade.UpgradeChecker;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.dratavan.erban.application.ActivityStackManager;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.dialog.NewFriendSignDialog;
import com.dratavan.erban.avroom.redpacket.manager.RedPacketManager;
import com.dratavan.erban.databinding.ActivityMainBinding;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.bills.activities.BillGiftIncomeGroupActivity;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.common.widget.DragLayout;
import com.dratavan.erban.community.dynamic.view.DynamicDetailActivity;
import com.dratavan.erban.community.holder.DynamicSysHolder;
import com.dratavan.erban.community.im.WorldDynamicShareViewHolder;
import com.dratavan.erban.community.publish.view.PublishActivity;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.family.view.activity.FamilyHomeActivity;
import com.dratavan.erban.home.dialog.NewerRecommendDialog;
import com.dratavan.erban.home.fragment.DynamicSquareHomeFragment;
import com.dratavan.erban.home.fragment.MainFragment;
import com.dratavan.erban.home.fragment.MsgFragment;
import com.dratavan.erban.home.fragment.MineFragment;
import com.dratavan.erban.home.presenter.MainPresenter;
import com.dratavan.erban.home.view.RoomSignView;
import com.dratavan.erban.luckymoney.viewholder.LuckyMoneyMsgViewHolder;
import com.dratavan.erban.luckymoney.viewholder.LuckyMoneyTipsViewHolder;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.pairing.PairingFinishEvent;
import com.dratavan.erban.pairing.fragment.PairingFragment;
import com.dratavan.erban.pairing.widget.PairingGoDialog;
import com.dratavan.erban.public_chat_hall.msg.viewholder.MsgViewHolderAitMe;
import com.dratavan.erban.push.PushRegistrar;
import com.dratavan.erban.radish.signin.SignInHelper;
import com.dratavan.erban.radish.signin.view.SignInDialog;
import com.dratavan.erban.radish.signin.view.SignInviteFriendDialog;
import com.dratavan.erban.service.DaemonService;
import com.dratavan.erban.share.viewholder.InAppSharingMsgViewHolder;
import com.dratavan.erban.treasure_box.service.OpenBoxService;
import com.dratavan.erban.treasure_box.service.OpenHonourBoxService;
import com.dratavan.erban.ui.im.actions.DecorationAction;
import com.dratavan.erban.ui.im.actions.GiftAction;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.im.chat.MVHChatterBoxInit;
import com.dratavan.erban.ui.im.chat.MVHChatterBoxStart;
import com.dratavan.erban.ui.im.chat.MVHDiceThrow;
import com.dratavan.erban.ui.im.chat.MsgViewHolderAudioParty;
import com.dratavan.erban.ui.im.chat.MsgViewHolderContent;
import com.dratavan.erban.ui.im.chat.MsgViewHolderGame;
import com.dratavan.erban.ui.im.chat.MsgViewHolderGift;
import com.dratavan.erban.ui.im.chat.MsgViewHolderHelper;
import com.dratavan.erban.ui.im.chat.MsgViewHolderLevel;
import com.dratavan.erban.ui.im.chat.MsgViewHolderLottery;
import com.dratavan.erban.ui.im.chat.MsgViewHolderLuckyPacket;
import com.dratavan.erban.ui.im.chat.MsgViewHolderOnline;
import com.dratavan.erban.ui.im.chat.MsgViewHolderPairingLike;
import com.dratavan.erban.ui.im.chat.MsgViewHolderRedPacket;
import com.dratavan.erban.ui.im.chat.SignInNoticeMsgViewHolder;
import com.dratavan.erban.ui.im.chat.MsgViewHolderText;
import com.dratavan.erban.ui.im.chat.MsgViewHolderTip;
import com.dratavan.erban.ui.im.chat.MsgViewHolderVoiceBottleSayHi;
import com.dratavan.erban.ui.im.chat.SysMsgViewHolder;
import com.dratavan.erban.ui.im.chat.SysMsgVoiceViewHolder;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.imageloader.ImageLoaderInitializer;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.login.helper.LogoutHelper;
import com.dratavan.erban.ui.patriarch.guard.PatriarchConfirmDialog;
import com.dratavan.erban.ui.patriarch.guard.PatriarchModeManager;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.setting.VerifyPhoneActivity;
import com.dratavan.erban.ui.user.AboutActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.LevelUpDialog;
import com.dratavan.erban.ui.widget.LivingIconView;
import com.dratavan.erban.ui.widget.MainTabLayout;
import com.dratavan.erban.ui.widget.RecallDialog;
import com.dratavan.erban.ui.withdraw.ExchangeGoldWithDrawActivity;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.erban.utils.StatusBarUtils;
import com.dratavan.tutu.mentoring_relationship.viewholder.ApprenticeMissionFourViewHolder;
import com.dratavan.tutu.mentoring_relationship.viewholder.ApprenticeMissionOneViewHolder;
import com.dratavan.tutu.mentoring_relationship.viewholder.ApprenticeMissionThreeViewHolder;
import com.dratavan.tutu.mentoring_relationship.viewholder.ApprenticeMissionTwoViewHolder;
import com.dratavan.tutu.mentoring_relationship.viewholder.MasterMissionFourViewHolder;
import com.dratavan.tutu.mentoring_relationship.viewholder.MasterMissionOneViewHolder;
import com.dratavan.tutu.mentoring_relationship.viewholder.MasterMissionThreeViewHolder;
import com.dratavan.tutu.mentoring_relationship.viewholder.MasterMissionTwoViewHolder;
import com.dratavan.tutu.mentoring_relationship.viewholder.MentoringSharingRoomViewHolder;
import com.dratavan.tutu.mentoring_relationship.viewholder.MentoringTipsViewHolder;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.KickOutEvent;
import com.dratavan.xchat_android_core.auth.event.LoginEvent;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.auth.event.ShowSignDialogEvent;
import com.dratavan.xchat_android_core.auth.event.YouthDialogEvent;
import com.dratavan.xchat_android_core.channel_page.bean.ChannelPageInfo;
import com.dratavan.xchat_android_core.channel_page.model.ChannelPageModel;
import com.dratavan.xchat_android_core.community.attachment.DynamicSysAttachment;
import com.dratavan.xchat_android_core.community.bean.CountDataInfo;
import com.dratavan.xchat_android_core.community.event.AttentionUnReadCountEvent;
import com.dratavan.xchat_android_core.community.event.NotificationSkipEvent;
import com.dratavan.xchat_android_core.community.event.SquareTaskEvent;
import com.dratavan.xchat_android_core.community.event.UnReadCountEvent;
import com.dratavan.xchat_android_core.community.im.WorldDynamicAttachment;
import com.dratavan.xchat_android_core.community.square.SquareModel;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarveUpGoldThirdLevelAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ChatterBoxAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ChatterBoxInitAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.DiceThrowAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.HelperAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LevelUpAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LotteryAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NewRedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NoticeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenSignInAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.PairingLikeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgVoiceAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleSayHiAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleShakeHeartAttachment;
import com.dratavan.xchat_android_core.level.event.CharmLevelUpEvent;
import com.dratavan.xchat_android_core.level.event.LevelUpEvent;
import com.dratavan.xchat_android_core.linked.bean.LinkedInfo;
import com.dratavan.xchat_android_core.linked.event.LinkMeInfoUpdateEvent;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMBroadcastManager;
import com.dratavan.xchat_android_core.manager.IMMessageManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.market_verify.event.MarketVerifyUpdateEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringApprenticeMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionFourAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionOneAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionThreeAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMasterMissionTwoAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringMissionTipsAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.attachment.MentoringSharingRoomAttachment;
import com.dratavan.xchat_android_core.miniworld.bean.OpenAudioPartyAttachment;
import com.dratavan.xchat_android_core.patriarch.event.CloseMinRoomEvent;
import com.dratavan.xchat_android_core.patriarch.event.ImPushMsgPmLimitTimeEvent;
import com.dratavan.xchat_android_core.patriarch.event.PmDismissAllLimitDialogEvent;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_core.pay.event.GetWalletInfoEvent;
import com.dratavan.xchat_android_core.pay.event.UpdateWalletInfoEvent;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_core.radish.RadishWalletInfo;
import com.dratavan.xchat_android_core.radish.event.RadishWalletInfoUpdateEvent;
import com.dratavan.xchat_android_core.radish.signin.bean.ActivityPackAwardItemListInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.InvitePackageInfo;
import com.dratavan.xchat_android_core.radish.signin.bean.SignAllRewardVoInfo;
import com.dratavan.xchat_android_core.radish.task.bean.FollowEnterInfo;
import com.dratavan.xchat_android_core.recall.RecallModel;
import com.dratavan.xchat_android_core.recall.bean.CheckLostUserInfo;
import com.dratavan.xchat_android_core.recall.event.CheckLostUserEvent;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.RoomPairingEvent;
import com.dratavan.xchat_android_core.settings.SettingsModel;
import com.dratavan.xchat_android_core.settings.bean.SysAccount;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.bean.UserInviteInfo;
import com.dratavan.xchat_android_core.user.bean.UserRecommendRoomInfo;
import com.dratavan.xchat_android_core.user.event.CurrentUserInfoCompleteEvent;
import com.dratavan.xchat_android_core.user.event.LoadLoginUserInfoEvent;
import com.dratavan.xchat_android_core.user.event.NeedCompleteInfoEvent;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_core.utils.NotificationHelper;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.thread.ThreadPoolManager;
import com.dratavan.xchat_android_library.utils.DeviceUtils;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * MainPresenter is attached through the annotation and reached via getMvpPresenter(). As a
 * RoomSignView, the activity receives the presenter's callbacks: onInvitePackage,
 * onNewUserPackage, onNormalSign, onSignSuccess, onFollowEnterSuccess and exitRoom. It also acts
 * as the drawer listener, the click listener for every drawer row, and the tab click listener.
 */
@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseMvpActivity<RoomSignView, MainPresenter>
        implements DrawerLayout.DrawerListener, View.OnClickListener, RoomSignView,
        MainTabLayout.OnTabClickListener {

    /**
     * Extra key; when the launching intent holds it set to true, handleIntentExtras selects tab 1,
     * the messages tab.
     */
    public static final String MSG_TAB = "msgTab";
    /**
     * Assigned in onCreate by DataBindingUtil.setContentView. initRightLayout and the wallet
     * handlers read it, so nothing that touches the drawer may run before that call.
     */
    ActivityMainBinding binding;
    /**
     * Floating container for the current room's avatar. bindClickListeners hides it, showAvatar
     * shows it and hideMiniRoom hides it again. onResume and onPause check its visibility before
     * touching the frame animation.
     */
    private DragLayout dragLayout;
    private CircleImageView avatarImage;
    private LivingIconView livingIconView;
    private View closeView;
    private SignInDialog signInDialog;
    private MainTabLayout mainTabLayout;
    /**
     * Non-null only while the avatar rotation is running; stopAvatarRotation cancels it and resets
     * it to null.
     */
    private ObjectAnimator avatarAnimator;
    /**
     * Created lazily by getLimitEnterRoomHelper. onPmDismissAllLimitDialogEvent and onDestroy act
     * on it only if it already exists.
     */
    private PatriarchConfirmDialog limitEnterRoomHelper;
    private InvitePackageInfo invitePackageInfo;
    /**
     * Set to the current time when the intent carries both "url" and "type". onLogin acts on that
     * jump only if login arrives within 2000 ms. Example: set at t, login at t+1500 gives a jump;
     * login at t+2500 skips it.
     */
    private long urlJumpTime; // url跳转标志位(闪屏)
    /**
     * Set once the splash jump in onLogin has run, so a later login event in the same activity
     * does not repeat it.
     */
    private boolean channelJumpDone; // 标识闪屏页跳转执行过
    /**
     * Index of the selected tab. The default of 5 makes the pairing tab the first one shown on a
     * fresh start. It is saved and restored across recreation. switchTab handles 1 (messages), 2
     * (dynamic square), 3 (mine), 4 (game home) and 5 (pairing).
     */
    private int currentTab = 5;
    /**
     * Default ids of the system accounts. loadSysAccountIds replaces each one with its cached
     * value when that value is non-null. Avatar clicks on messages from any of these three
     * accounts do not open a profile.
     */
    private String systemMessageUid = "10499851";
    private String secretaryUid = "10499850";
    private String helperUid = "10499849";
    /**
     * Request code passed to startActivityForResult when the drawer's withdraw row sends a user
     * without a bound phone to BinderPhoneActivity.
     */
    private final int requestCode = 200;

    /*************************--静态方法--*****************************/
    public static void start(Context context) {
        // Delegates to the two-argument overload with no extras.
        start(context, null);
    }

    /**
     * CLEAR_TOP together with SINGLE_TOP means that if MainActivity is already in the task, the
     * activities above it are finished and the existing instance receives the intent in
     * onNewIntent instead of a new instance being created. Any extras are merged into the intent.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }

        context.startActivity(intent);
    }

    /**
     * Stores currentTab under "key_main_position"; onCreate and onRestoreInstanceState read it
     * back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("key_main_position", currentTab);
    }

    /**
     * 防止被回收后可恢复获取上个fragment被选则的position
     *
     * @param savedInstanceState
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onStart, so initTabs has already selected the tab from the value read in
        // onCreate; here only the field is updated, and no tab is reselected.
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("key_main_position");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The status bar style is applied before super.onCreate, so it is in place before the base
        // class sets anything up.
        StatusBarUtils.setStatusBarStyle(this, true);
        super.onCreate(savedInstanceState);

        // The key is always written by onSaveInstanceState, so a restored bundle holds the last
        // selected index.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("key_main_position");
        }

        // Must come before findViews, because initRightLayout uses binding to reach the drawer
        // rows.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);

        // Auto-login is bound to the lifecycle. On failure the user is sent to registration. The
        // error text is shown as a toast unless it equals the "no account info" message, so a
        // plain missing saved account only redirects without a toast.
        AuthModel.get().autoLogin()
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    public void handleAutoLogin(String account){
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(String account) {
                        handleAutoLogin(account);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onNeedLogin();
                        if (!Objects.equals("没有账号信息", e.getMessage())) {
                            toast(e.getMessage());
                        }
                    }
                });

        // The order matters. findViews fills mainTabLayout, dragLayout, avatarImage and closeView,
        // which bindClickListeners and initTabs then use. handleIntentExtras runs before initTabs,
        // so initTabs and its checkNimPushTab call have the final say on the selected tab.
        initTitleBar(getString(R.string.app_name));
        findViews();
        bindClickListeners();
        requestStoragePermissions();
        handleIntentExtras();
        initTabs();
        loadCurrentRoomAvatar();
        setupP2PCustomization();
        setupTeamCustomization();
        // Registration happens after the views and binding exist, because the MAIN-thread
        // subscribers below write straight to mainTabLayout and binding. onDestroy unregisters.
        EventBus.getDefault().register(this);
        initIm();
        // The listeners installed above compare against the uid fields when a click happens, so
        // cached ids loaded here still apply to them.
        loadSysAccountIds();
        PushRegistrar.init(this);
        subscribeNotificationSkip();
    }

    /**
     * Every NotificationSkipEvent on the RxBus is forwarded to handleNotificationSkip until the
     * activity's lifecycle ends the subscription.
     */
    private void subscribeNotificationSkip() {
        RxBus.get().toObservable(NotificationSkipEvent.class)
                .compose(bindToLifecycle())
                .subscribe((Consumer<NotificationSkipEvent>) event -> handleNotificationSkip(event));
    }

    /**
     * Posts a system notification only when the custom notification has non-empty content. Android
     * O and later go through NotificationHelper; older versions build the notification with
     * NotificationCompat.
     */
    private void handleNotificationSkip(NotificationSkipEvent event) throws Exception {
        CustomNotification info = event.getCustomNotification();
        if (!TextUtils.isEmpty(info.getContent())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                sendNotification(info);
            }else {
                sendNotifyMsg(info);
            }
        }
    }

    /**
     * Pre-incremented before each post, so the first notification uses 2 and the next uses 3. It
     * serves as both the PendingIntent request code and the notification id. Each notification
     * therefore stays separate, and FLAG_UPDATE_CURRENT does not overwrite the "info" extra of an
     * earlier one.
     */
    private int notificationId=1;
    /**
     * Tapping the notification opens NimMiddleActivity with the CustomNotification in the "info"
     * extra. The apns text becomes the body and the app name the title.
     */
    public void sendNotification(CustomNotification info){
        NotificationHelper mNotificationHelper = new NotificationHelper(this);
        Notification.Builder builder = mNotificationHelper.getNotification1(getString(R.string.app_name), info.getApnsText()).setSmallIcon(R.mipmap.ic_launcher);
        // 点击通知时先进入中间页
        Intent intent = new Intent(this, NimMiddleActivity.class);
        intent.putExtra("info", info);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, ++notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        mNotificationHelper.notify(notificationId, builder);

    }

    /**
     * Pre-O path with the same tap target as sendNotification. setAutoCancel removes the
     * notification once tapped. Nothing is posted if the NotificationManager service is
     * unavailable.
     */
    public void sendNotifyMsg(CustomNotification info) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // 点击通知时先进入中间页
        Intent intent = new Intent(this, NimMiddleActivity.class);
        intent.putExtra("info", info);
        PendingIntent intent2 = PendingIntent.getActivity(this, ++notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText( info.getApnsText())
                .setContentIntent(intent2)
                .setAutoCancel(true);
        builder.setContentIntent(intent2);
        if (manager != null) {
            manager.notify(notificationId, builder.build());
        }
    }

    /**
     * IMBroadcastManager.onCreate here is paired with IMBroadcastManager.onDestroy in onDestroy.
     * The image loader is initialised with the base class's context field.
     */
    private void initIm() {
        ThreadPoolManager.getInstance().init();
        IMBroadcastManager.get().onCreate();
        ImageLoaderInitializer.init(context);
    }

    /**
     * Dispatches room events by code; a null event or code 0 is ignored. For code 2, only the four
     * listed kick-out reasons tear down the mini room; other reasons only record the statistic.
     * Code 60 shows a toast and asks the presenter to leave the room, code 20 tears down using the
     * event's own room info, and codes 24 and 10 reload the avatar.
     */
    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        super.onReceiveChatRoomEvent(roomEvent);
        if (roomEvent == null || roomEvent.getEvent() == 0) return;
        if (roomEvent.getEvent() == 2) { // 被踢出房间
            ChatRoomKickOutEvent KickOutEvent = roomEvent.getReason();
            // A kick-out event without a reason object is dropped before the statistic is logged.
            if (KickOutEvent == null) return;
            ChatRoomKickOutReason chatRoomKickOutReason = KickOutEvent.getReason();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.USER_KICKED_EVENT, "用户被踢");
            if (chatRoomKickOutReason == ChatRoomKickOutReason.BE_BLACKLISTED
                    || chatRoomKickOutReason == ChatRoomKickOutReason.KICK_OUT_BY_PERSON
                    || chatRoomKickOutReason == ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN
                    || chatRoomKickOutReason == ChatRoomKickOutReason.CHAT_ROOM_INVALID
                    ) {
                exitRoom(AvRoomDataManager.get().mCurrentRoomInfo);
            }
        } else if (roomEvent.getEvent() == 60) { // 被管理员踢出
            toast(R.string.kick_out_room_by_s_admin);
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.USER_KICKED_EVENT, "用户被踢");
            getMvpPresenter().exitCurrentRoom();
        } else if (roomEvent.getEvent() == 20) {
            exitRoom(roomEvent.getRoomInfo());
        } else if (roomEvent.getEvent() == 61) { // 新红包
            // A new-packet event without an attachment or packet is ignored. Otherwise the packet,
            // stamped by setSecond with the attachment's second value, is handed to
            // RedPacketManager.
            NewRedPacketAttachment newRedPacketAttachment = roomEvent.getNewRedPacketAttachment();
            if (newRedPacketAttachment == null || newRedPacketAttachment.getRedPacket() == null) {
                return;
            }
            RedPacket redPacket = newRedPacketAttachment.getRedPacket();
            RedPacketManager.getInstance().addPacket(redPacket.setSecond(newRedPacketAttachment.getSecond()));
        } else if (roomEvent.getEvent() == 1) { // 进入房间
            // Reads the room from AvRoomDataManager rather than from the event, so the avatar and
            // keep-alive service follow whatever room the manager holds at that moment.
            onEnter(AvRoomDataManager.get().mCurrentRoomInfo);
        } else if (roomEvent.getEvent() == 24) {
            loadCurrentRoomAvatar();
        } else if (roomEvent.getEvent() == 10) {
            loadCurrentRoomAvatar();
        }
    }

    /**
     * Only changes the UI: it stops the rotation and hides the floating avatar. Leaving the room
     * is done separately, as closeMiniRoomIfActive does through the presenter.
     */
    private void hideMiniRoom() {
        stopAvatarRotation();
        dragLayout.setVisibility(View.GONE);
    }

    /**
     * Avatar taps in a chat session open the sender's profile, except for the secretary,
     * system-message and helper accounts. Long presses do nothing.
     */
    private SessionEventListener sessionEventListener = new SessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            if (!TextUtils.equals(message.getFromAccount(), secretaryUid)
                    && !TextUtils.equals(message.getFromAccount(), systemMessageUid)
                    && !TextUtils.equals(message.getFromAccount(), helperUid)) {
                UserInfoActivity.Navigator.start(MainActivity.this, Long.valueOf(message.getFromAccount()));
            }
        }

        @Override
        public void onAvatarLongClicked(Context context, IMMessage message) {

        }
    };

    /**
     * Sets the P2P chat input actions (image, camera, decoration, gift) with stickers enabled.
     * Then each custom attachment class is mapped to the view holder that renders it; several
     * unrelated attachments share MsgViewHolderText. HallManager registers its own holders partway
     * through the list.
     */
    private void setupP2PCustomization() {
        // 单聊特例话配置
        SessionCustomization p2pCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        // Image and camera actions receive a supplier of the user's experience level, which is
        // read again each time the supplier is invoked rather than captured once.
        actions.add(new ImageAction(MainActivity::getImageActionLevel));
        actions.add(new CameraAction(MainActivity::getCameraActionLevel));
        actions.add(new DecorationAction());
        actions.add(new GiftAction());
        p2pCustomization.actions = actions;
        p2pCustomization.withSticker = true;
        NimUIKit.setCommonP2PSessionCustomization(p2pCustomization);
        NimUIKit.registerMsgItemViewHolder(OpenAudioPartyAttachment.class, MsgViewHolderAudioParty.class);
        NimUIKit.registerMsgItemViewHolder(OpenRoomNotiAttachment.class, MsgViewHolderOnline.class);
        NimUIKit.registerMsgItemViewHolder(GiftAttachment.class, MsgViewHolderGift.class);
        NimUIKit.registerMsgItemViewHolder(NoticeAttachment.class, MsgViewHolderContent.class);
        NimUIKit.registerMsgItemViewHolder(RedPacketAttachment.class, MsgViewHolderRedPacket.class);
        NimUIKit.registerMsgItemViewHolder(LotteryAttachment.class, MsgViewHolderLottery.class);
        NimUIKit.registerMsgItemViewHolder(NobleAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(CarAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(AssistantAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingMiniWorldAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgAttachment.class, SysMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LevelUpAttachment.class, MsgViewHolderLevel.class);
        NimUIKit.registerMsgItemViewHolder(AitMeAttachment.class, MsgViewHolderAitMe.class);
        NimUIKit.registerMsgItemViewHolder(LuckyAttachment.class, MsgViewHolderLuckyPacket.class);
        NimUIKit.registerMsgItemViewHolder(PairingLikeAttachment.class, MsgViewHolderPairingLike.class);
        NimUIKit.registerMsgItemViewHolder(SysMsgVoiceAttachment.class, SysMsgVoiceViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(VoiceBottleSayHiAttachment.class, MsgViewHolderVoiceBottleSayHi.class);
        NimUIKit.registerMsgItemViewHolder(VoiceBottleShakeHeartAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(MentoringMasterMissionOneAttachment.class, MasterMissionOneViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentoringMasterMissionTwoAttachment.class, MasterMissionTwoViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentoringMasterMissionThreeAttachment.class, MasterMissionThreeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentoringMasterMissionFourAttachment.class, MasterMissionFourViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentoringSharingRoomAttachment.class, MentoringSharingRoomViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentoringApprenticeMissionOneAttachment.class, ApprenticeMissionOneViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentoringApprenticeMissionTwoAttachment.class, ApprenticeMissionTwoViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentoringApprenticeMissionThreeAttachment.class, ApprenticeMissionThreeViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentoringApprenticeMissionFourAttachment.class, ApprenticeMissionFourViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(MentoringMissionTipsAttachment.class, MentoringTipsViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(ImGameAttachment.class, MsgViewHolderGame.class);
        NimUIKit.registerMsgItemViewHolder(ImTipAttachment.class, MsgViewHolderTip.class);
        HallManager.getInstance().registerMsgViewHolder();
        NimUIKit.registerMsgItemViewHolder(CarveUpGoldThirdLevelAttachment.class, MsgViewHolderText.class);
        NimUIKit.registerMsgItemViewHolder(ChatterBoxAttachment.class, MVHChatterBoxStart.class);
        NimUIKit.registerMsgItemViewHolder(DiceThrowAttachment.class, MVHDiceThrow.class);
        NimUIKit.registerMsgItemViewHolder(ChatterBoxInitAttachment.class, MVHChatterBoxInit.class);
        NimUIKit.registerMsgItemViewHolder(DynamicSysAttachment.class, DynamicSysHolder.class);
        NimUIKit.registerMsgItemViewHolder(WorldDynamicAttachment.class, WorldDynamicShareViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(HelperAttachment.class, MsgViewHolderHelper.class);
        NimUIKit.registerMsgItemViewHolder(OpenSignInAttachment.class, SignInNoticeMsgViewHolder.class);

    }

    /**
     * Returns the cached login user's experience level sequence, or 0 when there is no cached user
     * or no level info. Example: a user at level seq 12 gives 12, a logged-out state gives 0.
     * getCameraActionLevel and getTeamUserLevel compute the same value.
     */
    private static int getImageActionLevel() {
        return UserModel.get().getCacheLoginUserInfo() != null
                ? (UserModel.get().getCacheLoginUserInfo().getUserLevelVo() != null ?
                UserModel.get().getCacheLoginUserInfo().getUserLevelVo().getExperLevelSeq() : 0) : 0;
    }

    private static int getCameraActionLevel() {
        return UserModel.get().getCacheLoginUserInfo() != null
                ? (UserModel.get().getCacheLoginUserInfo().getUserLevelVo() != null ?
                UserModel.get().getCacheLoginUserInfo().getUserLevelVo().getExperLevelSeq() : 0) : 0;
    }

    /**
     * Contact-list avatar taps use the same system-account filter as the session listener; tapping
     * a contact row opens the P2P chat with that account.
     */
    private ContactEventListener contactEventListener = new ContactEventListener() {
        @Override
        public void onAvatarClick(Context context, String account) {
            if (!TextUtils.equals(account, secretaryUid) && !TextUtils.equals(account, systemMessageUid)
                && !TextUtils.equals(account, helperUid)) {
                UserInfoActivity.Navigator.start(MainActivity.this, Long.valueOf(account));
            }
        }

        @Override
        public void onItemLongClick(Context context, String account) {

        }

        @Override
        public void onItemClick(Context context, String account) {
            NimP2PMessageActivity.start(context, account);
        }
    };

    /**
     * Team chats get only the image action, with stickers enabled. The InAppSharing attachments
     * are registered again with the same holders used for P2P. Both click listeners are installed
     * here, and onDestroy clears them.
     */
    private void setupTeamCustomization() {
        SessionCustomization teamCustomization = new SessionCustomization();
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageAction(MainActivity::getTeamUserLevel));
        teamCustomization.actions = actions;
        teamCustomization.withSticker = true;
        NimUIKit.setCommonTeamSessionCustomization(teamCustomization);

        NimUIKit.registerMsgItemViewHolder(LuckyMoneyAttachment.class, LuckyMoneyMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingRoomAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingFamilyAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingMiniWorldAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(InAppSharingTeamAttachment.class, InAppSharingMsgViewHolder.class);
        NimUIKit.registerMsgItemViewHolder(LuckyMoneyTipsAttachment.class, LuckyMoneyTipsViewHolder.class);
        // 设置会话头像点击、长按的事件监听
        NimUIKit.setSessionListener(sessionEventListener);
        // 设置联系人头像点击事件监听
        NimUIKit.setContactEventListener(contactEventListener);
    }

    private static int getTeamUserLevel() {
        return UserModel.get().getCacheLoginUserInfo() != null
                ? (UserModel.get().getCacheLoginUserInfo().getUserLevelVo() != null ?
                UserModel.get().getCacheLoginUserInfo().getUserLevelVo().getExperLevelSeq() : 0) : 0;
    }

    /**
     * The LinkedME call sets immediate mode on every resume. The frame animation resumes only
     * while the floating avatar is visible, mirroring onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LinkedME.getInstance().setImmediate(true); //设置是否立即启动模式  立即启动模式这时init成功的情况下立刻将数据返回。
        // a hall's secret code copied from a share offers to join that hall
        com.dratavan.erban.module_hall.secretcode.SecretCodeHelper.checkClipboard(this);
        if (dragLayout.getVisibility() == View.VISIBLE) {
            livingIconView.playFrames();
        }
    }

    /**
     * Pauses the avatar's frame animation only if the mini room is showing, since it is started
     * only by showAvatar.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dragLayout.getVisibility() == View.VISIBLE) {
            livingIconView.pauseFrames();
        }
    }

    /**
     * Besides looking up the views, this sets the living icon to opaque white, routes tab clicks
     * to onTabClick, and wires the drawer rows through initRightLayout.
     */
    private void findViews() {
        mainTabLayout = (MainTabLayout) findViewById(R.id.main_tab_layout);
        dragLayout = (DragLayout) findViewById(R.id.avatar_image_layout);
        avatarImage = (CircleImageView) findViewById(R.id.avatar_image);
        livingIconView = (LivingIconView) findViewById(R.id.liv_user);
        closeView = findViewById(R.id.view_close);
        livingIconView.setColor(0xFFFFFFFF);
        mainTabLayout.setOnTabClickListener(this);

        initRightLayout();
    }

    /**
     * The saved or default tab is selected first; checkNimPushTab may then switch to messages when
     * the intent came from a chat push.
     */
    private void initTabs() {
        mainTabLayout.selectTab(currentTab);//被回收的savePosition
        checkNimPushTab();
    }

    /**
     * Public entry point for other screens to show tab 2, the dynamic square fragment.
     */
    public void setSelectDynamicTab() {
        mainTabLayout.selectTab(2);
    }

    /**
     * setIntent makes getIntent return the new intent, which handleIntentExtras, checkNimPushTab
     * and onLogin read. Without a ticket the extras are ignored and the user is sent to
     * registration.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        if (TextUtils.isEmpty(AuthModel.get().getTicket())) {
            onNeedLogin();
        } else {
            handleIntentExtras();
            checkNimPushTab();
        }
    }

    /**
     * Only the first matching extra is handled, checked in order: quit, P2P jump, url+type, game
     * tab, messages tab. For url+type only the time is recorded here; the actual jump waits for
     * onLogin.
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("APP_QUIT")) {
            onLogout();
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            // For a P2P jump the target account sits inside a nested Intent under "data", not
            // directly on the launching intent.
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                NimP2PMessageActivity.start(this, account);
            }
        } else if (intent.hasExtra("url") && intent.hasExtra("type")) {
            urlJumpTime = System.currentTimeMillis();
        } else if (intent.hasExtra("gameTab") && intent.getBooleanExtra("gameTab", false)) {
            if (mainTabLayout != null) {
                mainTabLayout.selectTab(4);
            }
        } else if (intent.hasExtra(MSG_TAB) && intent.getBooleanExtra(MSG_TAB, false)) {
            if (mainTabLayout != null) {
                mainTabLayout.selectTab(1);
            }
        }
    }

    /**
     * The floating avatar starts hidden until a current room yields an avatar. Tapping it reopens
     * the room, and the close view leaves the room.
     */
    private void bindClickListeners() {
        dragLayout.setVisibility(View.GONE);
        avatarImage.setOnClickListener(this::openCurrentRoom);
        closeView.setOnClickListener(this::onCloseMiniRoomClicked);
    }

    /**
     * Party rooms reopen through the boolean overload, and other rooms through the owner's uid.
     * Without a current room the user only sees a toast.
     */
    private void openCurrentRoom(View v) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            if (AvRoomDataManager.get().isParty()) {
                AVRoomActivity.start(this, true);
            } else {
                AVRoomActivity.start(this, roomInfo.getUid());
            }

        } else {
            toast("-房间信息为空-");
        }
    }

    /**
     * Records the statistic, leaves the room through the presenter and clears the manager's
     * mini-room flag.
     */
    private void onCloseMiniRoomClicked(View v) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_MINIMIZE_CLOSED, "房间最小化关闭按钮");
        getMvpPresenter().exitCurrentRoom();
        AvRoomDataManager.get().isMiniRoom = false;
    }

    /**
     * Requests write and read access to external storage, passing R.string.ask_again to the base
     * class's checkPermission.
     */
    private void requestStoragePermissions() {
        checkPermission(MainActivity::onPermissionGranted, R.string.ask_again,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE"});
    }

    /**
     * Clears the chat kit's listeners and the fields holding them; both anonymous listeners
     * capture MainActivity.this. The EventBus and IMBroadcastManager teardown pairs with the setup
     * in onCreate. The rotation, limit helper and sign-in dialog are released if they exist.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sessionEventListener = null;
        contactEventListener = null;
        NimUIKit.setSessionListener(null);
        NimUIKit.setContactEventListener(null);
        EventBus.getDefault().unregister(this);
        stopAvatarRotation();
        if (limitEnterRoomHelper != null)
            limitEnterRoomHelper.close();
        if (signInDialog != null) {
            signInDialog.dismiss();
            signInDialog.cancel();
            signInDialog = null;
        }

        IMBroadcastManager.get().onDestroy();
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    /**
     * Back sends the user to the home screen, then moves this task to the back. Each step is
     * wrapped in its own try, so one failing does not stop the other. The key is still passed to
     * super on every path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                startActivity(i);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            try {
                moveTaskToBack(false);
            } catch (Exception ex) {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does not call super, so back never finishes this activity; at most it moves the task to the
     * back.
     */
    @Override
    public void onBackPressed() {
        try {
            moveTaskToBack(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs link info with a type. The link's own target is opened inside doOnError, so it runs
     * only when the channel-page request fails. Types: "2" opens a room, "4" a family, "3" a web
     * page, "5" a mini world, and "6" a dynamic detail (which also requires both ids). Any other
     * type does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLinkMeInfoUpdateEvent(LinkMeInfoUpdateEvent event) {
        LinkedInfo mLinkedInfo = event.getLinkedInfo();
        if (mLinkedInfo == null || mLinkedInfo.getType() == null) return;
        LogUtil.print("linkedme跳转");
        fetchChannelPage(true).doOnError((Throwable throwable) -> {
            if (!StringUtil.isEmpty(mLinkedInfo.getRoomUid()) && mLinkedInfo.getType().equals("2")) {
                AVRoomActivity.start(this, Long.valueOf(mLinkedInfo.getRoomUid()));
            } else if (!StringUtil.isEmpty(mLinkedInfo.getFamilyId()) && mLinkedInfo.getType().equals("4")) {
                FamilyHomeActivity.start(this, mLinkedInfo.getFamilyId());
            } else if (!TextUtils.isEmpty(mLinkedInfo.getUrl()) && mLinkedInfo.getType().equals("3")) {
                CommonWebViewActivity.start(context, UriProvider.getLinkUrl(mLinkedInfo.getUrl()));
            } else if (!TextUtils.isEmpty(mLinkedInfo.getWorldId()) && mLinkedInfo.getType().equals("5")) {
                // 跳转小世界
                MiniWorldGuestPageActivity.start(context, mLinkedInfo.getWorldId());
            } else if (mLinkedInfo.getType().equals("6") && !TextUtils.isEmpty(mLinkedInfo.getWorldId()) && !TextUtils.isEmpty(mLinkedInfo.getDynamicId())) {
                // 跳转动态详情
                DynamicDetailActivity.start(context, AccountUtils.toLong(mLinkedInfo.getDynamicId()), AccountUtils.toLong(mLinkedInfo.getWorldId()), 6);
            }
        }).subscribe();
    }

    /**
     * Runs the shared login work for the current uid, then resets isOperationLogin, which the
     * drawer's quit-account row sets to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        Log.e("MainActivity", "onLoginEvent: onLogin");
        onLogin(AuthModel.get().getCurrentUid());
        IMMessageManager.get().makeHelperDefaultNotify();
        DeviceUtils.saveUniqueIdToSdcard(this);
        AuthModel.get().isOperationLogin = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        Log.e("MainActivity", "onLogoutEvent: 退出登录");
        onLogout();
    }

    /**
     * Tags crash reports with the uid as a string, triggers the lost-user check (its outcome is
     * handled by onReceiveRecallStatus when a CheckLostUserEvent arrives), runs a silent upgrade
     * check, and caches the system accounts. It then loads the unread count and refreshes the
     * drawer.
     */
    public void onLogin(long loginUid) {
        Logger.t("MainActivity").d("onLogin Success ~~~~");
        CrashReport.setUserId(this, loginUid + "");
        Log.i("checkLostUser", "onLogin");
        checkLostUser();
        UpgradeChecker.checkUpgradeSilently(this);
        // 缓存系统账号（小秘书、系统消息、小助手）
        SettingsModel.get().setSysAccount().subscribe();

        // The splash jump runs at most once, within 2000 ms of urlJumpTime, and only while the
        // intent still carries "url" and "type". As with links, the fallback targets run only when
        // fetchChannelPage fails: type 3 opens the url in a web view, and type 2 parses the url as
        // a room uid.
        if (!channelJumpDone && System.currentTimeMillis() - urlJumpTime <= 2000 && getIntent().hasExtra("url") && getIntent().hasExtra("type")) {
            channelJumpDone = true;
            LogUtil.print("点击了闪屏");
            fetchChannelPage(true).doOnError((Throwable throwable) -> {
                int type = getIntent().getIntExtra("type", 0);
                String url = getIntent().getStringExtra("url");
                if (type == 3) { // webview
                    Intent intent = new Intent(context, CommonWebViewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if (type == 2) { // room
                    AVRoomActivity.start(context, Long.valueOf(url));
                }
            }).subscribe();
        }

        // Posts an UnReadCountEvent carrying the server's total and avatar list, saving the total
        // in DemoCache. On failure it posts 0 and null, so onUnReadCount still refreshes the
        // badge.
        HomeModel.get().getUnreadCount()
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<CountDataInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // do nothing
                    }

                    @Override
                    public void onSuccess(CountDataInfo unReadCountInfo) {
                        int totalUnreadCount = 0;
                        List<String> avatarList = null;
                        if (unReadCountInfo != null) {
                            if (unReadCountInfo.getCount() != null) {
                                totalUnreadCount = unReadCountInfo.getCount().getTotal();
                                DemoCache.saveUnReadNum(totalUnreadCount);
                            }
                            if (unReadCountInfo.getAvatarList() != null) {
                                avatarList = unReadCountInfo.getAvatarList();
                            }
                        }
                        EventBus.getDefault().post(new UnReadCountEvent(totalUnreadCount, avatarList));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        EventBus.getDefault().post(new UnReadCountEvent(0, null));
                    }
                });
        afterLoginRightLayoutIint();
        // When the uid differs from the previous login's uid, the queued red packets are dropped
        // so packets from one account are not shown to another.
        if (AuthModel.get().getOldLoginUid() != loginUid) {
            RedPacketManager.getInstance().clearAll();
        }
    }

    /**
     * After the login user's info loads: check the profile, schedule the delayed channel-page
     * fetch, and rebind the drawer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadLoginUserInfoEvent(LoadLoginUserInfoEvent event) {
        checkUserProfile();
        scheduleChannelPageJump();
        afterLoginRightLayoutIint();
    }

    /**
     * The new-user task check runs only when the cached user has both a nickname and an avatar; a
     * missing cached user skips it.
     */
    private void checkUserProfile() {
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo == null) return;
        if (!TextUtils.isEmpty(userInfo.getNick())
                && !TextUtils.isEmpty(userInfo.getAvatar())) {
            getMvpPresenter().checkNewUserTask();
        }
    }

    /**
     * Leaves any room first, opens registration, and resets the patriarch mode's shown flag so its
     * dialog can appear for the next account.
     */
    public void onLogout() {
        Logger.t("MainActivity").d("onLogout Success ~~~~");
        getMvpPresenter().exitCurrentRoom();
        ActivityNavigator.openRegister(this);
        PatriarchModeManager.getInstance().resetDialogShown();
    }

    public void onNeedLogin() {
        ActivityNavigator.openRegister(this);
    }

    /**
     * The badge is the server unread count cached in DemoCache plus the IM unread count. Example:
     * 3 cached plus 2 IM unread shows 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecentContactChanged(List<RecentContact> recentList) {
        if (!TextUtils.isEmpty(helperUid) && !NIMClient.getService(FriendService.class).isNeedMessageNotify(helperUid)) {
            RecentContact recentContact = NIMClient.getService(MsgService.class).queryRecentContact(
                    helperUid, SessionTypeEnum.P2P);
            if (recentContact != null) {
                recentContact.getUnreadCount();
            }
        }

        int unRead = DemoCache.readUnReadNum() + IMMessageManager.get().queryUnreadMsg();
        mainTabLayout.setMsgNum(unRead);
    }

    /**
     * Dismisses any dialog first. If the event reports a bound phone, the user goes to complete
     * their profile; otherwise to phone binding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNeedCompleteInfo(NeedCompleteInfoEvent event) {
        getDialogManager().dismissDialog();
        if (event.isBindPhone()) {
            ActivityNavigator.openAddUserInfo(this);
        } else {
            ActivityNavigator.openBindPhone(this);
        }

    }

    /**
     * Both level events open the same dialog; the boolean is true for this event and false for the
     * charm level event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveLevelUpActivity(LevelUpEvent levelUpEvent) {
        LevelUpDialog.start(this, levelUpEvent.getLevelName(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCharmLevelUpActivity(CharmLevelUpEvent levelUpEvent) {
        LevelUpDialog.start(this, levelUpEvent.getLevelName(), false);
    }

    /**
     * A finished pairing switches to tab 5, the pairing fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPairingEvent(PairingFinishEvent event) {
        mainTabLayout.selectTab(5);
    }

    /**
     * Finds an avatar for the current room through a fallback chain: the room's own avatar, then
     * UserModel's info for the owner uid, then the local NimUserInfoCache, then a remote fetch.
     * With no current room nothing changes.
     */
    private void loadCurrentRoomAvatar() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            String avatar = roomInfo.getAvatar();
            if (!TextUtils.isEmpty(avatar)) {
                showAvatar(avatar);
            } else {
                UserModel.get().getUserInfo(roomInfo.getUid())
                        .compose(bindToLifecycle())
                        .subscribe(info -> {
                            if (info != null) {
                                showAvatar(info.getAvatar());
                            } else {
                                // The cache is keyed by the owner uid as a string.
                                NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo("" + roomInfo.getUid());
                                if (userInfo == null) {
                                    NimUserInfoCache.getInstance().getUserInfoFromRemote("" + roomInfo.getUid(), new RequestCallbackWrapper() {
                                        @Override
                                        public void onResult(int code, Object result, Throwable exception) {
                                            // A null remote result leaves the floating avatar
                                            // unchanged.
                                            NimUserInfo newUserInfo = (NimUserInfo) result;
                                            if (newUserInfo != null) {
                                                showAvatar(newUserInfo.getAvatar());
                                            }
                                        }
                                    });
                                } else {
                                    showAvatar(userInfo.getAvatar());
                                }
                            }
                        });
            }
        }
    }

    private static void onPermissionGranted() {

    }

    /**
     * Rotates from 0 to 360 degrees every 10000 ms, repeating forever. The linear interpolator
     * keeps a steady 36 degrees per second.
     */
    private void startAvatarRotation() {
        avatarAnimator = ObjectAnimator.ofFloat(avatarImage, "rotation", 0f, 360f);
        avatarAnimator.setDuration(10000);
        avatarAnimator.setRepeatCount(ValueAnimator.INFINITE);
        avatarAnimator.setInterpolator(new LinearInterpolator());
        avatarAnimator.start();
    }

    private void stopAvatarRotation() {
        if (avatarAnimator != null) {
            avatarAnimator.cancel();
            avatarAnimator = null;
        }
    }

    /**
     * The old animator is cancelled before a new one starts; calling this repeatedly would
     * otherwise leave earlier animators running with no reference to cancel. The floating view is
     * made visible before its animations start.
     */
    private void showAvatar(String url) {
        dragLayout.clearAnimation();
        dragLayout.setVisibility(View.VISIBLE);
        livingIconView.playFrames();
        stopAvatarRotation();
        startAvatarRotation();
        ImageLoader.loadImageDefault(this, url, avatarImage);
    }


    /**
     * Shows the room's avatar and starts DaemonService for the room; exitRoom stops that service.
     */
    public void onEnter(RoomInfo roomInfo) {
        loadCurrentRoomAvatar();
        DaemonService.start(this, roomInfo);
    }

    @Override
    public void onTabClick(int index) {
        switchTab(index);
    }

    /**
     * Fragments are looked up by tag, so instances restored by the FragmentManager after
     * recreation are reused instead of duplicated. Every visible tab fragment is hidden, and the
     * target is created on first use and shown. An index without a branch, such as 0, only hides.
     */
    private void switchTab(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment dynamicSquareHomeFragment = fragmentManager.findFragmentByTag("DynamicSquareFragment");
        Fragment msgFragment = fragmentManager.findFragmentByTag("MsgFragment");
        MineFragment mineFragment = (MineFragment) fragmentManager.findFragmentByTag("MeFragment");
        Fragment gameHomeFragment = fragmentManager.findFragmentByTag("GameHomeFragment");
        PairingFragment pairingFragment = (PairingFragment) fragmentManager.findFragmentByTag("PairingFragment");
        if (dynamicSquareHomeFragment != null && dynamicSquareHomeFragment.isVisible()) {
            transaction.hide(dynamicSquareHomeFragment);
        }
        if (msgFragment != null && msgFragment.isVisible()) {
            transaction.hide(msgFragment);
        }
        if (mineFragment != null && mineFragment.isVisible()) {
            transaction.hide(mineFragment);
        }
        if (gameHomeFragment != null && gameHomeFragment.isVisible()) {
            transaction.hide(gameHomeFragment);
        }
        if (pairingFragment != null && pairingFragment.isVisible()) {
            transaction.hide(pairingFragment);
        }
        // Tab 4 is served by MainFragment, stored under the "GameHomeFragment" tag.
        if (index == 4) {
            if (gameHomeFragment == null) {
                gameHomeFragment = new MainFragment();
                transaction.add(R.id.main_fragment, gameHomeFragment, "GameHomeFragment");
            }
            transaction.show(gameHomeFragment);
        } else if (index == 1) {
            if (msgFragment == null) {
                msgFragment = new MsgFragment();
                transaction.add(R.id.main_fragment, msgFragment, "MsgFragment");
            }
            transaction.show(msgFragment);
        } else if (index == 3) {
            if (mineFragment == null) {
                // A new "mine" fragment gets the current uid when logged in, otherwise the
                // no-argument instance. An existing one receives setUserId, so it follows account
                // changes.
                if (AuthModel.get().getCurrentUid() > 0) {
                    mineFragment = MineFragment.newInstance(AuthModel.get().getCurrentUid());
                } else {
                    mineFragment = MineFragment.newInstance();
                }
                transaction.add(R.id.main_fragment, mineFragment, "MeFragment");
            } else {
                mineFragment.setUserId(AuthModel.get().getCurrentUid());
            }
            // If no current user info is held yet, a refresh is started.
            if (UserModel.get().getCurrentUserInfo() == null)
                UserModel.get().updateCurrentUserInfo().subscribe();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY, "底部导航栏_我的");
            transaction.show(mineFragment);
        } else if (index == 2) {
            if (dynamicSquareHomeFragment == null) {
                dynamicSquareHomeFragment = new DynamicSquareHomeFragment();
                transaction.add(R.id.main_fragment, dynamicSquareHomeFragment, "DynamicSquareFragment");
            }
            transaction.show(dynamicSquareHomeFragment);
        } else if (index == 5) {
            if (pairingFragment == null) {
                pairingFragment = new PairingFragment();
                transaction.add(R.id.main_fragment, pairingFragment, "PairingFragment");
            }
            transaction.show(pairingFragment);
        }
        // commitAllowingStateLoss avoids the exception a commit throws after state has been saved,
        // and nothing is committed once the activity is destroyed. currentTab is still updated
        // below either way.
        if (!isDestroyed()) {
            transaction.commitAllowingStateLoss();
        }
        currentTab = index;
        // The drawer can be swiped open only on tab 3. Elsewhere it is locked closed against user
        // gestures, which still leaves openDrawlayout able to open it programmatically.
        if (index == 3) {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            RefreshInfo(mineFragment);
        } else {
            binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            StatusBarUtils.setStatusBarStyle(this, true);
        }
        if (index == 5) {
            // pairingFragment is non-null here, because the index-5 branch above created it if it
            // was missing.
            pairingFragment.loadCardsIfEmpty();
        }
    }

    /**
     * 距上次获取用户信息超过3秒时刷新"我的"页面
     */
    public void RefreshInfo(MineFragment mineFragment) {
        // Integer division means at least 4000 ms must have passed since the last user-info time.
        // Example: 3999 ms gives 3, so no reload; 4000 ms gives 4, so loadData runs. A null
        // fragment or any error from loadData is skipped.
        if ((System.currentTimeMillis() - DemoCache.getUserinfoTime()) / 1000 > 3 && mineFragment != null) {
            try {
                mineFragment.loadData();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 开启小窗后会启动DaemonService保活，退出房间时需要停止
     */
    @Override
    public void exitRoom(RoomInfo roomInfo) {
        // Along with hiding the floating avatar, this stops either box service if its running flag
        // is set.
        hideMiniRoom();
        if (OpenBoxService.isRunning) {
            OpenBoxService.stopBoxService(this);
        }
        if (OpenHonourBoxService.isRunning) {
            OpenHonourBoxService.stopBoxService(this);
        }
        DaemonService.stop(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketVerifyUpdateEvent(MarketVerifyUpdateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKickedOutEvent(KickOutEvent event) {
    }

    /**
     * Once the current user's info is complete, the recommended room is loaded. The dialog appears
     * only when the returned room uid is greater than 0; errors are just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentUserInfoCompleteEvent(CurrentUserInfoCompleteEvent event) {
        HomeModel.get().loadRecommendRoom()
                .compose(bindToLifecycle())
                .subscribe((userRecommendRoomInfo, throwable) -> {
                    if (throwable != null) {
                        Logger.e(throwable.getMessage());
                    } else {
                        if (userRecommendRoomInfo.getRecommendRoomUid() > 0) {
                            showRecommendRoomDialog(userRecommendRoomInfo);
                        }
                    }

                });
    }

    /**
     * "Go" opens the recommended room and closes the dialog; close only dismisses it.
     */
    private void showRecommendRoomDialog(UserRecommendRoomInfo userRecommendRoomInfo) {
        NewerRecommendDialog dialog = new NewerRecommendDialog(MainActivity.this);
        dialog.setListener(new NewerRecommendDialog.RecommendDialogListener() {
            @Override
            public void onGoRoomClick(DialogInterface dialog) {
                AVRoomActivity.start(MainActivity.this, userRecommendRoomInfo.getRecommendRoomUid());
                dialog.dismiss();
            }

            @Override
            public void onCloseClick(DialogInterface dialog) { // 关闭
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Requires a cached login user, and is suppressed entirely once the "go_back_once" preference
     * is true. Short-circuit order means data is read only when the check did not fail; the dialog
     * then needs a lost user who has not yet claimed the award.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRecallStatus(CheckLostUserEvent event) {
        if (UserModel.get().getCacheLoginUserInfo() == null) return;
        CheckLostUserInfo data = event.getData();
        if ((boolean) SharedPreferenceUtils.get("go_back_once", false)) {
            return;
        }
        if (!event.isFailed() && data.isLostUser() && !data.isClaimedAward()) {
            RecallDialog.start(this);
        }
    }

    private void checkLostUser() {
        RecallModel.get().checkLostUser().subscribe();
    }

    /**
     * The isShow*Tab checks compare currentTab with a fixed index: 4 game, 0 main, 1 messages, 3
     * mine.
     */
    public boolean isShowGameTab() {
        return currentTab == 4;
    }

    public boolean isShowMainTab() {
        return currentTab == 0;
    }

    public boolean isShowMsgTab() {
        return currentTab == 1;
    }

    public boolean isShowMeTab() {
        return currentTab == 3;
    }

    /**
     * Waits 400 ms on the main thread, then fetches the channel page in its non-link mode. With no
     * error consumer, a failure here is only logged by fetchChannelPage.
     */
    private void scheduleChannelPageJump() {
        Single.timer(400L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .flatMap((Function<Long, SingleSource<ChannelPageInfo>>) aLong -> fetchChannelPage(false)).subscribe();
    }

    public PatriarchConfirmDialog getLimitEnterRoomHelper() {
        if (limitEnterRoomHelper == null)
            limitEnterRoomHelper = new PatriarchConfirmDialog();
        return limitEnterRoomHelper;
    }

    /**
     * Ignored while the room activity is still alive, meaning the weak reference exists and still
     * points to an activity. Otherwise the shared limit dialog is shown with the pushed data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImPushMsgPmLimitTimeEvent(ImPushMsgPmLimitTimeEvent event) {
        WeakReference<Activity> avRoomActivityRef = ActivityStackManager.getInstance().getAvRoomActivityRef();
        if (avRoomActivityRef != null && avRoomActivityRef.get() != null) {
            return;
        }
        // show gets true for pushed limits, while handleOpenRoomWhenPmLimit passes false. Both
        // close the mini room on confirm.
        getLimitEnterRoomHelper().show(this, event.getData(), true, this::closeMiniRoomIfActive);
    }

    /**
     * Only dismisses the dialog if the helper was ever created; it is never created just to be
     * dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPmDismissAllLimitDialogEvent(PmDismissAllLimitDialogEvent event) {
        if (limitEnterRoomHelper != null) {
            limitEnterRoomHelper.dismissDialog();
        }
    }

    /**
     * The badge combines the event's server total with the IM unread count, the same sum that
     * onReceiveRecentContactChanged computes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadCount(UnReadCountEvent info) {
        int count = info.getTotal() + IMMessageManager.get().queryUnreadMsg();
        mainTabLayout.setMsgNum(count);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnReadAttentionDynamic(AttentionUnReadCountEvent info) {
        int dynamicCount = info.getTotal();
        mainTabLayout.setmUnReadDynamicCount(dynamicCount);
    }

    /**
     * Opens publishing only when the base class's dialog manager is available.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SquarePublish(SquareTaskEvent event) {
        // 发布动态
        if (getDialogManager() != null) {
            PublishActivity.start(getDialogManager());
        }
    }

    /**
     * 如果悬浮窗存在，关闭它
     */
    private void closeMiniRoomIfActive() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            hideMiniRoom();
            getMvpPresenter().exitCurrentRoom();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseMinRoomEvent(CloseMinRoomEvent event) {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            closeMiniRoomIfActive();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomPairingEvent(RoomPairingEvent roomPairingEvent) {
        PairingGoDialog pairingGoDialog = new PairingGoDialog(this);
        pairingGoDialog.show();
    }

    /**
     * 处理受限模式下进入房间
     *
     * @param content
     */
    public void handleOpenRoomWhenPmLimit(String content) {
        // Same shared dialog as the pushed-limit case, but with the flag false, for a room-entry
        // attempt under limited mode.
        getLimitEnterRoomHelper().show(this, content, false, this::closeMiniRoomIfActive);
    }

    /**
     * 检查收到的是否为云信通知走到首页,如果为那么跳到消息tab处
     */
    private void checkNimPushTab() {
        Intent intent = getIntent();
        if (intent == null) return;//判空
        // The extra defaults to false, so an intent without it leaves the current tab alone. This
        // runs both at creation and on each new intent.
        boolean nimPush = intent.getBooleanExtra("is_nim_push", false);
        if (nimPush) {//跳到消息tab
            if (mainTabLayout != null) {
                mainTabLayout.selectTab(1);
            }
        }
    }

    /**
     * The request is bound until DESTROY. A success hands the page to jumpToChannelPage, and an
     * error is logged; callers add their own doOnError for fallback navigation.
     */
    private Single<ChannelPageInfo> fetchChannelPage(boolean fromDeep) {
        return ChannelPageModel.get().handleSplashOrLinkedmeJump(fromDeep)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnSuccess(channelPageInfo -> onChannelPageFetched(fromDeep, channelPageInfo))
                .doOnError(MainActivity::logChannelError);
    }

    private void onChannelPageFetched(boolean fromDeep, ChannelPageInfo channelPageInfo) throws Exception {
        jumpToChannelPage(channelPageInfo, fromDeep);
    }

    private static void logChannelError(Throwable throwable) throws Exception {
        LogUtil.print(throwable.getMessage());
    }

    /**
     * A null page is ignored. The model's flag makes this one-shot: the first page marks the
     * landing page as handled, and every later call returns early.
     */
    private void jumpToChannelPage(ChannelPageInfo channelPageInfo, boolean fromDeep) {
        if (channelPageInfo == null) return;
        if (ChannelPageModel.get().isHasJumpChannelPage()) {
            LogUtil.print("已经跳转过落地页了...");
            return;
        }
        ChannelPageModel.get().setTureJumpChannelPage();
    }

    // --------------------------右侧滑----------------------------------
    public void initRightLayout() {
        binding.userinfoGift.setOnClickListener(this);
        binding.userinfoCustomSetting.setOnClickListener(this);
        binding.userinfoAbout.setOnClickListener(this);
        binding.recharge.setOnClickListener(this);
        binding.transform.setOnClickListener(this);
        binding.getSilver.setOnClickListener(this);
        binding.userinfoVip.setOnClickListener(this);
        binding.userinfoLevel.setOnClickListener(this);
        binding.userinfoUnion.setOnClickListener(this);
        binding.userinfoFamily.setOnClickListener(this);
        binding.inviteFriends.setOnClickListener(this);
        binding.userinfoCommonSetting.setOnClickListener(this);
        binding.userinfoQuitAccount.setOnClickListener(this);
        binding.drawerLayout.addDrawerListener(this);
    }

    /**
     * 登录之后右侧滑布局初始化
     */
    public void afterLoginRightLayoutIint() {
        UserModel.get().getInViteCode()
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<UserInviteInfo>() {
                    public void handleInviteInfo(UserInviteInfo inviteInfo) {
                        if (inviteInfo != null) {
                            binding.inviteFriends.setVisibility(View.VISIBLE);
                        } else {
                            binding.inviteFriends.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(UserInviteInfo inviteInfo) {
                        handleInviteInfo(inviteInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        binding.inviteFriends.setVisibility(View.GONE);
                    }
                });
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        RadishWalletInfo mRadishWalletInfo = RadishModel.get().getRadishWalletInfo();
        if (walletInfo != null) {
            binding.setWalletInfo(walletInfo);
            binding.executePendingBindings();
        }
        if (mRadishWalletInfo != null) {
            binding.setRadishWalletInfo(mRadishWalletInfo);
            binding.executePendingBindings();
        }
    }

    public void openDrawlayout() {
        // Opens the right-hand drawer directly; this works even while the drawer is locked closed
        // on other tabs.
        binding.drawerLayout.openDrawer(binding.rightLayout);
    }

    /**
     * Each row records its statistic where it has one, opens its target, then closes the drawer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_silver:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_ACQUIRE_YINDOU, "我的_更多_获取米豆");
                CommonWebViewActivity.start(this, UriProvider.getSilverUrl());
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.recharge: // 充值
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_CHARGE, "我的_更多_充值");
                startActivity(new Intent(this, ChargeActivity.class));
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.userinfo_level:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_GRADE, "我的_更多_我的等级");
                CommonWebViewActivity.start(this, UriProvider.getUserLevelUrl());
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.invite_friends: // 邀请好友
                CommonWebViewActivity.start(this, UriProvider.InviteFriends());
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.userinfo_common_setting:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_SETTING, "我的_更多_设置");
                ActivityNavigator.openSettings(this);
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.userinfo_about: // 关于
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_ABOUT_HELP, "我的_更多_关于_帮助");
                startActivity(new Intent(this, AboutActivity.class));
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.transform: // 提现/兑换
                // Without a cached user this returns before closing the drawer. A bound phone plus
                // payment password opens the exchange screen. A phone alone goes to phone
                // verification, and no phone opens phone binding for a result.
                UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
                if (userInfo == null) return;
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_EXCHARGE, "我的_更多_提现/兑换");
                if (userInfo.isBindPhone() && userInfo.isBindPaymentPwd())
                    startActivity(new Intent(this, ExchangeGoldWithDrawActivity.class));
                else if (userInfo.isBindPhone()) {
                    VerifyPhoneActivity.start(this, true);
                } else {
                    startActivityForResult(new Intent(this, BinderPhoneActivity.class), requestCode);
                }
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.userinfo_quit_account: // 退出当前帐号
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_QUIT, "我的_更多_退出当前账号");
                // The flag is set after logout starts, and onLoginEvent clears it on the next
                // login.
                LogoutHelper.logout(this);
                AuthModel.get().isOperationLogin = true;
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.userinfo_custom_setting: // 个性装扮
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_DRESS, "我的_更多_个性装扮");
                DecorationStoreActivity.start(this, AuthModel.get().getCurrentUid());
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.userinfo_gift: // 礼物收支
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_BUDGET, "我的_更多_礼物收支");
                BillGiftIncomeGroupActivity.startActivity(this, (byte) 3);
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.userinfo_union://我的公会
                CommonWebViewActivity.start(this, UriProvider.myUnionUrl());
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.userinfo_family://我的家族
                CommonWebViewActivity.start(this, UriProvider.getFamilyIndexUrl());
                binding.drawerLayout.closeDrawers();
                break;
            case R.id.userinfo_vip:
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MY_MORE_VIP, "我的_更多_vip特权");
                CommonWebViewActivity.start(this, UriProvider.getNoble());
                binding.drawerLayout.closeDrawers();
                break;
        }
    }

    /**
     * Rebinds the radish wallet from the model's cache. There is no executePendingBindings call
     * here, so the view updates on the next frame; a null cache leaves the old values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCurrentUsersilver(RadishWalletInfoUpdateEvent event) {
        RadishWalletInfo mRadishWalletInfo = RadishModel.get().getRadishWalletInfo();

        if (mRadishWalletInfo != null) {
            binding.setRadishWalletInfo(mRadishWalletInfo);
        }
    }

    /**
     * Same rebinding for the main wallet; onGetWalletInfo below does the identical work for the
     * other wallet event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWalletInfoUpdate(UpdateWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            binding.setWalletInfo(walletInfo);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWalletInfo(GetWalletInfoEvent event) {
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            binding.setWalletInfo(walletInfo);
        }
    }

    /**
     * A wear update reruns the drawer setup: invite row and cached wallets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(UpdateWearEvent event) {
        afterLoginRightLayoutIint();
    }

    /**
     * Shows the sign-in dialog only when the data says the user has not signed (isSign 0). The
     * reference is kept so onDestroy can dismiss it; a later event replaces it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowSignDialogEvent(ShowSignDialogEvent event) {
        if (event == null || event.getData() == null) return;
        SignAllRewardVoInfo signAllRewardVoInfo = event.getData();
        if (signAllRewardVoInfo != null && signAllRewardVoInfo.getIsSign() == 0) {
            signInDialog = new SignInDialog(this, signAllRewardVoInfo);
            signInDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYouthDialogEvent(YouthDialogEvent dialogEvent) {
        // The patriarch manager gets only a weak reference to this activity.
        PatriarchModeManager.getInstance().tryShow(new WeakReference<Context>(this));
    }

    @Override
    public void onInvitePackage(List<ActivityPackAwardItemListInfo> giftList, InvitePackageInfo invitePackageInfo) {
        this.invitePackageInfo = invitePackageInfo;
        if (getSupportFragmentManager() != null) {
            SignInviteFriendDialog inviteFriendDialog = SignInviteFriendDialog.newInstance(
                    new SignInviteFriendDialog.DismissListener() {
                        @Override
                        public void onDismissed() {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_POPUP_NEW_USER_REWARD, "首页_邀请新人弹窗");
                            getMvpPresenter().receiveInvitePackage();
                            getMvpPresenter().requestFollowEnterInfo();
                        }
                    }, giftList, invitePackageInfo);
            // 展示邀请新人任务打包领取界面
            getSupportFragmentManager().beginTransaction().add(inviteFriendDialog, "new_user_task_dialog").commitAllowingStateLoss();
        }
    }

    @Override
    public void onNewUserPackage(List<ActivityPackAwardItemListInfo> giftList) {
        if (getSupportFragmentManager() != null) {
            NewFriendSignDialog inviteFriendDialog = NewFriendSignDialog.newInstance(
                    new NewFriendSignDialog.DismissListener() {
                        @Override
                        public void onDismissed() {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_POPUP_NEW_USER_REWARD, "首页_新人有礼弹窗-领取奖励");
                            getMvpPresenter().receiveNewUserPackage();
                            getMvpPresenter().requestFollowEnterInfo();
                        }
                    }, giftList);
                try {
                    inviteFriendDialog.show(getSupportFragmentManager(), "new_user_task_dialog");
                } catch (IllegalStateException e) {
                    Logger.t("MainActivity").e(e, "onNewUserPackage fail");
                    getSupportFragmentManager().beginTransaction()
                            .add(inviteFriendDialog, "new_user_task_dialog")
                            .commitAllowingStateLoss();
                }

        }
    }

    @Override
    public void onNormalSign() {
        SignInHelper.showSignInNotice(this, false);
    }

    @Override
    public void onSignSuccess() {
        // The received flag is saved before the new-user task is checked again, so that check sees
        // the package as claimed.
        DemoCache.saveReceivePackage(true);
        getMvpPresenter().checkNewUserTask();
    }

    @Override
    public void onFollowEnterSuccess(FollowEnterInfo followEnterInfo) {
        if (followEnterInfo == null) {
            return;
        }
        if (followEnterInfo.getType() == 1) {
            AVRoomActivity.start(this, followEnterInfo.getRoomUid(), followEnterInfo);
        } else if (followEnterInfo.getType() == 2) {
            UserInfoActivity.Navigator.start(context, followEnterInfo.getInviterUid(), false);
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        PayModel.get().getWalletInfo()
                .compose(bindToLifecycle())
                .subscribe();
        RadishModel.get().updateRadishWallet()
                .compose(bindToLifecycle())
                .subscribe();

        if (AuthModel.get().getCurrentUid() != 0) {
            // 邀请好友入口
            UserModel.get().getInViteCode()
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<UserInviteInfo>() {

                        public void handleInviteInfo(UserInviteInfo inviteInfo) {
                            if (inviteInfo != null) {
                                binding.inviteFriends.setVisibility(View.VISIBLE);
                            } else {
                                binding.inviteFriends.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(UserInviteInfo inviteInfo) {
                            handleInviteInfo(inviteInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            binding.inviteFriends.setVisibility(View.GONE);
                        }
                    });
            // 公会入口
            UserModel.get().getUnionInfo()
                    .compose(bindToLifecycle())
                    .subscribe(new SingleObserver<UserInfo>() {
                        public void handleUnionInfo(UserInfo userInfo) {
                            // The union row shows only when the user has union membership; on
                            // error its visibility is left unchanged.
                            if (userInfo.getUnionMemberVo() != null) {
                                binding.userinfoUnion.setVisibility(View.VISIBLE);
                            } else {
                                binding.userinfoUnion.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            handleUnionInfo(userInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        }
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /////////////////////////////////////红包/////////////////////////////////
    @Override
    protected void onReceivedWjBroadcastMessage(com.evveza.im.business.message.entity.IMMessage broadcastMessage) {
        // Only broadcast attachments that are NewRedPacketAttachment are handled; a missing
        // message, attachment or packet returns early.
        super.onReceivedWjBroadcastMessage(broadcastMessage);
        if (broadcastMessage == null) {
            return;
        }
        if (broadcastMessage.getAttachment() == null) {
            return;
        }

        if (broadcastMessage.getAttachment() instanceof NewRedPacketAttachment) {
            NewRedPacketAttachment newRedPacketAttachment = (NewRedPacketAttachment) broadcastMessage.getAttachment();
            if (newRedPacketAttachment.getRedPacket() == null) {
                return;
            }
            // As in the room-event path, the packet is stamped with the attachment's second value
            // before being queued.
            RedPacketManager.getInstance().addPacket(newRedPacketAttachment.getRedPacket().setSecond(newRedPacketAttachment.getSecond()));
        }
    }

    @Override
    protected void onReceivedNimBroadcastMessage(String message) {
        super.onReceivedNimBroadcastMessage(message);
        // Parsing happens in a Single, so malformed or non-packet broadcasts come out as errors
        // that are only logged. Packets are queued on the main thread.
        Single.just(message)
                .flatMap((Function<String, SingleSource<RedPacket>>) MainActivity::parseRedPacketBroadcast)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<RedPacket>) MainActivity::handleRedPacket,
                        (Consumer<Throwable>) MainActivity::logBroadcastError);
    }

    /**
     * 解析全服红包广播
     *
     * @param json
     * @return
     * @throws Exception
     */
    private static Single<RedPacket> parseRedPacketBroadcast(String json) throws Exception {
        // Accepts only first 66 with second 662 and returns the "data" object parsed by Gson,
        // stamped with second. Example: {"first":66,"second":662,"data":{...}} yields a packet,
        // while {"first":66,"second":1} yields an error. A missing key makes unboxing throw, which
        // flatMap also routes to the error path.
        JSONObject jsonObject = JSON.parseObject(json);
        int first = jsonObject.getInteger("first");
        int second = jsonObject.getInteger("second");

        if (66 == first && 662 == second) {
            JSONObject redPacketDataJson = jsonObject.getJSONObject("data");
            RedPacket redPacket = new Gson().fromJson(redPacketDataJson.toJSONString(), RedPacket.class);
            if (redPacket == null) {
                return Single.error(new Throwable("this broadcast isn't Full RedPacket."));
            }

            return Single.just(redPacket.setSecond(second));
        }

        return Single.error(new Throwable("this broadcast isn't Full RedPacket."));
    }

    private static void handleRedPacket(RedPacket redPacket) throws Exception {
        RedPacketManager.getInstance().addPacket(redPacket);
    }

    private static void logBroadcastError(Throwable throwable) throws Exception {
        Logger.e("onReceivedNimBroadcastMessage, but has error. msg=" + throwable.getMessage());
    }


    /**
     * 读取缓存的系统账号
     */
    private void loadSysAccountIds() {
        // Each id is replaced only when its cached value is non-null; otherwise the field defaults
        // remain.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Only an un-praise triggers a refresh of the attention unread count. The result, with
        // null or a failed request treated as 0, is posted as an AttentionUnReadCountEvent, which
        // onUnReadAttentionDynamic applies to the tab badge.
        if (!event.isPraise()) {
            SquareModel.get().getUnreadCount().compose(bindToLifecycle())
                    .subscribe(new SingleObserver<Integer>() {
                        public void handleUnreadCount(Integer count) {
                            int num = 0;
                            if (count != null) {
                                num = count;
                            }
                            AttentionUnReadCountEvent attentionUnReadCountEvent = new AttentionUnReadCountEvent(num);
                            EventBus.getDefault().post(attentionUnReadCountEvent);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Integer count) {
                            handleUnreadCount(count);
                        }

                        @Override
                        public void onError(Throwable e) {
                            AttentionUnReadCountEvent attentionUnReadCountEvent = new AttentionUnReadCountEvent(0);
                            EventBus.getDefault().post(attentionUnReadCountEvent);
                        }
                    });
        }
    }
}
