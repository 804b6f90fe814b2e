/*
 * Runs the voice room screen. The start overloads put the room uid and entry flags into the
 * Intent, and onCreate and onNewIntent read them back; in party mode the uid comes from the first
 * entry of the shared party list. The screen then asks the presenter for room info, and
 * requestRoomInfoSuccessView chooses between a password dialog, a switch confirmation and a direct
 * enter. enterRoomSuccess then builds RoomMainFragment pages in a ViewPager that wraps around at
 * both ends. Chat room events arrive on the main thread through handleRoomEvent, and global gift
 * broadcasts are queued and shown one dialog at a time between onResume and onPause. Room state
 * lives in the AvRoomDataManager singleton, whose flags this activity sets as it is created,
 * paused, sent back and destroyed.
 */
package com.dratavan.erban.avroom.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.widget.FixedTouchViewPager;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.orhanobut.logger.Logger;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.entity.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.fragment.ActionDialogBaseFragment;
import com.dratavan.erban.avroom.fragment.PicLoginDialog;
import com.dratavan.erban.avroom.fragment.RoomMainFragment;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.avroom.presenter.AvRoomPresenter;
import com.dratavan.erban.avroom.presenter.HomePartyPresenter;
import com.dratavan.erban.avroom.redpacket.manager.RedPacketManager;
import com.dratavan.erban.avroom.view.AvRoomView;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.common.widget.GlideImageSpan;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.home.adapter.FragmentAdapter;
import com.dratavan.erban.monsterhunting.MonsterHuntingActivity;
import com.dratavan.erban.svga.SvgaInfo;
import com.dratavan.erban.svga.SvgaView;
import com.dratavan.erban.treasure_box.service.OpenBoxService;
import com.dratavan.erban.treasure_box.service.OpenHonourBoxService;
import com.dratavan.erban.treasure_box_hua.launcher.ServiceLauncher;
import com.dratavan.erban.treasure_box_new.helper.EggServiceStarter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.patriarch.guard.PatriarchConfirmDialog;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.LoadingDialog;
import com.dratavan.erban.ui.widget.NobleOpenNoticeView;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.erban.ui.widget.dialog.BaseGiftDialog;
import com.dratavan.erban.ui.widget.dialog.LevelOneGiftDialog;
import com.dratavan.erban.ui.widget.dialog.LevelThreeGiftDialog;
import com.dratavan.erban.ui.widget.dialog.LevelTwoGiftDialog;
import com.dratavan.erban.ui.widget.dialog.MonsterDialog;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.utils.InputMethodLeakFixer;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.auth.event.LogoutEvent;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomSendMsgAttachment;
import com.dratavan.xchat_android_core.im.game.ActivityDataInfo;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStartCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStopCountingEvent;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterInfo;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.monsterhunting.manager.MonsterDataManager;
import com.dratavan.xchat_android_core.noble.AllServiceGiftProtocol;
import com.dratavan.xchat_android_core.noble.BroardCastDataBean;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleProtocol;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.patriarch.event.CloseMinRoomEvent;
import com.dratavan.xchat_android_core.patriarch.event.ImPushMsgPmLimitTimeEvent;
import com.dratavan.xchat_android_core.patriarch.event.PmDismissAllLimitDialogEvent;
import com.dratavan.xchat_android_core.patriarch.exception.PmRoomLimitException;
import com.dratavan.xchat_android_core.radish.task.bean.FollowEnterInfo;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMessage;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.SimplePartyRoomInfo;
import com.dratavan.xchat_android_core.room.dragonball.DragonBallModel;
import com.dratavan.xchat_android_core.room.event.ExitAvRoomEvent;
import com.dratavan.xchat_android_core.room.event.RoomClearScreenEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.pk.event.PKStateEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SAdminOptUtil;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ActivityUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter comes from this annotation, and onCreate attaches this activity as its view before
 * the first room request.
 */
@CreatePresenter(AvRoomPresenter.class)
public class AVRoomActivity extends BaseMvpActivity<AvRoomView, AvRoomPresenter> implements View.OnClickListener, AvRoomView {

    /**
     * Static, so it is shared by every instance and can be read by the static setBackBg.
     * onPKStateEvent sets it, and it selects the PK background only when the room has no
     * background picture and its type is not 5.
     */
    public static boolean isPKModel;
    /**
     * Set false when a swipe settles onto a new page and true on any other state change. Reaching
     * IDLE while it is still true means the drag moved no page, which onPageScrollStateChanged
     * treats as a swipe past an edge.
     */
    boolean pageNotDragged = true;
    /**
     * Created lazily by getLimitEnterRoomHelper and closed in onDestroy.
     */
    PatriarchConfirmDialog limitEnterRoomHelper;
    /**
     * 全服礼物全局广播的观察者
     */
    private static class GiftBroadcastObserver implements Observer<BroadcastMessage> {
        /**
         * Weak, so an observer still held by the SDK does not keep a finished activity alive;
         * onEvent drops the message once the reference is cleared.
         */
        private WeakReference<AVRoomActivity> mReference;

        GiftBroadcastObserver(AVRoomActivity avRoomActivity) {
            mReference = new WeakReference<>(avRoomActivity);
        }

        /**
         * Parses the broadcast content as JSON and passes only a non-empty "body" string to
         * handleGiftMessage. Null, empty or unparsable content is dropped without error, and so is
         * every message while the activity is not valid.
         */
        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            if (broadcastMessage != null) {
                String content = broadcastMessage.getContent();
                Logger.i("全服礼物全局广播:" + content);
                if (TextUtils.isEmpty(content))
                    return;
                AVRoomActivity activity = mReference.get();
                if (activity == null)
                    return;
                if (activity.isValid()) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSON.parseObject(content);
                    } catch (Exception e) {

                    }
                    if (jsonObject == null)
                        return;
                    if (jsonObject.containsKey("body")) {
                        String body = jsonObject.getString("body");
                        if (TextUtils.isEmpty(body))
                            return;
                        activity.handleGiftMessage(body);
                    }
                }
            }
        }
    }

    /**
     * Plain entry: not from search and not from a red packet invite.
     */
    public static void start(Context context, long roomUid) {
        start(context, roomUid, false, false);
    }


    /**
     * Each start overload clears or sets the party flag on the manager before launching. NEW_TASK
     * lets a context that is not an activity start the screen. onCreate and onNewIntent read these
     * extras back.
     */
    public static void start(Context context, long roomUid, boolean isJumpFromSearch, boolean isRedPacket) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("is_search", isJumpFromSearch);
        intent.putExtra("is_redPacket", isRedPacket);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The follow entry info is read back as a Serializable. After entry, onRoomEntered uses it to
     * post an invite notice into the room chat.
     */
    public static void start(Context context, long roomUid, FollowEnterInfo enterInfo) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("is_search", false);
        intent.putExtra("is_redPacket", false);
        intent.putExtra("follow_enter_info", enterInfo);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * After entry, onRoomEntered passes this activity entry info to presenter.sendActivityMessage.
     */
    public static void start(Context context, long roomUid, ActivityDataInfo enterInfo) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("is_search", false);
        intent.putExtra("is_redPacket", false);
        intent.putExtra("activity_enter_info", enterInfo);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts no search or red packet extras, so both read as false. handleGameStart reads gameUrl
     * after entry; an aiUid of 0 means no AI player is seated.
     */
    public static void start(Context context, long roomUid, GameInfo gameInfo, String gameUrl, long aiUid) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("gameInfo", gameInfo);
        intent.putExtra("gameUrl", gameUrl);
        intent.putExtra("aiUid", aiUid);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Passes false for isJumpFromSearch.
     */
    public static void start(Context context, long roomUid, int roomType) {
        start(context, roomUid, roomType, false);
    }


    public static void start(Context context, long roomUid, int roomType, boolean isJumpFromSearch) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        intent.putExtra("ROOM_TYPE", roomType);
        intent.putExtra("is_search", isJumpFromSearch);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Puts no ROOM_UID; the uid is taken from the first entry of
     * AvRoomDataManager.getRoomUidList() in onCreate or onNewIntent.
     */
    public static void start(Context context, boolean isParty) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("is_party", isParty);
        AvRoomDataManager.get().setIsParty(true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Records the room owner as master uid. onNewIntent later compares it with the current room
     * uid to choose between posting a start-counting and a stop-counting event.
     */
    public static void startForMentoring(Context context, long roomUid) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra("ROOM_UID", roomUid);
        AvRoomDataManager.get().setFromMentoring(true);
        AvRoomDataManager.get().setMasterUid(roomUid);
        AvRoomDataManager.get().setIsParty(false);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Screens this room started with the activity (inviting onto a seat, sharing, the title edit)
     * answer here; the room's fragment handles them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Runs when a start call reaches an already running instance. It updates the entry flags, then
     * either re-enters the same room or clears the screen and switches to the new uid.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored Intent, so every later getIntent() read, including gameUrl in
        // handleGameStart, sees the new extras.
        setIntent(intent);
        long roomUid = intent.getLongExtra("ROOM_UID", 0);
        boolean isParty = getIntent().getBooleanExtra("is_party", false);
        isSearch = getIntent().getBooleanExtra("is_search", false);
        isRedPacket = getIntent().getBooleanExtra("is_redPacket", false);
        if (getIntent().getSerializableExtra("follow_enter_info") != null && getIntent().getSerializableExtra("follow_enter_info") instanceof FollowEnterInfo) {
            followEnterInfo = (FollowEnterInfo) getIntent().getSerializableExtra("follow_enter_info");
        }
        if (getIntent().getSerializableExtra("activity_enter_info") != null && getIntent().getSerializableExtra("activity_enter_info") instanceof ActivityDataInfo) {
            activityEnterInfo = (ActivityDataInfo) getIntent().getSerializableExtra("activity_enter_info");
        }
        // In party mode with a non-empty list, it switches to the first listed room and returns. A
        // null or empty list turns party mode off and falls through to the normal path, which uses
        // ROOM_UID (0 when absent).
        if (isParty) {
            if (AvRoomDataManager.get().getRoomUidList() != null) {
                List<SimplePartyRoomInfo> simplePartyRoomInfos = AvRoomDataManager.get().getRoomUidList();
                if (simplePartyRoomInfos.size() > 0) {
                    AvRoomDataManager.get().setIsParty(true);
                    this.roomUid = simplePartyRoomInfos.get(0).getUid();
                    // Dropping the fragment reference lets loadRoomFragments rebuild the pages,
                    // because it skips the rebuild while currentFragment is a RoomMainFragment.
                    if (this.currentFragment != null) {
                        this.currentFragment = null;
                    }
                    if (this.roomUid != AuthModel.get().getCurrentUid()) {
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ENTERROOM, "进入别人房间");
                    }
                    requestEnterRoom();
                    return;
                } else {
                    AvRoomDataManager.get().setIsParty(false);
                }
            } else {
                AvRoomDataManager.get().setIsParty(false);
            }
        }
        // Same room again: it only re-requests room info and keeps the chat screen. A uid of 0,
        // from an Intent without ROOM_UID, never matches here.
        if (roomUid != 0 && roomUid == this.roomUid) {
            requestEnterRoom();
            return;
        }
        // From this point the target differs from the current room, so the old room's chat is
        // cleared first.
        EventBus.getDefault().post(new RoomClearScreenEvent());

        // Compares against the room info the manager holds at this moment, before the new room is
        // requested.
        if (AvRoomDataManager.get().isFromMentoring() && Objects.equals(AvRoomDataManager.get().getMasterUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
            EventBus.getDefault().post(new MentoringStartCountingEvent());
        } else {
            EventBus.getDefault().post(new MentoringStopCountingEvent());
        }

        this.roomUid = roomUid;
        if (this.roomUid != AuthModel.get().getCurrentUid()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ENTERROOM, "进入别人房间");
        }
        // Refreshes the old fragment's mode, then forgets it so the next loadRoomFragments creates
        // a fresh RoomMainFragment for the new room.
        if (this.currentFragment != null) {
            if (this.currentFragment instanceof RoomMainFragment) {
                ((RoomMainFragment) currentFragment).refreshModeFragment();
            }
            this.currentFragment = null;
        }
        // The request runs only when the manager reports a first entry or a change of room. The
        // SVGA background is hidden so the old room's animation does not play during loading, and
        // this progress dialog is cancelable, unlike the one in onCreate.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(this.roomUid)) {
            svgaBg.clearAnimation();
            svgaBg.setVisibility(View.INVISIBLE);
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text), true);
            requestEnterRoom();
        }
    }

    /**
     * Shared with pagerAdapter and kept index-aligned with the manager's party room list, so page
     * i belongs to list entry i.
     */
    private List<Fragment> fragments;
    private int currentPage = 0;
    private FragmentAdapter pagerAdapter;
    private FixedTouchViewPager viewPager;
    private ImageView bgImage;
    private SvgaView svgaBg;
    private View bgView;
    private boolean isSearch; // 表示从app内搜索页进入房间
    private boolean isRedPacket; // 表示从app内邀请红包页进入房间
    private LoadingDialog loadingDialog;
    /**
     * Page fragment of the room in view. It receives activity results and action dialogs, and
     * loadRoomFragments reads it to decide whether pages must be rebuilt.
     */
    private ActionDialogBaseFragment currentFragment;
    private PicLoginDialog pwdDialog;
    /**
     * Set from the room info request and again on entry. showFinishRoomView nulls it, which makes
     * showOfflineRoom leave the room instead of showing the offline owner card.
     */
    private RoomInfo roomInfo;
    private long roomUid;

    /**
     * The offline views below are inflated once, on the first showOfflineRoom call, and reused
     * after that.
     */
    private ViewStub offlineRoomStub;
    private ImageView avatarBg;
    private TextView nickView;
    private RelativeLayout offlineRoomView;
    private UserAvatarWithHeadDressView avatarView;

    private ViewStub nobleNoticeStub;
    private NobleOpenNoticeView nobleNoticeView;


    private MonsterDialog monsterDialog;
    private ViewStub partyTipStub;
    private FollowEnterInfo followEnterInfo;
    /**
     * Pending global gift broadcasts. The head is the dialog currently shown, or the next one to
     * show, and it is removed only when that dialog is dismissed.
     */
    private LinkedList<AllServiceGiftProtocol.DataBean> giftQueue;
    private Dialog giftDialog;
    private GiftBroadcastObserver giftObserver;
    private ActivityDataInfo activityEnterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        getMvpPresenter().attachMvpView(this);
        // Marks the room screen as alive on the shared manager; onDestroy sets it back to true.
        AvRoomDataManager.get().avRoomActivityDestroy = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Defaults to 0 when the Intent carries no ROOM_UID, as with the party start overload.
        roomUid = getIntent().getLongExtra("ROOM_UID", 0);
        isSearch = getIntent().getBooleanExtra("is_search", false);
        isRedPacket = getIntent().getBooleanExtra("is_redPacket", false);
        boolean isParty = getIntent().getBooleanExtra("is_party", false);
        if (getIntent().getSerializableExtra("follow_enter_info") != null && getIntent().getSerializableExtra("follow_enter_info") instanceof FollowEnterInfo) {
            followEnterInfo = (FollowEnterInfo) getIntent().getSerializableExtra("follow_enter_info");
        }
        if (getIntent().getSerializableExtra("activity_enter_info") != null && getIntent().getSerializableExtra("activity_enter_info") instanceof ActivityDataInfo) {
            activityEnterInfo = (ActivityDataInfo) getIntent().getSerializableExtra("activity_enter_info");
        }
        // Party mode overrides the Intent uid with the first party entry; a null or empty list
        // keeps the Intent value.
        if (isParty) {
            List<SimplePartyRoomInfo> simplePartyRoomInfos = AvRoomDataManager.get().getRoomUidList();
            if (simplePartyRoomInfos != null && simplePartyRoomInfos.size() > 0) {
                roomUid = simplePartyRoomInfos.get(0).getUid();
            }

        }
        fragments = new ArrayList<>();
        bgImage = findViewById(R.id.bg_image);
        svgaBg = findViewById(R.id.svga_image_view_bg);
        offlineRoomStub = findViewById(R.id.vs_room_offline);
        nobleNoticeStub = findViewById(R.id.vs_noble_open_notice);
        partyTipStub = findViewById(R.id.vs_hiparty_room_tips);
        viewPager = findViewById(R.id.viewpager);
        bgView = findViewById(R.id.view);
        // Tells the audio engine the room screen is open; onDestroy resets this.
        AudioEngineManager.get().setOpenAVRoomActivity(true);
        // bindToLifecycle ends the subscription with the activity. observeOn moves handling to the
        // main thread because handleRoomEvent touches views and dialogs.
        IMNetEaseManager.get().getChatRoomEventObservable()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> handleRoomEvent(event));

        if (roomUid != AuthModel.get().getCurrentUid()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ENTERROOM, "进入别人房间");
        }
        // Receives logout, PK state, limit and exit events; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The old loading dialog is closed first, then one is shown for the new page until
                // enterRoomSuccess or a failure dismisses it. Selecting page i re-enters the room
                // at index i of the party list.
                dismissLoadingDialog();
                currentPage = position;
                List<SimplePartyRoomInfo> simplePartyRoomInfos = AvRoomDataManager.get().getRoomUidList();
                if (fragments != null && fragments.size() > 0 && simplePartyRoomInfos != null && simplePartyRoomInfos.size() > 0) {
                    showLoadingDialog();
                    currentFragment = (ActionDialogBaseFragment) fragments.get(position);
                    EventBus.getDefault().post(new RoomClearScreenEvent());
                    roomUid = simplePartyRoomInfos.get(position).getUid();
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.room_hiparty_slide, "房间内-滑动切换嗨聊房");
                    requestEnterRoom();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Wrap-around paging. With 3 pages on page 2, a swipe forward moves nothing, so
                // the state never reaches SETTLING. At IDLE it jumps to page 0, and onPageSelected
                // then re-enters that room. A swipe back on page 0 jumps to the last page, and a
                // single page never wraps.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    pageNotDragged = false;
                } else if (state == ViewPager.SCROLL_STATE_IDLE && pageNotDragged) {
                    if (fragments.size() != 1 && currentPage == fragments.size() - 1) {
                        showLoadingDialog();
                        viewPager.setCurrentItem(0);
                    } else if (fragments.size() != 1 && currentPage == 0) {
                        showLoadingDialog();
                        viewPager.setCurrentItem(fragments.size() - 1);
                    }
                } else {
                    pageNotDragged = true;
                }
            }
        });
        // The adapter is attached after the listener so the first selection is already observed.
        viewPager.setAdapter(pagerAdapter);
        // A new room is requested behind a non-cancelable progress dialog. Returning to the same
        // room builds the pages from the manager's cached room info instead, with online members
        // loaded.
        if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(roomUid)) {
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text), false);
            requestEnterRoom();
        } else {
            loadRoomFragments(true);
        }

        // A playing SVGA background hides the static image, and a failed one falls back to the
        // default picture.
        svgaBg.setCallback(new SvgaView.PlaybackCallback() {
            @Override
            public void onStart(SvgaView svgaView, SvgaInfo svgaInfo) {
                svgaView.setVisibility(View.VISIBLE);
                bgImage.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFinished(SvgaView svgaView, SvgaInfo svgaInfo) {

            }

            @Override
            public void onFailed(SvgaView svgaView, SvgaInfo svgaInfo) {
                showDefaultBg(bgImage, svgaView);

            }

            @Override
            public void onRepeat(SvgaView svgaView, SvgaInfo svgaInfo) {

            }
        });
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected int setBgColor() {
        return R.color.black;
    }

    /**
     * Room-send attachments are wrapped as a custom chat message and pushed into the room chat
     * list at once. Custom messages with first 69 and second 691 are re-emitted on the chat room
     * event observable as event 75, which has no case in handleRoomEvent here.
     */
    @Override
    protected void onReceivedWjBroadcastMessage(IMMessage message) {
        super.onReceivedWjBroadcastMessage(message);
        if (message == null) {
            return;
        }
        if (message.getAttachment() == null) {
            return;
        }
        if (message.getAttachment() instanceof RoomSendMsgAttachment) {
            AppChatRoomMessage appMessage = new AppChatRoomMessage();
            appMessage.setMsgType(MsgTypeEnum.custom);
            appMessage.setAttachment(message.getAttachment());
            IMNetEaseManager.get().addMessagesImmediately(appMessage);
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            int first = customAttachment.getFirst();
            int second = customAttachment.getSecond();
            if (first == 69
                    && second == 691) {
                IMNetEaseManager.get().getChatRoomEventObservable()
                        .onNext(new RoomEvent()
                                .setEvent(75)
                                .setCustomAttachment((CustomAttachment) message.getAttachment()));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Marks the room as shown in full, not as a mini room, and registers the gift broadcast
     * observer that onPause unregisters. It also empties the gift queue, dropping any gifts still
     * waiting from before the pause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AvRoomDataManager.get().roomNoDestory = true;
        AvRoomDataManager.get().isMiniRoom = false;
        registerGiftBroadcast(true);
        if (giftQueue != null) {
            giftQueue.clear();
        }
    }

    /**
     * Events that are null or have a type of 0 are ignored; all other types go through the switch,
     * and unknown types do nothing.
     */
    private void handleRoomEvent(RoomEvent event) {
        if (event == null || event.getEvent() == 0)
            return;
        int eventType = event.getEvent();
        switch (eventType) {
            case 1:
                onRoomEntered();
                break;
            case 2:
                // During a dragon match, when the manager's isOwner holds for the event's account,
                // the dragon bar is cleared first and the kick-out is handled only once that
                // succeeds. In every other case the kick-out is handled at once.
                if (AvRoomDataManager.get().haveStartDragon
                        && AvRoomDataManager.get().isOwner(event.getAccount())) {
                    giveUpDragonBar()
                            .subscribe(s -> handleRoomEventReason(event, s));
                } else {
                    handleKickOut(event.getReason());
                }
                break;
            case 26:
                toast("当前网络不稳定，请检查网络");
                break;

            case 27:
                toast("当前网络异常，与服务器断开连接，请检查网络");
                break;

            case 10:
                // Re-applies the background from the manager's current room info, if there is one.
                RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoomInfo != null) {
                    setBackBg(this, currentRoomInfo, bgImage, svgaBg, bgView);
                }
                break;

            case 11:
            case 12:
                // Manager-change toasts appear only when AvRoomDataManager.isOwner holds for the
                // event's account.
                if (AvRoomDataManager.get().isOwner(event.getAccount())) {
                    if (event.getEvent() == 11) {
                        toast(R.string.set_room_manager);
                    } else if (event.getEvent() == 12) {
                        toast(R.string.remove_room_manager);
                    }
                }
                break;
            case 16:
                onNeedRecharge();
                break;
            case 36:
                showGiftExpired();
                break;
            case 31:
                // The noble notice view is inflated from its stub on first use. A null nobleInfo
                // returns from the whole handler.
                if (event.mRoomNobleMsgAttachment != null) {
                    NobleInfo nobleInfo = event.mRoomNobleMsgAttachment.nobleInfo;
                    if (nobleInfo == null) return;
                    if (nobleNoticeView == null) {
                        nobleNoticeView = (NobleOpenNoticeView) nobleNoticeStub.inflate();
                    }
                    nobleNoticeView.setVisibility(View.VISIBLE);
                    nobleNoticeView.showNotice(nobleInfo, event.mRoomNobleMsgAttachment.nick, event.mRoomNobleMsgAttachment.type);
                }
                break;
            case 60:
                // Passes true so toBack finishes without asking the presenter to exit the room.
                toBack(true);
                break;
            case 44:
                // The hunting result is shown only if the monster appeared in the room now open.
                // Any dialog already showing is dismissed and replaced.
                MonsterHuntingResult result = event.getMonsterHuntingResultAttachment().getResult();
                Log.e("AVRoomActivity", "onRoomEventReceive: monster result has come: " + result);
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (ActivityUtils.isValidContext(this) && roomInfo != null && roomInfo.getUid() == result.getMonster().getAppearRoomUid()) {
                    MonsterProtocol.DataBean bean = result.getMonster();
                    if (monsterDialog != null && monsterDialog.isShowing()) {
                        monsterDialog.dismiss();
                    }
                    monsterDialog = new MonsterDialog(this, bean);
                    monsterDialog.show();
                }
                break;
            case 43:
                MonsterProtocol.DataBean dataBean = event.getMonsterStatusAttachment().getDataBean();
                Log.e("AVRoomActivity", "onRoomEventReceive: monster status changed: " + dataBean);
                RoomInfo roomInfoStatus = AvRoomDataManager.get().mCurrentRoomInfo;
                if (ActivityUtils.isValidContext(this) && roomInfoStatus != null && roomInfoStatus.getUid() == dataBean.getAppearRoomUid()) {
                    // Status 1 shows a dialog when 45 to 180 seconds remain before the monster
                    // appears, or fewer than 15. For example 30 seconds shows nothing and 10 shows
                    // a dialog. Status 2 fetches monster info, which can open the hunting screen;
                    // status 4 always shows a dialog; any other status does nothing.
                    switch (dataBean.getMonsterStatus()) {
                        case 1:
                            //小于3分钟
                            if (dataBean.getBeforeAppearSeconds() <= 180 && dataBean.getBeforeAppearSeconds() >= 45) {
                                if (monsterDialog != null && monsterDialog.isShowing()) {
                                    monsterDialog.dismiss();
                                }
                                monsterDialog = new MonsterDialog(this, dataBean);
                                monsterDialog.show();
                            }
                            //小于15s
                            else if (dataBean.getBeforeAppearSeconds() < 15) {
                                if (monsterDialog != null && monsterDialog.isShowing()) {
                                    monsterDialog.dismiss();
                                }
                                monsterDialog = new MonsterDialog(this, dataBean);
                                monsterDialog.show();
                            }
                            break;
                        case 2:
                            if (dataBean.getAppearRoomUid() == AvRoomDataManager.get().mCurrentRoomInfo.getUid() && ActivityUtils.isValidContext(this)) {
                                getMvpPresenter().getMonsterInfo();
                            }
                            break;
                        case 4:
                            if (monsterDialog != null && monsterDialog.isShowing()) {
                                monsterDialog.dismiss();
                            }
                            monsterDialog = new MonsterDialog(this, dataBean);
                            monsterDialog.show();
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The string from clearing the dragon bar is not used; only the original event's kick-out is
     * handled.
     */
    private void handleRoomEventReason(RoomEvent event, String s) throws Exception {
        handleKickOut(event.getReason());
    }

    /**
     * 被治理
     */
    private void handleKickOut(ChatRoomKickOutEvent event) {
        // Closes any manager dialog first. Blacklisting and kick-outs by a person toast a message,
        // with different wording when SAdminOptUtil marks a super admin as the actor, and then
        // finish. An invalid chat room keeps the screen and shows the offline view, and any other
        // reason finishes silently.
        if (event == null)
            return;
        ChatRoomKickOutReason reason = event.getReason();

        getDialogManager().dismissDialog();
        if (reason == ChatRoomKickOutReason.BE_BLACKLISTED) {
            if (SAdminOptUtil.isOptBySAdmin(event)) {
                toast(R.string.add_to_room_black_list_by_s_admin);
            } else {
                toast(getString(R.string.add_black_list));
            }
            finish();
        } else if (reason == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            showOfflineRoom();
        } else if (reason == ChatRoomKickOutReason.KICK_OUT_BY_PERSON) {
            if (SAdminOptUtil.isOptBySAdmin(event)) {
                toast(R.string.kick_out_room_by_s_admin);
            } else {
                toast(getString(R.string.kick_member_by_manager));
            }
            finish();
        } else {
            finish();
        }
    }

    /**
     * 房间进入成功后的处理
     */
    private void onRoomEntered() {
        // Reads the entered room from the manager. It then closes the dialogs, checks for a
        // monster, starts any pending game and drops red packets that belong to other rooms.
        roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        Logger.i("进入房间成功：" + roomInfo.getRoomId());
        dismissDialogs();
        getMvpPresenter().getMonsterInfo();
        handleGameStart();
        RedPacketManager.getInstance().removeOtherRoomPackets();

        // The invite notice is sent only when the inviter nick is present; a missing invitee nick
        // becomes an empty string in the text.
        if (followEnterInfo != null && !TextUtils.isEmpty(followEnterInfo.getInviterNick())) {
            String s1 = followEnterInfo.getInviteeNick();
            if (TextUtils.isEmpty(s1)) {
                s1 = "";
            }
            String s2 = followEnterInfo.getInviterNick();
            if (TextUtils.isEmpty(s2)) {
                s2 = "";
            }
            String txt = s1 + "通过" + s2 + "的邀请码进入了房间";
            IMNetEaseManager.get().sendTextMsg(AvRoomDataManager.get().getRoomId(), txt)
                    .compose(bindToLifecycle())
                    .subscribe((message, throwable) -> {
                        sendMsgCallback(message, throwable);
                    });
        }

        if (activityEnterInfo != null) {
            getMvpPresenter().sendActivityMessage(activityEnterInfo);
        }
    }

    /**
     * On success the sent message is added to the room chat list at once; on failure it is only
     * logged.
     */
    private static void sendMsgCallback(ChatRoomMessage message, Throwable throwable) throws Exception {
        if (throwable != null) {
            Logger.e("sendMsg fail", throwable);
        } else {
            IMNetEaseManager.get().addMessagesImmediately(message);
        }
    }

    /**
     * 游戏开始时初始化游戏
     */
    private void handleGameStart() {
        // Acts only when the Intent carries a game url. Both game start overloads put gameInfo
        // alongside it, and the cast below relies on that.
        String gameUrl = getIntent().getStringExtra("gameUrl");
        LogUtil.e("游戏地址" + gameUrl);
        if (!TextUtils.isEmpty(gameUrl)) {
            long aiUid = getIntent().getLongExtra("aiUid", 0L);
            GameInfo gameInfo = (GameInfo) getIntent().getSerializableExtra("gameInfo");

            PlayGameActivity.start(this, gameUrl, aiUid);
            GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 5,
                    gameInfo.getGameId(), gameInfo.getGameName(), false).subscribe();

            // With no AI (aiUid 0) it announces the game start. Otherwise it seats the AI at
            // position 0 when findFreePositionNoOwner() returns 0, and at findFreePosition() when
            // it does not.
            if (aiUid == 0) {
                GameModel.get().sendGameStartMsg(gameInfo);
            } else {
                if (AvRoomDataManager.get().findFreePositionNoOwner() == 0) {
                    getMvpPresenter().upAiMicroPhone(0, aiUid + "");
                } else {
                    getMvpPresenter().upAiMicroPhone(AvRoomDataManager.get().findFreePosition(), aiUid + "");
                }
            }
        }
    }

    /**
     * 根据房间类型设置不同的fragment
     */
    private void loadRoomFragments(boolean loadOnLine) {
        // With no current room info it only loads online members, and only if loadOnLine is true.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            setBackBg(this, roomInfo, bgImage,svgaBg,bgView);
            int type = roomInfo.getType();
            // Pages are rebuilt only for room types 3, 5 and 6, and only when no RoomMainFragment
            // is current. For a party list of A, B and C, three fragments are built and A's
            // becomes current.
            if ((type == 3 || type == 5 || type == 6) && !(currentFragment instanceof RoomMainFragment)) {
                fragments.clear();
                List<SimplePartyRoomInfo> simplePartyRoomInfoList = AvRoomDataManager.get().getRoomUidList();
                if (AvRoomDataManager.get().isParty()) {
                    for (int i = 0; i < simplePartyRoomInfoList.size(); i++) {
                        RoomMainFragment roomMainFragment = RoomMainFragment.newInstance(simplePartyRoomInfoList.get(i).getUid(), loadOnLine);
                        if (i == 0) {
                            currentFragment = roomMainFragment;
                        }
                        fragments.add(roomMainFragment);
                    }
                    showPartyTip();
                } else {
                    // Outside party mode a single page is built, and this room's uid is appended
                    // to the party list. That keeps onPageSelected's index lookup aligned with the
                    // page.
                    currentFragment = RoomMainFragment.newInstance(roomUid, loadOnLine);
                    SimplePartyRoomInfo simplePartyRoomInfo = new SimplePartyRoomInfo();
                    simplePartyRoomInfo.setUid(roomUid);
                    simplePartyRoomInfoList.add(simplePartyRoomInfo);
                    fragments.add(currentFragment);
                }
            }
            // The adapter is refreshed only when at least one page exists; other room types keep
            // the existing pages.
            if (fragments != null && fragments.size() > 0) {
                pagerAdapter.setFragments(fragments);
                pagerAdapter.notifyDataSetChanged();
            }
            getMvpPresenter().loadActionDialog(2);
        }
        if (loadOnLine) {
            getMvpPresenter().loadNormalChatMember();
        }
    }

    /**
     * Checked in order. A non-blank backPic with resource type 2 loads as an image, type 4 plays
     * as SVGA, and any other type changes nothing. Without a backPic, type 5 uses the CP picture
     * (the game variant when isOpenGame is true) and hides bgView. Anything else uses the PK
     * picture when isPKModel is set, or else the default, and a null room uses the default.
     */
    public static void setBackBg(Context context, RoomInfo roomInfo, ImageView bgImage,SvgaView svgaBg,View bgView) {
        if(roomInfo != null){
            String backPic = roomInfo.getBackPic();
            if (!StringUtils.isBlank(backPic)) {
                int resourceType = NobleUtil.getResourceType(backPic);
                if(resourceType == 2){
                    svgaBg.clearQueue();
                    svgaBg.setVisibility(View.GONE);
                    bgImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadRoomPic(context,backPic,bgImage);
                }else if(resourceType == 4){
                    svgaBg.clearQueue();
                    svgaBg.setVisibility(View.VISIBLE);
                    svgaBg.play(SvgaInfo
                            .fromUrl(backPic, 0, 0, false, SvgaInfo.SvgaContentMode.MatchWidth, SvgaInfo.SvgaPriority.Normal));
                }
            }else if (roomInfo.getType() == 5) {
                svgaBg.clearAnimation();
                svgaBg.setVisibility(View.VISIBLE);
                bgView.setVisibility(View.GONE);
                if (roomInfo.isOpenGame) {
                    bgImage.setImageResource(R.drawable.room_cp_game_bg);
                } else {
                    bgImage.setImageResource(R.drawable.bg_room_cp);
                }
            }else {
                svgaBg.clearAnimation();
                svgaBg.setVisibility(View.VISIBLE);
                if(isPKModel){
                    bgImage.setImageResource(R.drawable.bg_room_pk);
                }else {
                    showDefaultBg(bgImage, svgaBg);
                }
            }
        }else{
            showDefaultBg(bgImage, svgaBg);
        }
    }

    /**
     * Stops queued SVGA playback and shows the static default picture in its place.
     */
    private static void showDefaultBg(ImageView bgImage, SvgaView svgaBg) {
        svgaBg.clearQueue();
        svgaBg.setVisibility(View.INVISIBLE);
        bgImage.setVisibility(View.VISIBLE);
        bgImage.setImageResource(R.drawable.bg_room_normal_default_pic);
    }

    /**
     * 显示房间已经不存在了
     */
    private void showOfflineRoom() {
        if (currentFragment instanceof RoomMainFragment) {
            ((RoomMainFragment) currentFragment).refreshModeFragment();
        }
        if (roomInfo != null) {
            if (offlineRoomView == null) {
                offlineRoomView = (RelativeLayout) offlineRoomStub.inflate();
                avatarView = offlineRoomView.findViewById(R.id.user_avatar_and_headdress);
                avatarBg = offlineRoomView.findViewById(R.id.avatar_bg);
                nickView = offlineRoomView.findViewById(R.id.nick);
            }
            offlineRoomView.setOnClickListener(null);
            offlineRoomView.setVisibility(View.VISIBLE);
            offlineRoomView.findViewById(R.id.home_page_btn).setOnClickListener(this);
            offlineRoomView.findViewById(R.id.back_btn).setOnClickListener(this);

            RoomInfo roomInfoTmp = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfoTmp != null) {
                setBackBg(this, roomInfoTmp, bgImage,svgaBg,bgView);
            }
            // The disposable joins mCompositeDisposable. A failed lookup is ignored, which leaves
            // the card without avatar or nick.
            UserModel.get().getUserInfo(roomInfo.getUid())
                    .subscribe(new SingleObserver<UserInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mCompositeDisposable.add(d);
                        }

                        @Override
                        public void onSuccess(UserInfo userInfo) {
                            bindUserInfo(userInfo);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        } else {
            toBack();
            finish();
        }
        AvRoomDataManager.get().release();
    }

    private void showPartyTip() {
        // The preference defaults to true, so the tip shows on each party load until tapped;
        // hidePartyTip stores false to stop it.
        Boolean canShowTip = (Boolean) SharedPreferenceUtils.get("show_party_room_first_enter_tip", true);
        if (canShowTip) {
            LinearLayout tipLayout = (LinearLayout) partyTipStub.inflate();
            tipLayout.setOnClickListener(v -> {
                hidePartyTip(v);
            });
            partyTipStub.setVisibility(View.VISIBLE);
        } else {
            partyTipStub.setVisibility(View.GONE);
        }
    }

    private void hidePartyTip(View v) {
        partyTipStub.setVisibility(View.GONE);
        SharedPreferenceUtils.put("show_party_room_first_enter_tip", false);
    }

    private void bindUserInfo(UserInfo userInfo) {
        // Returns until showOfflineRoom has inflated the card views.
        if (avatarBg == null || avatarView == null || nickView == null || userInfo == null)
            return;
        ImageLoader.loadSmallAvatar(this, userInfo.getAvatar(), avatarBg);
        avatarView.loadAvatar(userInfo.getAvatar());
        Drawable drawable = null;
        if (userInfo.getNobleInfo() != null) {
            drawable = NobleUtil.getDrawable(this, userInfo.getNobleInfo().getBadge());
            String headWear = userInfo.getNobleInfo().getHeadWear();
            avatarView.loadHeadWear(headWear, true);
        }
        // With a noble badge the nick gets one leading space, and the badge span covers it. For
        // example "Amy" becomes " Amy" with an 18dp square icon over index 0 to 1.
        String userNick = (drawable == null ? "" : " ") + userInfo.getNick();
        SpannableStringBuilder spannable = new SpannableStringBuilder(userNick);
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtil.dip2px(this, 18f), DensityUtil.dip2px(this, 18f));
            spannable.setSpan(new GlideImageSpan(drawable), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // Gender 1 gets the male icon and any other value the female one.
        Drawable genderDrawable = ContextCompat.getDrawable(this,
                userInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        nickView.setCompoundDrawablesWithIntrinsicBounds(null, null, genderDrawable, null);
        nickView.setText(spannable);
    }

    /**
     * Uses the roomUid field, so every caller sets that field first.
     */
    private void requestEnterRoom() {
        getMvpPresenter().requestRoomInfo(roomUid);
    }

    private void showRoomPasswordDialog(final RoomInfo info) {
        if (!isValid()) {
            return;
        }
        // After the state is saved, showing a DialogFragment would fail, so the screen finishes
        // instead.
        if (afterOnSavedInstanceState) {
            finish();
            return;
        }
        // The dialog is given the room's password to check input against. Confirm enters the room,
        // and cancel dismisses the dialog and finishes.
        pwdDialog = PicLoginDialog.newInstance(
                getString(R.string.input_pwd), getString(R.string.ok),
                getString(R.string.cancel), info.getRoomPwd());
        pwdDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TranslucentNoTitle);
        if (getSupportFragmentManager() == null) {
            return;
        }
        pwdDialog.show(getSupportFragmentManager(), "pwdDialog");
        pwdDialog.setCallback(new PicLoginDialog.Callback() {
            @Override
            public void onConfirm() {
                getMvpPresenter().enterRoom(info, isSearch, isRedPacket);
            }

            @Override
            public void onCancel() {
                pwdDialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onGetActionDialog(List<ActionDialogInfo> infos) {
        // Action dialogs are dropped unless the current page fragment is visible.
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.showActionDialogs(infos);
        }
    }

    @Override
    public void onGetActionDialogError(String msg) {

    }

    @Override
    public void exitRoom(RoomInfo roomInfo) {
        // Stops both box services, but finishes only if the exited room is the one on this screen.
        if (OpenBoxService.isRunning) {
            OpenBoxService.stopBoxService(this);
        }
        if (OpenHonourBoxService.isRunning){
            OpenHonourBoxService.stopBoxService(this);
        }
        if (roomInfo != null && roomInfo.getUid() == roomUid) {
            finish();
        }
    }

    @Override
    public void getMonsterInfoSuccess(MonsterInfo info) {
        // Caches the info under the room it appears in. Status 2 with at least 0 seconds left
        // before it disappears closes the monster dialog and opens the hunting screen.
        MonsterDataManager.get().setMonsterInfo(info.getAppearRoomUid(), info);
        if (info.getMonsterStatus() == 2 && info.getBeforeDisappearSeconds() >= 0) {
            if (monsterDialog != null && monsterDialog.isShowing()) {
                monsterDialog.dismiss();
            }
            MonsterHuntingActivity.start(this);
        }
    }

    @Override
    public void getMonsterInfoFail(String msg) {
        toast(msg);
    }

    private void showGiftExpired() {
        toast("该礼物已过期");
    }

    public void onNeedRecharge() {
        // Only OK acts, recording the event and opening the charge screen; cancel just closes.
        getDialogManager().showOkCancelDialog("余额不足，是否充值", true, new DialogManager.DialogCallbackAdapter() {
            @Override
            public void onOk() {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_NOT_ENOUGH_TO_RECHARGE, "余额不足_去充值:送礼物");
                ChargeActivity.start(AVRoomActivity.this);
            }
        });
    }

    public void toBack() {
        toBack(false);
    }

    /**
     * Restarts the box and egg services and releases any game being prepared. A true argument
     * skips the presenter's room exit, for event 60 where the room is already gone.
     */
    public void toBack(boolean zone) {
        ServiceLauncher.startAll();
        EggServiceStarter.startAllEggs();
        releaseGameOnExit();
        if (!zone)
            getMvpPresenter().exitRoom();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Marks the screen as destroyed for the shared manager before the rest of the teardown.
        AvRoomDataManager.get().avRoomActivityDestroy = true;
        getDialogManager().dismissDialog();
        // An unfinished dragon match is cleared on the server, and the flag resets when that
        // succeeds.
        if (AvRoomDataManager.get().haveStartDragon) {
            DragonBallModel.get().clearDragonBar()
                    .subscribe(s -> resetDragonFlag(s));
        }
        if (pwdDialog != null && pwdDialog.isAdded() && !isFinishing()) {
            pwdDialog.dismissAllowingStateLoss();
            pwdDialog = null;
        }
        // Cancels the monster dialog's timer before dismissing it.
        if (monsterDialog != null) {
            monsterDialog.cancelTimer();
            monsterDialog.dismiss();
            monsterDialog = null;
        }
        // Removing the callback stops playback events from reaching views of a destroyed activity.
        if (svgaBg != null) {
            svgaBg.clearQueue();
            svgaBg.setCallback(null);
        }
        EventBus.getDefault().unregister(this);
        AudioEngineManager.get().setOpenAVRoomActivity(false);
        super.onDestroy();

        // The dismiss listener is removed first, so onGiftDialogDismissed does not try to show the
        // next queued gift.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.setOnDismissListener(null);
            giftDialog.dismiss();
            giftDialog = null;
        }

        if (limitEnterRoomHelper != null) {
            limitEnterRoomHelper.close();
        }
        InputMethodLeakFixer.fixInputMethodLeak(this);
    }

    @Override
    public void onClick(View v) {
        // Home opens the room owner's profile and finishes; with no room info it does nothing.
        switch (v.getId()) {
            case R.id.back_btn:
                toBack();
                finish();
                break;
            case R.id.home_page_btn:
                if (roomInfo != null) {
                    UserInfoActivity.Navigator.start(this, roomInfo.getUid());
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A visible noble notice is closed first. During a dragon match the user must confirm: on
        // OK the bar is cleared, the dragon notice is sent, and the screen exits. Without a match
        // it exits directly.
        if (nobleNoticeView != null && nobleNoticeView.getVisibility() == View.VISIBLE) {
            nobleNoticeView.setVisibility(View.GONE);
        } else {
            if (AvRoomDataManager.get().haveStartDragon) {
                getDialogManager().showOkCancelDialog("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？", false, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        giveUpDragonBar()
                                .subscribe(s -> {
                                    new HomePartyPresenter().sendDragonNotice();
                                    exitRoomAndBack();
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                exitRoomAndBack();
            }
        }
    }

    /**
     * Leaves without exiting the room. roomNoDestory becomes false and isMiniRoom true on the
     * manager, and the default back action then finishes the activity.
     */
    private void exitRoomAndBack() {
        releaseGameOnExit();
        AvRoomDataManager.get().roomNoDestory = false;
        AvRoomDataManager.get().isMiniRoom = true;
        super.onBackPressed();
    }

    /**
     * Acts only while GameModel reports a prepared game. It sets game status 2 and sends a
     * cancel-prepare once that succeeds, and removes the game's pool.
     */
    private void releaseGameOnExit() {
        if (GameModel.get().prepareGame()) {
            GameModel.get().updateGameStatus(AvRoomDataManager.get().getRoomUid(), 2,
                    GameModel.get().getGameId(), GameModel.get().getGameName(), false)
                    .subscribe(s -> cancelPrepareCallback(s));

            GameModel.get().removePool(GameModel.get().getGameId())
                    .subscribe();
        }
    }

    /**
     * Runs after the game status update succeeds; the returned string is not used.
     */
    private static void cancelPrepareCallback(String s) throws Exception {
        GameModel.get().sendCancelPrepare();
    }

    @Override
    public void requestRoomInfoSuccessView(final RoomInfo info) {
        // Checked in order. A super admin enters directly, with no password. For a first entry or
        // a new room that has a password and is not the user's own, the password dialog is shown.
        // When isCpRoom() and isRoomOwner() both hold, a switch must be confirmed, and cancel
        // clears party mode and finishes. Anything else enters directly.
        roomInfo = info;
        if (SuperAdminUtil.isAppSuperAdmin()) {
            getMvpPresenter().enterRoom(info, isSearch, isRedPacket);
        } else if (AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(info.getUid())
                && !TextUtils.isEmpty(info.getRoomPwd())
                && info.getUid() != AuthModel.get().getCurrentUid()) {
            if (isFinishing())
                return;
            showRoomPasswordDialog(info);
        } else if (AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner()) {
            getDialogManager().showOkCancelDialog("切换房间后，房间将关闭，确认切换吗？", false, new DialogManager.DialogCallback() {
                @Override
                public void onOk() {
                    EventBus.getDefault().post(new RoomClearScreenEvent());
                    getMvpPresenter().enterRoom(info, isSearch, isRedPacket);
                }

                @Override
                public void onCancel() {
                    AvRoomDataManager.get().setIsParty(false);
                    finish();
                }
            });
        } else {
            getMvpPresenter().enterRoom(info, isSearch, isRedPacket);
        }
    }

    @Override
    public void requestRoomInfoFailView(Throwable error) {
        dismissLoadingDialog();
        getDialogManager().dismissDialog();
        // A PmRoomLimitException shows the limit dialog, whose action closes this screen and the
        // mini room. Any other error toasts its message and finishes.
        if (error instanceof PmRoomLimitException) {
            getLimitEnterRoomHelper().show(context,
                    error.getMessage(),
                    false, () -> closeMinRoom());
        } else {
            toast(error.getMessage());
            finish();
        }
    }

    /**
     * Lazily creates one dialog and reuses it, so every limit prompt goes through the same
     * instance.
     */
    public PatriarchConfirmDialog getLimitEnterRoomHelper() {
        if (limitEnterRoomHelper == null) {
            limitEnterRoomHelper = new PatriarchConfirmDialog();
        }
        return limitEnterRoomHelper;
    }

    /**
     * Finishes, posts CloseMinRoomEvent so the mini room closes too, and clears the mini room
     * flag.
     */
    private void closeMinRoom() {
        finish();
        EventBus.getDefault().post(new CloseMinRoomEvent());
        AvRoomDataManager.get().isMiniRoom = false;
    }

    @Override
    public void enterRoomSuccess() {
        // Fragments are loaded without online data here because the charm award list follows
        // right after.
        getMvpPresenter().checkParentMode();
        loadRoomFragments(false);
        getMvpPresenter().loadMcAward();
        // Closes both the manager's progress dialog from onCreate or onNewIntent and the
        // LoadingDialog shown while switching pages.
        dismissDialogs();
        dismissLoadingDialog();
    }

    @Override
    public void enterRoomFail(int code, String error) {
        dismissDialogs();
        dismissLoadingDialog();
        // Room data is released before the toast and finish, so nothing of the failed room stays
        // in the manager.
        AvRoomDataManager.get().release();
        toast(error);
        finish();
    }

    @Override
    public void showFinishRoomView() {
        dismissLoadingDialog();
        dismissDialogs();
        // Nulling roomInfo makes showOfflineRoom take its leave-and-finish path rather than
        // showing the offline card.
        this.roomInfo = null;
        showOfflineRoom();
    }

    @Override
    public void showBlackEnterRoomView() {
        dismissLoadingDialog();
        dismissDialogs();
        AvRoomDataManager.get().release();
        toast(getString(R.string.add_black_list));
        finish();
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Creates the dialog once and reuses it on every page switch.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    /**
     * Closes the manager's dialog and, if one was created, the password dialog.
     */
    private void dismissDialogs() {
        getDialogManager().dismissDialog();
        if (pwdDialog != null) {
            pwdDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPKStateEvent(PKStateEvent event) {
        // A null event counts as not in PK. The background is re-applied at once, since setBackBg
        // reads the flag.
        isPKModel = event != null && event.isCreate();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            setBackBg(this, roomInfo, bgImage,svgaBg,bgView);
        }
    }

    /**
     * The caller must subscribe. An error toasts its message; success resets haveStartDragon. It
     * is bound to the lifecycle, so it ends with the screen.
     */
    public Single<String> giveUpDragonBar() {
        return DragonBallModel.get().clearDragonBar()
                .compose(bindToLifecycle())
                .doOnError(error -> showGiveUpError(error))
                .doOnSuccess(s -> resetDragonFlag(s));
    }

    private void showGiveUpError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    private static void resetDragonFlag(String s) throws Exception {
        AvRoomDataManager.get().haveStartDragon = false;
    }

    // 全服礼物全局通知(注册、反注册观察者)
    protected void registerGiftBroadcast(boolean flag) {
        // Created once and reused, so the unregister call in onPause passes the same instance that
        // onResume registered.
        if (giftObserver == null) {
            giftObserver = new GiftBroadcastObserver(this);
        }
        NIMSDK.getMsgServiceObserve().observeBroadcastMessage(giftObserver, flag);
    }

    // 处理全局广播礼物消息队列
    protected void handleGiftMessage(String body) {
        // Bodies that cannot be parsed are dropped. Only gift headers are handled; the data is
        // re-serialized and parsed into a DataBean, and entries without a gift url are dropped.
        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = JSON.parseObject(body, BaseProtocol.class);
        } catch (Exception e) {
        }
        if (baseProtocol == null)
            return;
        if (baseProtocol.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT) {
            if (giftQueue == null) {
                giftQueue = new LinkedList<>();
            }
            int second = baseProtocol.getSecond();
            AllServiceGiftProtocol.DataBean dataBean = JSON.parseObject(String.valueOf(baseProtocol.getData()), AllServiceGiftProtocol.DataBean.class);
            if(dataBean == null || dataBean.getGiftUrl() == null)
                return;
            // Every valid gift is queued, but only second 32 starts or advances display. Queued
            // gifts of other kinds are shown when a later 32 arrives.
            giftQueue.add(dataBean);

            // If a dialog is showing, the new gift cuts it short. With X showing and Y queued,
            // dismissing X fires the listener, which removes X and shows Y. With no dialog
            // showing, the head of the queue is shown, and that head may be an older gift.
            if (second == 32) {
                if (giftDialog != null && giftDialog.isShowing()) {
                    AllServiceGiftProtocol.DataBean dialogData = giftQueue.peekFirst();
                    if (dialogData == null)
                        return;
                    if (isValid()) {
                        giftDialog.dismiss();
                    }
                } else {
                    showNextGiftDialog();
                }
            }
        }
    }

    // 展开下一条全服通知礼物dialog
    private void showNextGiftDialog() {
        // Shows the head without removing it; onGiftDialogDismissed removes it. Nothing shows once
        // the activity is destroyed.
        if (giftQueue.size() == 0)
            return;
        giftDialog = createGiftDialog(this, giftQueue.peekFirst());
        giftDialog.setOnDismissListener(dialog -> {
            onGiftDialogDismissed(dialog);
        });
        if (!isDestroyed())
            giftDialog.show();
    }

    /**
     * Pops the gift just shown and shows the next one. If the screen is no longer valid, the rest
     * of the queue is discarded.
     */
    private void onGiftDialogDismissed(DialogInterface dialogInterface) {
        giftQueue.pollFirst();
        AllServiceGiftProtocol.DataBean dialogData = giftQueue.peekFirst();
        if (dialogData == null)
            return;
        if (isValid()) {
            showNextGiftDialog();
        } else {
            giftQueue.clear();
        }
    }

    private BaseGiftDialog createGiftDialog(Context context, AllServiceGiftProtocol.DataBean sysMsg) {
        // Level 2 and 3 get their own dialogs; any other parsed value falls through to the level
        // one dialog.
        switch (AccountUtils.parseInt(sysMsg.getLevelNum())) {
            default:
            case 1:
                return new LevelOneGiftDialog(context, sysMsg);
            case 2:
                return new LevelTwoGiftDialog(context, sysMsg);
            case 3:
                return new LevelThreeGiftDialog(context, sysMsg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so broadcasts are not handled while the screen
        // is paused.
        registerGiftBroadcast(false);
    }


    /**
     * The step of the gift value guide; each tap on the guide advances it.
     */
    private int giftTipIndex = 0;

    public void handleGiftValueStartTips() {
        // Shown once per install: the preference is set to false before the guide is shown.
        Boolean isFirstOpen = (Boolean) SharedPreferenceUtils.get("first_open_gift_value_tips", true);
        if (isFirstOpen != null && isFirstOpen == false) {
            return;
        }
        giftTipIndex = 0;
        SharedPreferenceUtils.put("first_open_gift_value_tips", false);
        int[] firstIds = new int[]{
                R.drawable.icon_gv_start_top_1,
                R.drawable.icon_gv_start_top_2};
        int[] secondIds = new int[]{
                R.drawable.icon_gv_start_bottom_0,
                R.drawable.icon_gv_start_bottom_2};

        ViewStub gvStartTips = findViewById(R.id.vs_gift_value_tips);
        View tipsView = gvStartTips.inflate();
        tipsView.setVisibility(View.VISIBLE);
        View statusBar = tipsView.findViewById(R.id.iv_gv_status_bar);
        ImageView ivTop = tipsView.findViewById(R.id.iv_gv_top);
        statusBar.getLayoutParams().height = TitleBar.getStatusBarHeight();
        TextView tvSkip = tipsView.findViewById(R.id.tv_skip_guide);
        tvSkip.setOnClickListener(v -> {
            hideView(tipsView, v);
        });
        tvSkip.setVisibility(View.VISIBLE);
        ImageView ivBottom = tipsView.findViewById(R.id.iv_gv_bottom);

        // Taps step through the guide. The first tap shows top 1 and bottom 0, the second shows
        // top 2 and bottom 2 and hides skip, and the third hides the overlay.
        tipsView.setOnClickListener(v -> {
            onGiftTipClick(firstIds, ivTop, tvSkip, tipsView, secondIds, ivBottom, v);
        });
    }

    /**
     * Hides the first view given, the whole tips overlay.
     */
    private static void hideView(View v, View view) {
        v.setVisibility(View.GONE);
    }

    private void onGiftTipClick(int[] firstIds, ImageView ivTop, TextView tvSkip, View tipsView, int[] secondIds, ImageView ivBottom, View v) {
        // Indexes past the end of the top images hide the overlay; the bottom image changes only
        // while its index is in range.
        if(giftTipIndex < firstIds.length){
            ivTop.setImageResource(firstIds[giftTipIndex]);
            if(giftTipIndex == firstIds.length - 1){
                tvSkip.setVisibility(View.GONE);
            }else {
                tvSkip.setVisibility(View.VISIBLE);
            }
        }else {
            tipsView.setVisibility(View.GONE);
        }

        if(giftTipIndex < secondIds.length){
            ivBottom.setImageResource(secondIds[giftTipIndex]);
        }
        giftTipIndex++;
    }
    /**
     * Closes every open limit dialog through the event bus, then asks the presenter to exit the
     * room.
     */
    private void dismissPmLimitAndExit() {
        //关闭所有视图
        EventBus.getDefault().post(new PmDismissAllLimitDialogEvent());
        getMvpPresenter().exitRoom();
    }

    /**
     * Unlike the failed room request, this passes true and exits the room through
     * dismissPmLimitAndExit.
     */
    @Override
    public void recoverRoomMinWhenPmLimit(Throwable throwable) {
        getLimitEnterRoomHelper().show(this,
                throwable.getMessage(),
                true, () -> dismissPmLimitAndExit());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImPushMsgPmLimitTimeEvent(ImPushMsgPmLimitTimeEvent event) {
        // A pushed limit message shows the same dialog, with the message data as its text.
        getLimitEnterRoomHelper().show(this,
                event.getData(),
                true, () -> dismissPmLimitAndExit());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvRoomExitEvent(ExitAvRoomEvent event) {
        // Stops both box services and finishes, without a presenter room exit.
        Logger.t("AVRoomActivity")
                .d("onAvRoomExitEvent");
        if (OpenBoxService.isRunning) {
            OpenBoxService.stopBoxService(this);
        }
        if (OpenHonourBoxService.isRunning){
            OpenHonourBoxService.stopBoxService(this);
        }
        finish();
    }
    @Override
    protected void onReceivedNimBroadcastMessage(String s) {
        // Parse failures are logged and the message is dropped. Only first 14 with second 142 or
        // 143 is handled.
        super.onReceivedNimBroadcastMessage(s);
        Logger.t("onReceivedNimBroadcastMessage").d("全服开通贵族广播：" + s);
        BaseProtocol baseProtocol;
        try {
            baseProtocol = JSON.parseObject(s, BaseProtocol.class);
        } catch (Exception e) {
            e.printStackTrace();
            baseProtocol = null;
        }
        if (baseProtocol == null)
            return;
        int first = baseProtocol.getFirst();
        int second = baseProtocol.getSecond();
        if (first == 14 && (second == 142
                || 143 == second)) {
            // The same data is parsed into two beans: one gives nick, uid and type, the other
            // gives the NobleInfo. Both beans and their noble info must be present.
            BroardCastDataBean dataBean = JSON.parseObject(String.valueOf(baseProtocol.getData()), BroardCastDataBean.class);
            NobleProtocol.DataBean noblrDataBean = JSON.parseObject(String.valueOf(baseProtocol.getData()), NobleProtocol.DataBean.class);
            if (dataBean == null || noblrDataBean == null)
                return;
            NobleInfo nobleInfo = noblrDataBean.getNobleInfo();
            if(nobleInfo == null)
                return;
            BroardCastDataBean.NobleInfoBean listInfoBean = dataBean.getNobleInfo();
            if(listInfoBean == null){
                return;
            }
            String nick = dataBean.getNick();
            long uid = dataBean.getUid();
            Logger.t("IMRoomBroadCastManager").d("openNoble nick=" + nick + " uid=" + uid + " nobleId=" + nobleInfo.getLevel());
            // 只处理当前用户自己开通的广播
            if (AuthModel.get().getCurrentUid() == uid) {
                // The level is overwritten with the broadcast list entry's id. The message is
                // re-emitted as event 31, which handleRoomEvent shows as the noble notice.
                nobleInfo.setLevel(listInfoBean.getId());
                NobleAttachment nobleAttachment = new NobleAttachment(14, second);
                nobleAttachment.uid = uid;
                nobleAttachment.nick = nick;
                nobleAttachment.nobleInfo = nobleInfo;
                nobleAttachment.type = dataBean.getType();
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                        .setEvent(31)
                        .setRoomNobleMsgAttachment(nobleAttachment));
            }
        }
    }
}
