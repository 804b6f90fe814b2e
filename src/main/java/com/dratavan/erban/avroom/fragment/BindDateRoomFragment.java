/*
 * Runs the screen of a voice room that hosts a staged matchmaking game: a host seat, guest seats,
 * a chat list, a bottom toolbar, queue dialogs, a banner carousel and follow-ups after a
 * first-charge payment. initiate reads the room from the AvRoomDataManager singleton, does the
 * first refresh and subscribes to the chat-room event stream, whose numeric codes onRoomEvent
 * sends to the refresh helpers. The current stage number drives both updateLightButton, which sets
 * the label of the single tv_open button, and onBindDateButtonClick, which turns a tap into one
 * BindDateRoomModel request guarded by a shared 10-second cooldown. Seat, queue and audio state
 * are read fresh from AvRoomDataManager and AudioEngineManager each time rather than cached,
 * except selfUid, roomUid and screenClosed, which initiate sets before any refresh reads them.
 */
package com.dratavan.erban.avroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.erban.R;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.avroom.BottomViewListener;
import com.dratavan.erban.avroom.KeyboardHeightWatcher;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.activity.RoomInviteActivity;
import com.dratavan.erban.avroom.activity.RoomSettingActivity;
import com.dratavan.erban.avroom.activity.RoomTitleEditActivity;
import com.dratavan.erban.avroom.adapter.BindDateMicAdapter;
import com.dratavan.erban.avroom.adapter.MicActionCallback;
import com.dratavan.erban.avroom.adapter.MicEventListener;
import com.dratavan.erban.avroom.dialog.BaseRoomDialog;
import com.dratavan.erban.avroom.dialog.CpMicQueueDialog;
import com.dratavan.erban.avroom.dialog.CpMicQueueNormalDialog;
import com.dratavan.erban.avroom.dialog.PushRoomToHomeDialog;
import com.dratavan.erban.avroom.dialog.RoomOperationDialog;
import com.dratavan.erban.avroom.giftprompt.RoomActionHelper;
import com.dratavan.erban.avroom.helper.CountdownHelper;
import com.dratavan.erban.avroom.presenter.HomeBindDatePresenter;
import com.dratavan.erban.avroom.redpacket.SendRedpacketActivity;
import com.dratavan.erban.avroom.redpacket.dialog.ReceivedRedPacketActivityDialog;
import com.dratavan.erban.avroom.redpacket.dialog.ReceivedRedPacketResultActivityDialog;
import com.dratavan.erban.avroom.view.RoomRefreshView;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.avroom.widget.binddate.BindDateMicroView;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.FragmentBindDateRoomBinding;
import com.dratavan.erban.event.RoomTitleEvent;
import com.dratavan.erban.home.adapter.ActionAdapter;
import com.dratavan.erban.svga.ImageSlimUrl;
import com.dratavan.erban.svga.SvgaInfo;
import com.dratavan.erban.treasure_box_new.GoldBoxActivityNew;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.ui.widget.dialog.ChargeTypeDialog;
import com.dratavan.erban.ui.widget.dialog.FirstChargeDialog;
import com.dratavan.erban.ui.widget.c.FaceSelectDialog;
import com.dratavan.erban.ui.widget.marqueeview.AvRoomNobleWelcomeView;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.erban.ui.widget.rollviewpager.Util;
import com.dratavan.erban.ui.widget.rollviewpager.hintview.ColorPointHintView;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.erban.utils.KeyboardUtils;
import com.dratavan.tutu.room_chat.activity.RoomMsgActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.audio_engine.agora.RtcEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomMicInfo;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.im.custom.bean.RoomFollowOwnerAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStartCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStopCountingEvent;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.model.alipay.AliPayModel;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.binddate.BindDateRoomModel;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateHandInResult;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateRoomFlowTimeInfo;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.game.AiPlayEndEvent;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.queuing_mic.event.HasAnimationEffect;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.svga.SvgaInfoBean;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.StringUtils;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.event.EventBus;
import com.dratavan.xchat_android_library.net.rxnet.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 非诚勿扰房间UI
 */
@RequiresPresenter(HomeBindDatePresenter.class)
public class BindDateRoomFragment extends RoomMvpFragment<RoomRefreshView, HomeBindDatePresenter>implements View.OnClickListener, RoomRefreshView {

    /**
     * Bound to the inflated root in onFindViews; setClick(this) sends the layout's bound clicks
     * (tip, queue, tv_open, first-charge) to onClick, and the stage button, counters, banner and
     * first-charge entry are all reached through it.
     */
    private FragmentBindDateRoomBinding binding;
    private MessageView messageView;
    private BottomView bottomView;
    private LinearLayout inputLayout;
    private EditText inputEdit;
    private TextView inputSend;
    private CountdownHelper sendHintHelper;
    private BindDateMicroView microView;
    /**
     * Set once in initiate from AuthModel; refreshMicButtons, refreshMicControls, onMicKicked and
     * the emoji check compare seat data against it, so initiate must run before those refreshes.
     */
    private long selfUid;
    /**
     * Uid of the current room's owner, or 0 when initiate found no current room; loadRoomIfChanged
     * skips its praise check while it is 0 or below.
     */
    private long roomUid;
    /**
     * Last close-screen flag seen; refreshGiftValueOnEvent compares it with the room and acts only
     * when the flag flips, then stores the new value.
     */
    private boolean screenClosed;
    /**
     * At most one queue dialog is kept; every open path dismisses and nulls the old one before
     * building a new one, and room-leave or queue-off events dismiss it.
     */
    private BaseRoomDialog queuingDialog;

    //noble welcome
    private AvRoomNobleWelcomeView nobleWelcomeView;
    /**
     * Inflated on the first noble welcome, either from event 30 or from showNobleWelcome; after
     * that nobleWelcomeView is reused, since a ViewStub can be inflated only once.
     */
    private ViewStub nobleWelcomeStub;

    /**
     * Read from the "is_room_min" argument; when true, initiate asks GiftValueMrg to refresh the
     * room's gift value.
     */
    private boolean isRoomMin;

    /**
     * Both dialogs reset themselves to null in their dismiss listeners, so the next open builds a
     * fresh instance with the current target.
     */
    private FaceSelectDialog faceDialog = null;
    private GiftDialog giftDialog = null;
    /**
     * Collects banner entries whose entrance position is 2; showActionDialog adds to it on every
     * call and this class never reads or clears it.
     */
    private List<ActionDialogInfo> topEntranceList = new ArrayList<>();

    /**
     * Factory that stores isRoomMin in the arguments bundle so that it survives recreation;
     * onInitArguments reads it back under the same key.
     */
    public static BindDateRoomFragment newInstance(boolean isRoomMin) {
        BindDateRoomFragment bindDateRoomFragment = new BindDateRoomFragment();
        Bundle args = new Bundle();
        args.putBoolean("is_room_min", isRoomMin);
        bindDateRoomFragment.setArguments(args);
        return bindDateRoomFragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        // With a null bundle isRoomMin keeps its default false, and the missing key also yields
        // false.
        if (bundle != null) {
            isRoomMin = bundle.getBoolean("is_room_min", false);
        }
    }

    /**
     * 初始化布局文件
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_bind_date_room;
    }

    @Override
    public void onFindViews() {
        // Binds the already inflated mView rather than inflating again, and sets this fragment as
        // lifecycle owner so bound LiveData follows the view's life.
        binding = DataBindingUtil.bind(mView);
        binding.setLifecycleOwner(this);
        binding.setClick(this);
        messageView = mView.findViewById(R.id.message_view);
        bottomView = mView.findViewById(R.id.bottom_view);
        inputLayout = mView.findViewById(R.id.input_layout);
        inputEdit = mView.findViewById(R.id.input_edit);
        inputSend = mView.findViewById(R.id.input_send);
        microView = mView.findViewById(R.id.micro_view);
        nobleWelcomeStub = mView.findViewById(R.id.vs_avroom_noble_welcome);

        // Only while queuing mode is on, the queue button gets the background flag that is the
        // inverse of the red-button flag: red shown gives false, red hidden gives true.
        if (AvRoomDataManager.get().isQueuingMicro()) {
            bottomView.setQueuingMicButtonBackground(AvRoomDataManager.get().isShowQueuingMicRedButton() ? false : true);
        }
    }

    @Override
    public void onSetListener() {
        // A click handed through the message view's consumer opens the same user card as
        // onUserKicked, with the bottom menu built for that account.
        messageView.setClickConsumer(this::onUserKicked);
        messageView.setOnClick(new MessageView.OnMessageClickListener() {

            @Override
            public void onFollowClick(int position) {
                // Follow clicks carry the message position, so that once the presenter confirms,
                // onMicIndexChanged can mark that exact row as followed.
                getMvpPresenter().praiseUser(position, roomUid);
            }

            @Override
            public void onTipClick() {
                editRoomTitle(false);
            }

            @Override
            public void onUserClick(long account) {
                checkRedPacket(account);
            }

            @Override
            public void onJoinWorldClick(int micPosition) {

            }
        });

        // All toolbar buttons go through BottomActionListener; the magic button is turned on here
        // and not changed again in this class.
        bottomView.setBottomViewListener(new BottomActionListener());
        bottomView.setMagicBtnEnable(true);

        inputSend.setOnClickListener(this);

        // Any touch on the input overlay closes it: focus is cleared, the layout is hidden and the
        // keyboard is dismissed; returning true consumes the touch so nothing beneath gets it.
        inputLayout.setOnTouchListener((v, event) -> onInputTouch(v, event));
        // The watcher calls micListener, which hides the input layout when the soft keyboard
        // closes, so the box never stays visible without a keyboard.
        KeyboardHeightWatcher.attach(getActivity(), micListener);

        microView.setOnMicroItemClickListener(new MicEventListener() {

            @Override
            public void onMicClosed(int micPosition) {
                // A tap on a closed seat asks the presenter to go up on that position, and the tap
                // is then logged as a seat statistic.
                getMvpPresenter().requestUpMic(micPosition);

                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_SEAT1, "房间_麦位");
            }

            @Override
            public void onMicUnlocked(int micPosition) {
                // A tap here shows the contribution ranking for the seated user; an empty seat (no
                // queue info or member) does nothing.
                RoomQueueInfo micInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
                if (micInfo != null && micInfo.mChatRoomMember != null) {
                    long fromId = micInfo.mChatRoomMember.getUserId();
                    String nick = micInfo.mChatRoomMember.getNick();
                    // Any ranking dialog left under the same tag is removed first, so repeated
                    // taps never stack two copies.
                    if (getChildFragmentManager().findFragmentByTag("MicPersonContributeDialogFragment") != null) {
                        getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("MicPersonContributeDialogFragment")).commitAllowingStateLoss();
                    }
                    // show() can throw, for example IllegalStateException after the state is
                    // saved; the fallback adds a new instance with commitAllowingStateLoss so the
                    // ranking still appears.
                    try {
                        RoomRankDialog micPersonContributeDialogFragment = RoomRankDialog.newInstance(fromId, nick);
                        micPersonContributeDialogFragment.show(getChildFragmentManager(), "MicPersonContributeDialogFragment");
                    } catch (Throwable e) {
                        e.printStackTrace();
                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.add(RoomRankDialog.newInstance(fromId, nick), "MicPersonContributeDialogFragment");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }

            @Override
            public void onMicLocked(int micPosition) {
                // The locked-seat callback is forwarded to the presenter's unlockMic with the same
                // position.
                getMvpPresenter().unlockMic(micPosition);
            }

            @Override
            public void onAllCleared() {
                // Owners and admins get the editable title screen; everyone else gets the
                // read-only notice dialog (super admins are promoted inside editRoomTitle).
                boolean owner = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin();
                editRoomTitle(owner);
            }

            @Override
            public void onMicOpened(int micPosition) {
                // Handles a tap on an occupied seat; empty seats and uids of 0 or below are
                // ignored.
                RoomQueueInfo micInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition);
                if (micInfo != null && micInfo.mChatRoomMember != null) {
                    long uid = micInfo.mChatRoomMember.getUserId();
                    if (uid <= 0) {
                        return;
                    }

                    // Viewers without owner, admin or super-admin rights, and not tapping the
                    // owner, get the gift dialog for that uid instead of the user card.
                    boolean owner = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin() || SuperAdminUtil.isSuperAdmin()|| AvRoomDataManager.get().isOwner(uid);
                    if (!owner) {
                        onUserBanned(uid);
                        return;
                    }

                    RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    // In leave mode position -1 stands for the owner's seat, so the card opened is
                    // the room owner's rather than whoever the queue lists there.
                    if (mCurrentRoomInfo != null && mCurrentRoomInfo.isLeaveMode() && micPosition == -1) {
                        onUserKicked(mCurrentRoomInfo.getUid());
                    } else {
                        onUserKicked(uid);
                    }
                }
            }
        });

        // A long press on a seat prefills the input with an @mention of the seated user's nick.
        microView.setOnLongMicroItemClickListener(micPosition -> {
            atMicUser(micPosition);
        });

        microView.setOnBindDateMicroItemClickListener(new MicActionCallback() {

            @Override
            public void onItemAdded(int position) {
                // The adapter callback names differ from what is done: an added item leads to
                // turnOffLight and a removed item to selectUser on the presenter.
                getMvpPresenter().turnOffLight(position);
            }

            @Override
            public void onItemRemoved(int position) {
                getMvpPresenter().selectUser(position);
            }

            @Override
            public void onClear() {
                // Only a user at position 0 or -1 may request extra time; anyone else seated gets
                // a no-permission toast and nothing is sent.
                int position = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
                boolean noOnMic = position == 0 || position == -1;
                if (!noOnMic) {
                    toast("没有权限，操作失败");
                    return;
                }

                // Uses its own cooldown key, separate from the stage buttons, so extending time
                // does not block the next stage and the reverse.
                if (!checkOperateCooldown(position, "binddateRoomAddTimeClickTime")) {
                    return;
                }

                // The progress dialog is closed in both the success and error paths; on error only
                // a log line is written and no toast is shown.
                getDialogManager().showProgressDialog(mContext);
                getMvpPresenter().countDownPlus().compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String s) {
                        handleResult(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getDialogManager().dismissDialog();
                        Logger.t(TAG).i("onCountDownPlus onError e=" + e.getMessage());
                    }

                    private void handleResult(String result) {
                        getDialogManager().dismissDialog();
                        toast(result);
                    }
                });
            }

        });

        // A long press on a chat row may prefill an @mention; see onMessageLongClick for when the
        // press is consumed.
        messageView.setOnLongMessageClick(view -> onMessageLongClick(view));
    }

    /**
     * Always returns true so the touch never reaches views under the overlay.
     */
    private boolean onInputTouch(View view, MotionEvent event) {
        inputEdit.clearFocus();
        inputLayout.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(getActivity(), inputEdit);
        return true;
    }

    private void atMicUser(int micPosition) {
        // Users muted on the public screen cannot @mention; the check uses the current uid as a
        // string key.
        boolean isMute = false;
        isMute = AvRoomDataManager.get().isRoomMemberScreenMute(AuthModel.get().getCurrentUid() + "");
        if (isMute) {
            toast("你已被禁止公屏发言");
            return;
        }

        // The queue entry is looked up three times; if the seat or its member is missing nothing
        // happens.
        if(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition)!=null&&AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition).getMChatRoomMember()!=null) {
            showNotice(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(micPosition).getMChatRoomMember().getNick());
        }
    }

    private boolean onMessageLongClick(View view) {
        // The row's tag must hold the ChatRoomMessage; the nick comes from the notification source
        // for notifications and from the extension maps for text and custom messages.
        ChatRoomMessage message = (ChatRoomMessage) view.getTag();

        String nick = null;
        if (message.getMsgType() == MsgTypeEnum.notification) {
            ChatRoomNotification notification = message.getNotification();
            if (notification != null) {
                nick = InvisibleCharUtils.removeInvisibleChars(notification.getSource().getNick());
            }
        } else if (message.getMsgType() == MsgTypeEnum.text) {
            Map<String, String> localExt = message.getLocalExt();
            if (localExt != null && localExt.size() > 0) {
                nick = InvisibleCharUtils.removeInvisibleChars(AppChatRoomExtensionHelper.getNick(localExt));
            }
            // customInfo is read after localExt, so when both carry a nick the customInfo value
            // wins; invisible characters are stripped either way.
            Map<String, String> customInfo = message.getCustomInfo();
            if (customInfo != null && customInfo.size() > 0) {
                nick = InvisibleCharUtils.removeInvisibleChars(AppChatRoomExtensionHelper.getNick(customInfo));
            }
        } else if (message.getMsgType() == MsgTypeEnum.custom) {
            Map<String, String> localExt = message.getLocalExt();
            if (localExt != null && localExt.size() > 0) {
                nick = InvisibleCharUtils.removeInvisibleChars(AppChatRoomExtensionHelper.getNick(localExt));
            }
            Map<String, String> customInfo = message.getCustomInfo();
            if (customInfo != null && customInfo.size() > 0) {
                nick = InvisibleCharUtils.removeInvisibleChars(AppChatRoomExtensionHelper.getNick(customInfo));
            }
        }

        // Returns true whenever a nick was found, so the long press is consumed even when the user
        // is muted and only the toast is shown; with no nick it returns false and the press falls
        // through.
        if (!TextUtils.isEmpty(nick)) {
            boolean isMute = false;
            isMute = AvRoomDataManager.get().isRoomMemberScreenMute(AuthModel.get().getCurrentUid() + "");
            if (isMute) {
                toast("你已被禁止公屏发言");
            } else {
                showNotice(nick);
            }
            return true;
        }
        return false;
    }

    @Override
    public void initiate() {

        // When the mic is not already flagged to open and record permission is missing, it is
        // flagged so a later grant can open it.
        if (!AvRoomDataManager.get().mIsNeedOpenMic) {
            if (!hasRecordPermission()) {
                AvRoomDataManager.get().mIsNeedOpenMic = true;
            }
        }
        // selfUid and roomUid are filled before the refresh calls below, because refreshMicButtons
        // and refreshMicControls compare seat data against selfUid.
        selfUid = AuthModel.get().getCurrentUid();
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            roomUid = mCurrentRoomInfo.getUid();
        }

        screenClosed = AvRoomDataManager.get().isCloseScreen();

        // The initial refresh order is room views, then mic controls, then queue state;
        // refreshRoomViews also installs the seat adapter the later calls use.
        refreshRoomViews();
        refreshMicControls();
        refreshQueuingState();
        // Room events are delivered on the main thread and disposed with the fragment's lifecycle,
        // so onRoomEvent can touch views directly.
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<RoomEvent>) event -> {
            onRoomEvent(event);
        });

        // On a reconnect into the same room (not a first entry or a room switch) the cached queue
        // info is replayed so seats match the server without waiting for a new event.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && IMNetEaseManager.get().mCacheRoomQueueInfo != null && !(AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(AvRoomDataManager.get().mCurrentRoomInfo.getUid()))) {
            getMvpPresenter().reconnectRefreshQueue(IMNetEaseManager.get().mCacheRoomQueueInfo);
        }

        // AI-play end events are handled two seconds after arrival and only until the view is
        // destroyed; the presenter then removes the AI player.
        EventBus.getInstance().toObservable(AiPlayEndEvent.class).compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW)).observeOn(AndroidSchedulers.mainThread()).delay(2L, TimeUnit.SECONDS).subscribe((Consumer<AiPlayEndEvent>) event -> {
            onAiPlayEnd(event);
        });

        EventBus.getInstance().toObservable(RoomTitleEvent.class).compose(bindToLifecycle()).subscribe((Consumer<RoomTitleEvent>) a -> {
            onRoomRefreshEvent(a);
        });

        if (isRoomMin) GiftValueMrg.get().updateRoomGiftValue(false);
        // After the subscriptions come the one-shot loads: praise state, red-packet entry, gold
        // box, first-charge entry, the send countdown helper, the game stage fetch and the model's
        // sound pool.
        loadRoomIfChanged();
        refreshRedPacketEntry();
        refreshGoldBox();
        refreshFirstCharge();

        initSendHintHelper();

        loadFlowTimeInfo();

        BindDateRoomModel.get().initSoundPool();
    }

    private void onAiPlayEnd(AiPlayEndEvent event) throws Exception {
        getMvpPresenter().kickAiPlayer(event);
    }

    private void onRoomRefreshEvent(RoomTitleEvent event) throws Exception {
        editRoomTitle(false);
    }

    private void loadFlowTimeInfo() {
        // retry(3) resubscribes after an error up to three times, so the stage fetch is tried up
        // to four times before the toast asks the user to reopen the room.
        BindDateRoomModel.get().getBindDateRoomFlowTimeInfo(AvRoomDataManager.get().getRoomUid()).compose(bindToLifecycle()).retry(3).subscribe(new SingleObserver<BindDateRoomFlowTimeInfo>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(BindDateRoomFlowTimeInfo bindDateRoomFlowTimeInfo) {
                handleResult(bindDateRoomFlowTimeInfo);
            }

            @Override
            public void onError(Throwable e) {
                toast("非诚勿扰房获取流程失败，请重新打开房间");
            }

            private void handleResult(BindDateRoomFlowTimeInfo data) {
                updateFlowTimeInfo(data);
            }
        });
    }

    private void updateFlowTimeInfo(BindDateRoomFlowTimeInfo data) {
        // Single entry point for stage data, called both after the initial fetch and from event 71
        // with the data stored in AvRoomDataManager.
        Logger.t(TAG).d("setFlowTimeInfo info=" + data);

        // The host seat position is stored from this data before any seat view reads it.
        AvRoomDataManager.get().setBinddateHostMicroPosition(data);
        if (microView != null) {
            microView.getHostView().updateFlow(data);
        }

        // The apply counter is shown as the number followed by the people unit, for example 12
        // becomes "12人".
        binding.tvApplyNum.setText(String.format("%s人", data.getApplyNum()));
        int flow = data.getFlow();
        // Seat sounds are turned on here; refreshRoomViews turns them off, so sounds play only
        // after stage data has arrived.
        microView.getAdapter().setSoundEnabled(true);
        updateLightButton(flow);
        // Stage 1 clears all lit and highlighted seats and hand lines; stages 2 and 3 change only
        // the button; stage 4 redraws the seats; stage 5 highlights the seats still lit.
        switch (flow) {
            case 1: {
                //更新麦位信息ui
                if (microView != null) {
                    microView.getAdapter().clearLightedPositions();
                    microView.getAdapter().clearHighlightPositions();
                    microView.removeHandLineViews();
                    microView.getAdapter().notifyDataSetChanged();
                }
                break;
            }
            case 2:
            case 3: {
                break;
            }
            case 4: {
                if (microView != null) {
                    microView.getAdapter().notifyDataSetChanged();
                }
                break;
            }
            case 5: {
                //根据剩余亮灯的麦位显示选择按钮
                refreshMicroMembers(data.getRemainLightingOn());
                break;
            }
            default:
                break;
        }
    }

    private void startLightTimer() {
        // Skipped while the model is already playing the light animation, so overlapping events do
        // not start two timers.
        if (BindDateRoomModel.get().isPlayingOnLightAnim()) return;

        int count = 0;
        List<Integer> temp = new ArrayList<>();
        // Only guest seats 1 to 6 are scanned; for example with members on seats 1, 3 and 4 the
        // timer is started with count 3 and temp becomes [1, 3, 4].
        for (int i = 1; i < 7; i++) {
            boolean haveMember = AvRoomDataManager.get().isMicroHaveMember(i);
            if (haveMember) {
                temp.add(i);
                count++;
            }
        }

        BindDateRoomModel.get().microLightTimer(count).compose(bindToLifecycle()).subscribe((Consumer<Long>) time -> {
            onLightTimerTick(temp, time);
        });
    }

    //逐个刷新有人的麦位
    private void onLightTimerTick(List<Integer> temp, Long time) throws Exception {
        // Each value the timer emits is used as an index into the occupied seat list; an empty
        // list or an index past its end is ignored.
        if (ListUtils.isEmpty(temp)) return;
        int index = time.intValue();
        if (index >= temp.size()) return;

        if (microView != null) {
            int micIndex = temp.get(index);
            // Seat numbers start at 1 while adapter items start at 0, so seat 3 redraws item 2;
            // with [1, 3, 4], ticks 0, 1 and 2 redraw items 0, 2 and 3 one by one.
            microView.getAdapter().notifyItemChanged(micIndex - 1);
        }
    }

    private void refreshMicroMembers(List<Integer> microIndexes) {
        // A null or empty list returns early and leaves the current highlights untouched.
        if (ListUtils.isEmpty(microIndexes)) return;

        List<Integer> temp = new ArrayList<>();
        for (int i : microIndexes) {
            boolean haveMember = AvRoomDataManager.get().isMicroHaveMember(i);
            if (haveMember) {
                temp.add(i);
            }
        }
        // The same filtered list drives both the adapter highlight and the halo overlay, then the
        // whole seat list is redrawn.
        if (microView != null) {
            microView.getAdapter().setHighlightPositions(temp);
            microView.showHaloViews(temp);
            microView.getAdapter().notifyDataSetChanged();
        }
    }

    //更新底部按钮状态
    private void updateLightButton(int flow) {
        // The button depends on two things: the user's own seat position and the stage number.
        int position = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());

        // Positions 0 and -1 are treated as the controlling seats; any position below -1 hides the
        // button before the stage is looked at.
        boolean noOnMic = position == 0 || position == -1;
        if (position < -1) {
            binding.tvOpen.setVisibility(View.GONE);
            return;
        }
        binding.tvOpen.setEnabled(true);
        switch (flow) {
            case 1:
            {
                if (noOnMic) {
                    binding.tvOpen.setVisibility(View.VISIBLE);
                    binding.tvOpen.setText("开始游戏");
                } else {
                    binding.tvOpen.setVisibility(View.GONE);
                }
                break;
            }
            case 2:
            {
                if (noOnMic) {
                    binding.tvOpen.setVisibility(View.VISIBLE);
                    binding.tvOpen.setText("下一环节");
                } else if (position == 7) {
                    binding.tvOpen.setVisibility(View.GONE);
                } else {
                    // Guests see the light-off action while their light is on; once it is off the
                    // button reads as already off and is disabled so it cannot be sent twice.
                    boolean isLightOn = AvRoomDataManager.get().isLightOn(AuthModel.get().getCurrentUid());
                    if (!isLightOn) {
                        binding.tvOpen.setText("已灭灯");
                        binding.tvOpen.setEnabled(false);
                    } else {
                        binding.tvOpen.setText("灭灯");
                        binding.tvOpen.setEnabled(true);
                    }
                    binding.tvOpen.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3:
            {
                if (noOnMic) {
                    binding.tvOpen.setVisibility(View.VISIBLE);
                    binding.tvOpen.setText("下一环节");
                } else if (position == 7) {
                    binding.tvOpen.setVisibility(View.GONE);
                } else {
                    boolean isLightOn = AvRoomDataManager.get().isLightOn(AuthModel.get().getCurrentUid());
                    if (!isLightOn) {
                        binding.tvOpen.setText("已灭灯");
                        binding.tvOpen.setEnabled(false);
                    } else {
                        binding.tvOpen.setText("灭灯");
                        binding.tvOpen.setEnabled(true);
                    }
                    binding.tvOpen.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 4:
            {
                if (noOnMic) {
                    binding.tvOpen.setVisibility(View.VISIBLE);
                    binding.tvOpen.setText("下一环节");
                } else {
                    binding.tvOpen.setVisibility(View.GONE);
                }
                break;
            }
            case 5:
            {
                if (noOnMic) {
                    binding.tvOpen.setVisibility(View.VISIBLE);
                    binding.tvOpen.setText("结束");
                } else if (position == 7) {
                    binding.tvOpen.setVisibility(View.VISIBLE);
                    binding.tvOpen.setText("放弃");
                } else {
                    binding.tvOpen.setVisibility(View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 嘉宾灭灯逻辑
     */
    private void offLight(int position) {
        // A guest whose light is already off returns at once, before any progress dialog or
        // request.
        boolean canOffLight = AvRoomDataManager.get().isLightOn(AuthModel.get().getCurrentUid());
        if (!canOffLight) {
            return;
        }
        getDialogManager().showProgressDialog(mContext);
        // On success the button is switched to the disabled off state right away, without waiting
        // for a stage event; on error the server message is shown.
        BindDateRoomModel.get().offLight(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid(), position).compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                handleResult(s);
            }

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }

            private void handleResult(String result) {
                getDialogManager().dismissDialog();
                toast(result);
                binding.tvOpen.setText("已灭灯");
                binding.tvOpen.setEnabled(false);
            }

        });
    }

    /**
     * 结束游戏逻辑
     */
    private void finishFlow() {
        getDialogManager().showProgressDialog(mContext);
        // Sends the end-game request for the room; the result text or error message is shown as a
        // toast and the stage itself changes only through later room events.
        BindDateRoomModel.get().finishFlow(AvRoomDataManager.get().getRoomUid()).compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                handleResult(s);
            }

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }

            private void handleResult(String result) {
                getDialogManager().dismissDialog();
                toast(result);
            }

        });
    }

    /**
     * 下一环节逻辑
     */
    private void nextFlow() {
        getDialogManager().showProgressDialog(mContext);
        // Asks the server to move to the next stage; as with the other stage calls, the progress
        // dialog is closed on both paths and the UI waits for event 71.
        BindDateRoomModel.get().nextFlow(AvRoomDataManager.get().getRoomUid()).compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                handleResult(s);
            }

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }

            private void handleResult(String result) {
                getDialogManager().dismissDialog();
                toast(result);
            }

        });
    }

    /**
     * 嘉宾放弃逻辑
     */
    private void giveUpObject() {
        getDialogManager().showProgressDialog(mContext);
        // Sends the give-up request for the room, used from stage 5 by the user at position 7.
        BindDateRoomModel.get().giveUpObject(AvRoomDataManager.get().getRoomUid()).compose(bindToLifecycle()).subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(String s) {
                handleResult(s);
            }

            @Override
            public void onError(Throwable e) {
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }

            private void handleResult(String result) {
                getDialogManager().dismissDialog();
                toast(result);
            }

        });
    }

    private boolean checkOperateCooldown(int position, String key) {
        //主持人在麦上时，控制台禁止推进流程
        if (position == -1 && AvRoomDataManager.get().isHostOnMic()) {
            toast("主持人正在麦上控制相亲流程");

            return false;
        }
        // Reads the last click time stored under the given key, defaulting to 0, so a key never
        // written always passes.
        long lastClickTime = (long) SharedPreferenceUtils.get(key, 0L);
        // The window is 10 000 ms: for example a stored time 4 000 ms ago gives 4 000 < 10 000 and
        // is refused, while 12 000 ms ago passes.
        if (System.currentTimeMillis() - lastClickTime < 10 * 1000L) {
            toast("相亲环节之间需间隔10s以上");
            return false;
        }
        return true;
    }

    /**
     * 底部放弃，下一环节，开始游戏，灭灯，结束
     */
    private void onBindDateButtonClick(int action) {
        // The action passed in is the current stage number, so the same button does different
        // things per stage; every branch that sends a request first passes checkOperateCooldown
        // with the shared next-click key.
        int position = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());

        boolean noOnMic = position == 0 || position == -1;
        switch (action) {
            case 1: //开始游戏
            {
                if (noOnMic) {
                    // Starting is refused only when the object seat is empty and fewer than two
                    // guests are seated; either condition alone lets the start go ahead.
                    if (!AvRoomDataManager.get().isBinddateObjectInMic() && AvRoomDataManager.get().getBinddateGuestMicNum() < 2) {
                        toast("麦上嘉宾人数不足");
                    } else {
                        if (checkOperateCooldown(position, "binddateRoomNextClickTime")) {
                            nextFlow();
                        }

                    }
                }
                break;
            }
            case 2: //下一环节
            case 3: {
                if (noOnMic) {
                    if (checkOperateCooldown(position, "binddateRoomNextClickTime")) {
                        nextFlow();
                    }
                } else if (position > 0 && position < 7) { //在麦上的嘉宾
                    boolean isLightOn = AvRoomDataManager.get().isLightOn(AuthModel.get().getCurrentUid());
                    if (!isLightOn) {
                        binding.tvOpen.setText("已灭灯");
                        binding.tvOpen.setEnabled(false);
                    } else {
                        if (checkOperateCooldown(position, "binddateRoomNextClickTime")) {
                            offLight(position);
                        }
                    }
                }
                break;
            }
            case 4: {
                if (noOnMic) {
                    //检测剩余亮灯数
                    int remain = AvRoomDataManager.get().getLightOnNum();
                    // Stage 4 moves on only when at most two lights remain: with 3 lit it is
                    // refused, with 2 it calls nextFlow.
                    if (remain > 2) {
                        toast("目前还剩余大于2盏灯");
                    } else {
                        if (checkOperateCooldown(position, "binddateRoomNextClickTime")) {
                            nextFlow();
                        }

                    }
                }
                break;
            }
            case 5: //结束
            {
                if (noOnMic) {
                    if (checkOperateCooldown(position, "binddateRoomNextClickTime")) {
                        finishFlow();
                    }
                } else if (position == 7) {
                    if (checkOperateCooldown(position, "binddateRoomNextClickTime")) {
                        giveUpObject();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    //首充弹窗
    private ChargeTypeDialog redPacketDialog;
    /**
     * Built once from the package image when first needed and reused; its charge callback opens
     * the pay-type dialog.
     */
    private FirstChargeDialog firstChargeDialog;

    /**
     * 初始化首充悬浮框
     */
    private void refreshFirstCharge() {
        // The floating entry is shown when a first-charge package exists; the dialog is also
        // opened automatically when it is flagged to show and no room web view is open.
        if (AvRoomDataManager.get().getFirstChargePackageBean() != null) {
            binding.vFirstCharge.setVisibility(View.VISIBLE);
        } else {
            binding.vFirstCharge.setVisibility(View.GONE);
        }
        if (AvRoomDataManager.get().isNeedShowFirstChargeDialog() && !AvRoomDataManager.get().isShowRoomWebView()) {
            binding.vFirstCharge.setVisibility(View.VISIBLE);
            showFirstChargeDialog();
        }
    }

    private void showFirstChargeDialog() {
        // With no package the entry is hidden and no dialog is built, so a later tap does nothing
        // until a package exists.
        if (AvRoomDataManager.get().getFirstChargePackageBean() == null) {
            binding.vFirstCharge.setVisibility(View.GONE);
            return;
        }
        if (firstChargeDialog == null) {
            firstChargeDialog = new FirstChargeDialog(mContext, AvRoomDataManager.get().getFirstChargePackageBean().getImgUrl());
            firstChargeDialog.setChargeListener(() -> showPayDialog());
        }
        if (firstChargeDialog != null && !firstChargeDialog.isShowing()) {
            firstChargeDialog.show();
        }
    }

    private void showPayDialog() {
        // The pay-type dialog is created lazily once and reused; show is skipped while it is
        // already visible.
        if (redPacketDialog == null) {
            createPayDialog();
        }
        if (redPacketDialog != null && !redPacketDialog.isShowing()) {
            redPacketDialog.show();
        }
    }

    private void createPayDialog() {
        redPacketDialog = new ChargeTypeDialog(mContext);
        redPacketDialog.setListener((payType) -> {
            onPayChannelSelected(payType);
        });
    }

    /**
     * 首充支付方式选择统一逻辑
     *
     * @param payType 支付方式
     */
    private void onPayChannelSelected(int payType) {
        // Type 1 maps to "wx" and any other value to "alipay".
        String payTypeStr = payType == 1 ? "wx" : "alipay";
        UserInfo cacheUserInfo = UserModel.get().getCacheLoginUserInfo();
        // Without cached login info the user info is fetched and the tap is dropped; the user has
        // to choose the channel again after it arrives.
        if (cacheUserInfo == null) {
            UserModel.get().getUserInfoFromServer(AuthModel.get().getCurrentUid()).subscribe();
            return;
        }
        getDialogManager().showProgressDialog(mContext, false);
        // The progress dialog stays up until onActivityResult with request 1000 dismisses it.
        PaymentActivity.start(getActivity(), payTypeStr, AvRoomDataManager.get().getFirstChargePackageBean().getChargeProdId());
    }

    /**
     * 刷新红包显示逻辑
     */
    private void refreshRedPacketEntry() {
        // The entry is only ever made visible here, never hidden, so it keeps whatever visibility
        // the layout gives when the model reports it closed.
        if (RedPacketModel.get().isOpenRedPacketEntry()) {
            binding.ivRedPacket.setVisibility(View.VISIBLE);
            binding.ivRedPacket.setOnClickListener(view -> onRedPacketClick(view));
        }
    }

    private void onRedPacketClick(View view) {
        SendRedpacketActivity.start(mContext);
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LUCKY_MONEY, "房间_红包");
    }

    /**
     * 刷新宝箱入口显示逻辑
     */
    private void refreshGoldBox() {
        // The gold box entry follows the gift tab level flag; the click listener is set whatever
        // the visibility.
        if (AvRoomDataManager.get().getStoneGiftTabLevel()) {
            binding.ivGoldBox.setVisibility(View.VISIBLE);
        } else {
            binding.ivGoldBox.setVisibility(View.GONE);
        }
        binding.ivGoldBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoldBoxActivityNew.start(mContext);
            }
        });
    }

    private void loadRoomIfChanged() {
        // Nothing is checked when the room is unknown or the user owns it, since following oneself
        // is not offered.
        if (roomUid <= 0)
            return;

        if (selfUid == roomUid) {
            return;
        }

        getMvpPresenter().checkPraised(roomUid);
    }

    private void initSendHintHelper() {
        // The countdown updates the send button only while the input box is visible; showInputBox
        // and showNotice resync the button from getRemainingText when the box opens.
        sendHintHelper = new CountdownHelper(new CountdownHelper.CountdownListener() {
            @Override
            public void onCountdownTick(String hint) {
                if (inputLayout == null || inputLayout.getVisibility() != View.VISIBLE) {
                    return;
                }

                if (inputSend == null) {
                    return;
                }

                inputSend.setEnabled(false);
                inputSend.setText(hint);
            }

            @Override
            public void onCountdownFinished() {
                if (inputLayout == null || inputLayout.getVisibility() != View.VISIBLE) {
                    return;
                }

                if (inputSend == null) {
                    return;
                }

                inputSend.setEnabled(true);
                inputSend.setText(R.string.input_edit_send);
            }
        });
    }

    /**
     * Time of the last queue prompt; onRoomQueueSpeak uses it to allow at most one prompt every
     * three seconds.
     */
    private long lastQueueToastTime = 0;

    private void refreshQueuingState() {

        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // The queue button mirrors queuing mode, and an open queue dialog is closed once
            // queuing is turned off.
            bottomView.setQueuingMicButton(AvRoomDataManager.get().isQueuingMicro());

            if (!AvRoomDataManager.get().isQueuingMicro() && isQueuingDialogShowing()) {
                queuingDialog.dismiss();
            }
        }
    }

    private boolean isQueuingDialogShowing() {
        return queuingDialog != null && queuingDialog.isShowing();
    }

    private void refreshRoomViews() {
        // Also makes the banner visible, though setupBannerPager may set it INVISIBLE again when
        // there are no entries.
        refreshMicButtons();
        binding.rollView.setVisibility(View.VISIBLE);

        if (microView != null) {
            // The adapter is created once; later calls only redraw it.
            if (microView.getAdapter() == null) {
                microView.setMicroAdapter(new BindDateMicAdapter(mContext));
            }
            // Sounds are off for this redraw so a plain refresh does not play seat effects;
            // updateFlowTimeInfo turns them back on.
            microView.getAdapter().setSoundEnabled(false);
            microView.getAdapter().notifyDataSetChanged();
            microView.getHostView().refreshHostMic();
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // The counter shows the room's success count from the current room info.
            binding.tvSuccessNum.setText(String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getCproomSuccessInhandNum()));
        }
    }

    //根据自己是否在麦上刷新底部按钮状态
    public void refreshMicButtons() {
        // Mic buttons follow whether selfUid is seated, then the bottom view redraws all its
        // buttons.
        boolean onMic = AvRoomDataManager.get().isOnMic(selfUid);
        if (onMic) {
            bottomView.showMicButtons();
        } else {
            bottomView.hideMicButtons();
        }

        bottomView.setOnMic(onMic);
        bottomView.refreshButtons();
    }

    @Override
    public void onClick(View v) {
        // Only views wired to this listener arrive here; unknown ids are ignored.
        switch (v.getId()) {
            case R.id.input_send:
                sendMessage();
                break;
            case R.id.ll_room_tip:
                editRoomTitle(AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin());
                break;
            case R.id.rl_queue_mic:
                onQueueMicClick();
                break;
            case R.id.tv_open:
                // The stage button passes the current stage number as the action; see
                // onBindDateButtonClick.
                onBindDateButtonClick(AvRoomDataManager.get().getCurrentBindDateFlow());
                break;
            //首充入口点击事件
            case R.id.v_first_charge:
                showFirstChargeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshRoom() {
        // The presenter's refresh request opens the queue dialog through showMoreMenu.
        showMoreMenu();
    }

    private void onQueueMicClick() {
        // Any open queue dialog is dismissed and dropped before a new one is chosen.
        if (queuingDialog != null) {
            queuingDialog.dismiss();
            queuingDialog = null;
        }

        int micPosition = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
        // Positions -1 and 0 get the CpMicQueueDialog built by createUserMenu; every other
        // position, seated or not, gets the CpMicQueueNormalDialog from createAdminMenu.
        boolean audienceMic = micPosition == -1 ? true : micPosition == 0 ? true : false;
        if (audienceMic) {
            queuingDialog = createUserMenu();
        } else {
            queuingDialog = createAdminMenu();
        }

        queuingDialog.show();
    }

    /**
     * 显示排麦对话框
     */
    public void showMoreMenu() {

        if (queuingDialog != null) {
            queuingDialog.dismiss();
            queuingDialog = null;
        }

        // Here admins, owners and super admins get the CpMicQueueDialog, and others get the
        // CpMicQueueNormalDialog with join and leave actions.
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner() || SuperAdminUtil.isSuperAdmin()) {
            queuingDialog = createUserMenu();
        } else {
            queuingDialog = createAdminMenu();
        }
        queuingDialog.show();
    }

    private BaseRoomDialog createUserMenu() {
        // The help action opens the room's mic help page in a web dialog, and a tick on a user
        // opens that user's card.
        CpMicQueueDialog queueDialog = new CpMicQueueDialog(mContext);
        queueDialog.setCallback(new BaseRoomDialog.RoomCallback() {
            @Override
            public void onAction() {
                WebDialogFragment.newInstance(UriProvider.getBinddateRoomMicHelp()).show(getFragmentManager());
            }

            @Override
            public void onTick(long account) {
                onUserKicked(account);
            }
        });
        return queueDialog;
    }

    private BaseRoomDialog createAdminMenu() {
        // Same help and user-card callbacks as createUserMenu, plus join and leave handlers that
        // send applyOrCancelMicro to the server.
        CpMicQueueNormalDialog normalDialog = new CpMicQueueNormalDialog(mContext);
        normalDialog.setCallback(new BaseRoomDialog.RoomCallback() {
            @Override
            public void onAction() {
                WebDialogFragment.newInstance(UriProvider.getBinddateRoomMicHelp()).show(getFragmentManager());
            }

            @Override
            public void onTick(long account) {
                onUserKicked(account);
            }
        });
        normalDialog.setActionListener(new CpMicQueueNormalDialog.QueueActionListener() {
            @Override
            public void onJoinQueue(CpMicQueueNormalDialog dialog) {
                long currentUid = AuthModel.get().getCurrentUid();
                boolean onMic = AvRoomDataManager.get().isOnMic(currentUid);
                // Seated users are told they need not sign up, and no request is sent.
                if (onMic) {
                    toast("已经在麦上不需要报名啦~");
                } else {
                    // Type 1 is used for joining and type 2 for leaving; the request is tied to
                    // the dialog through addDisposable rather than to the fragment's lifecycle.
                    BindDateRoomModel.get().applyOrCancelMicro(AvRoomDataManager.get().getRoomUid(), 1).subscribe(new SingleObserver<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            dialog.addDisposable(d);
                        }

                        @Override
                        public void onSuccess(String s) {
                            handleResult(s);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }

                        private void handleResult(String result) {
                            toast(result);
                            // After a successful join the dialog is ticked with the current uid so
                            // it can update its list.
                            dialog.onTick(AuthModel.get().getCurrentUid());
                        }

                    });
                }
            }

            @Override
            public void onLeaveQueue(CpMicQueueNormalDialog dialog) {
                // Leaving needs a confirmation, because rejoining puts the user back at the end of
                // the queue.
                getDialogManager().showConfirmDialog("取消报名后再次报名需要重新排麦哦！\n确认取消报名吗？", true, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        BindDateRoomModel.get().applyOrCancelMicro(AvRoomDataManager.get().getRoomUid(), 2).subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                dialog.addDisposable(d);
                            }

                            @Override
                            public void onSuccess(String s) {
                                handleResult(s);
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }

                            private void handleResult(String result) {
                                dialog.onTick(AuthModel.get().getCurrentUid());
                            }

                        });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        return normalDialog;
    }

    private void sendMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        if (roomInfo.isCloseScreen()) {
            toast("房间公屏已关闭");
            return;
        }

        // The text is trimmed before sending; the field is cleared and auto-scroll enabled at
        // once, without waiting for the send result.
        getMvpPresenter().sendTextMessage(inputEdit.getText().toString().trim());
        messageView.setNeedAutoScroll(true);
        inputEdit.setText("");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing ROOM_UID gives 0 and is ignored; only a different, non-zero room clears
        // messages and seats.
        long roomUid = intent.getLongExtra("ROOM_UID", 0L);
        if (roomUid != 0 && AvRoomDataManager.get().mCurrentRoomInfo != null && roomUid != AvRoomDataManager.get().mCurrentRoomInfo.getUid()) {
            resetRoomUi();
        }
    }

    private void resetRoomUi() {
        // Releases the message list and resets the seat views; called on room change, on an
        // invalid-room kick and in onDestroyView.
        messageView.release();
        microView.resetMicroViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mic controls are refreshed on every resume, since permission or mute state may have
        // changed while paused.
        refreshMicControls();
    }

    @Override
    public void onDestroyView() {
        // The queue dialog is dismissed before the base teardown; the listener is dropped and the
        // UI is reset after it.
        if (queuingDialog != null) {
            queuingDialog.dismiss();
        }
        super.onDestroyView();
        listener = null;

        resetRoomUi();
    }

    private void checkRedPacket(long account) {
        // The progress dialog cannot be cancelled, and the result picks which red-packet dialog
        // opens.
        getDialogManager().showProgressDialog(mContext, false);
        RedPacketModel.get().getRedPacketStatus(account).compose(bindToLifecycle()).subscribe(new SingleObserver<ClaimRedpacketVo>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(ClaimRedpacketVo result) {
                handleResult(result);
            }

            @Override
            public void onError(Throwable e) {
                toast(e.getMessage());
                getDialogManager().dismissDialog();
            }

            private void handleResult(ClaimRedpacketVo result) {
                if (result == null) {
                    return;
                }
                // Statuses 1 and 3 open the claim dialog and 2 and 4 open the result dialog; any
                // other status shows nothing.
                if (result.getClaimRedpacketStatus() == 1 || result.getClaimRedpacketStatus() == 3) {
                    ReceivedRedPacketActivityDialog.start(getActivity(), result);
                } else if (result.getClaimRedpacketStatus() == 2 || result.getClaimRedpacketStatus() == 4) {
                    ReceivedRedPacketResultActivityDialog.start(getActivity(), result);
                }
                getDialogManager().dismissDialog();
            }
        });
    }

    private void editRoomTitle(boolean owner) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        // Super admins always get the editor; otherwise the owner flag passed in decides between
        // the editor and the read-only notice.
        if (SuperAdminUtil.isSuperAdmin() ? true : owner) {
            RoomTitleEditActivity.startForResult(getActivity(), roomInfo.getRoomDesc(), roomInfo.getIntroduction());
        } else {
            RoomNoticeDialogFragment.newInstance(roomInfo.getRoomDesc(), roomInfo.getIntroduction())
                    .show(getActivity().getSupportFragmentManager(), "roomTitle");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is logged and ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            Logger.e("onActivityResult: requestCode isn't RESULT_OK, requestCode=" + requestCode);
            return;
        }
        Logger.d((Object) ("onActivityResult: requestCode=" + requestCode));
        // Request 200 carries the user picked for a seat invite; the room owner cannot be invited
        // while leave mode is on.
        if (requestCode == 200) {
            if (data != null && data.getExtras() != null) {
                long uid = data.getExtras().getLong("uid");
                String nick = data.getExtras().getString("nick");
                //已开启离开模式，不能对房主操作
                if (AvRoomDataManager.get().isLeaveMode() && uid == AvRoomDataManager.get().getRoomUid()) {
                    ToastUtils.show(getString(R.string.tips_close_leave_mode_first));
                    return;
                }
                // Integer.MIN_VALUE marks a missing position, so an incomplete result is dropped
                // rather than inviting to seat 0.
                int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
                if (position == Integer.MIN_VALUE)
                    return;
                BaseInfo userInfo = new BaseInfo(uid, nick, data.getExtras().getInt("gender"));
                getMvpPresenter().inviteToMic(userInfo, position);
            }
        } else if (requestCode == 100) {
            if (data != null) {
                // Request 100 shares the room into a private chat; the session type defaults to 1.
                String target = data.getStringExtra("EXTRA_TARGET_UID");
                int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
                //发送房间分享消息到私信会话
                IMNetEaseManager.get().sendSharingRoomMessage(sessionType, target);
            }
        } else if (requestCode == 1000) {
            // Request 1000 is the payment result; the progress dialog from onPayChannelSelected is
            // closed first.
            getDialogManager().dismissDialog();
            if (data == null || data.getExtras() == null) {
                return;
            }
            PaymentResult paymentResult = data.getParcelableExtra("key_pay_result");
            if (paymentResult == null) {
                return;
            }

            // -103 starts the polling query, 0 and 9000 hide the first-charge entry and refresh
            // the wallet, 10108 offers real-name certification, 30006 offers adding a bank card,
            // and any other code shows the message and refreshes the wallet.
            int code = AccountUtils.toInt(paymentResult.getCode());
            switch (code) {
                case -103:
                    //支付宝合并接口返回，需要主动查询支付结果
                    queryUnionAlipayResult();
                    break;
                case 0:
                case 9000:
                    // 充值成功刷新钱包信息，隐藏首充入口
                    binding.vFirstCharge.setVisibility(View.GONE);
                    PayModel.get().getWalletInfo().compose(bindToLifecycle()).subscribe();
                    break;
                case 10108:
                    getDialogManager().showOkCancelDialog(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                        @Override
                        public void onOk() {
                            CommonWebViewActivity.start(mContext, UriProvider.getTutuRealNamePage());
                        }
                    });
                    break;
                case 30006:
                    getDialogManager().showOkCancelDialog(getString(R.string.tips_need_bind_bank_card_first), new DialogManager.DialogCallbackAdapter() {
                        @Override
                        public void onOk() {
                            AddBankCardAgreementActivity.start(mContext);
                        }
                    });
                    break;
                default:
                    toast(paymentResult.getMsg());
                    PayModel.get().getWalletInfo().compose(bindToLifecycle()).subscribe();
                    break;
            }
        }
    }

    @Override
    public void onUserKicked(long account) {
        // Despite the name, this opens the user info card with room member menus; it is also the
        // handler the message view and queue dialogs call.
        List<RoomMenuItem> bottomKeys = UserCardMenus.getRoomMemberMenus(mContext, account, true, true, true);
        GiftDialog.statisticSource = "房间";
        new UserInfoDialog(mContext, account, bottomKeys, true).show();
    }

    @Override
    public void onLeaveRoom() {
        // Mic controls are refreshed and the kick-from-mic toast is shown.
        refreshMicControls();
        toast(R.string.kick_mic);
    }

    @Override
    public void onMicUpdated(RoomMicInfo micInfo, int position, long uid) {
        // Builds a popup for an empty seat; the mute toggle label and action follow the seat's
        // current mute state.
        boolean owner = AvRoomDataManager.get().isRoomOwner();
        List<DialogButton> buttons;
        //是否闭麦
        DialogButton forbidMic = new DialogButton(getString(micInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic), true, () -> {
            if (micInfo.isMicMute()) {
                getMvpPresenter().openMic(position);
            } else {
                // Closing a mic also sends room operation 3 through the presenter before closing
                // the position.
                getMvpPresenter().operateRoom(3);
                getMvpPresenter().closeMic(position);
            }
        });
        // Super admins see only the mute toggle.
        if (SuperAdminUtil.isSuperAdmin()) {//是超管
            buttons = new ArrayList<>(1);
            buttons.add(forbidMic);
            getDialogManager().showCommonPopupDialog(buttons, R.layout.layout_common_popup_dialog_room);
            return;
        }
        DialogButton inviteUpMic = new DialogButton(getString(R.string.bd_all_invite_btn_name), true, () -> inviteToMic(position));
        // On the host seat, owners get invite plus mute and everyone else gets direct up-mic plus
        // mute, with no stage or gender check.
        if (AvRoomDataManager.get().isBindDateHostMic(position)) { //如果是主持人麦位
            DialogButton upMic = new DialogButton(getString(R.string.bd_up_mic_btn_name), true, () -> upMicDirect(position, uid));
            //邀请上麦
            if (owner) {
                buttons = new ArrayList<>(2);
                buttons.add(inviteUpMic);
            } else {
                buttons = new ArrayList<>(3);
                //上麦
                buttons.add(upMic);
            }
            //是否闭麦
            buttons.add(forbidMic);
        } else {
            // On other seats non-owners get a checked up-mic first, then everyone gets apply,
            // invite and mute in that order.
            DialogButton applyMic = new DialogButton(getString(R.string.bd_mic_queue_btn_name), true, () -> applyUpMicIfAllowed());
            if (owner) {
                buttons = new ArrayList<>(3);
            } else {
                buttons = new ArrayList<>(4);
                //上麦
                buttons.add(new DialogButton(getString(R.string.bd_up_mic_btn_name), true, () -> upMicWithCheck(position, uid)));
            }
            //报名上麦
            buttons.add(applyMic);
            //邀请上麦
            buttons.add(inviteUpMic);
            //是否闭麦
            buttons.add(forbidMic);
        }
        getDialogManager().showCommonPopupDialog(buttons, R.layout.layout_common_popup_dialog_room);
    }

    private void inviteToMic(int position) {
        // Inviting is allowed only when the game stage lets users go up; otherwise the not-allowed
        // string is shown.
        if (AvRoomDataManager.get().isCanUpMicInBindDateFlow()) {
            RoomInviteActivity.openActivity(getActivity(), position);
        } else {
            toast(R.string.bd_not_can_up_mic);
        }
    }

    private void upMicDirect(int position, long uid) {
        // Host seat path: goes up at once with isReplace false and no stage or gender check.
        onMicUserUpdate(position, uid, false);
    }

    private void applyUpMicIfAllowed() {
        // Applying opens the queue dialog through refreshRoom when the stage allows going up.
        if (AvRoomDataManager.get().isCanUpMicInBindDateFlow()) {
            refreshRoom();
        } else {
            toast(R.string.bd_not_can_up_mic);
        }
    }

    private void upMicWithCheck(int position, long uid) {
        int gender = UserModel.get().getGender();
        // The gender check runs first and returns early on failure; the stage check comes after
        // it.
        if (getMvpPresenter() == null || !getMvpPresenter().checkMicGender(gender, position, false)) {
            return;
        }
        if (AvRoomDataManager.get().isCanUpMicInBindDateFlow()) {
            onMicUserUpdate(position, uid, false);
        } else {
            toast("游戏进行中无法上麦");
        }
    }

    @Override
    public void onRoomEntered(int position, String account, boolean scrollToLast, RoomInfo roomInfo) {
        //如果没有入场动作，则直接发送
        if (!RoomActionHelper.getInstance().needChangeMicDialog()) {
            getMvpPresenter().upMicWithRoom(position, account, scrollToLast, roomInfo);
            return;
        }
        // With an entry action set up, the up-mic is sent only after the helper's dialog confirms
        // it.
        RoomActionHelper.getInstance().showDialog(mContext, getDialogManager(), 4, () -> sendInRoomActionNow(position, account, scrollToLast, roomInfo));
    }

    private void sendInRoomActionNow(int position, String account, boolean scrollToLast, RoomInfo roomInfo) {
        getMvpPresenter().upMicWithRoom(position, account, scrollToLast, roomInfo);
    }

    @Override
    public void onRoomEnterFailed(int code, String msg, boolean isTaskMsg, RoomInfo roomInfo) {

    }

    @Override
    public void onRoomInit() {
        // Redraws seats and the host seat only when the adapter already exists.
        if (microView != null&&microView.getAdapter() != null) {
            microView.getAdapter().notifyDataSetChanged();
            microView.getHostView().refreshHostMic();
        }
    }

    @Override
    public void onRoomOwnerChanged() {
        // A change of owner clears the input and restarts the send countdown.
        inputEdit.setText("");
        if (sendHintHelper != null) sendHintHelper.startCountdown();
    }

    @Override
    public void onMicUserUpdate(int position, long uid, boolean isReplace) {
        // With permission the presenter goes up at once; otherwise permission is asked and, when
        // granted, the audio channel is rejoined before going up.
        if (hasRecordPermission()) {
            getMvpPresenter().upMic(position, String.valueOf(uid), isReplace);
        } else {
            checkPermission("android.permission.RECORD_AUDIO").subscribe((Boolean granted) -> {
                if (granted) {
                    reJoinAudioChannel();
                    getMvpPresenter().upMic(position, String.valueOf(uid), isReplace);
                } else {
                    toast("请给予麦克风权限后再试!");
                }
            }, (Throwable error) -> {
                toast("发生一些异常,请稍后重试!");
            });
        }
    }

    private void reJoinAudioChannel() {
        // The channel is reset and rejoined with the current room and user; afterwards the
        // mic-open flag mirrors the engine's mute state.
        AudioEngineManager.get().resetChannel();
        long uid = AuthModel.get().getCurrentUid();
        AudioEngineManager.get().reJoinChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), uid);
        AvRoomDataManager.get().mIsNeedOpenMic = AudioEngineManager.get().isMute;
    }

    @Override
    public void onRoomMuted() {
        // Three minutes after a mute, as long as the fragment is not destroyed, a local
        // follow-owner message is added to the chat.
        Single.just(true).delay(3 * 60 * 1000, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            onRoomFollowOwnerSend(aBoolean);
        });

    }

    private void onRoomFollowOwnerSend(Boolean aBoolean) throws Exception {
        // The message is built only when room and user info exist, and it is added locally to the
        // message view rather than sent.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (roomInfo != null && userInfo != null) {
            RoomFollowOwnerAttachment attachment = new RoomFollowOwnerAttachment();
            attachment.setOwnerUid(roomUid);
            attachment.setUserInfo(userInfo);

            if (messageView == null)
                return;
            messageView.appendMessage(ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), attachment));
        }
    }

    @Override
    public void onRoomUnmuted() {
        // Rebuilds the mic buttons as refreshMicButtons does, then sets the remote mute button
        // from the engine.
        boolean onMic = AvRoomDataManager.get().isOnMic(selfUid);
        if (onMic) {
            bottomView.showMicButtons();
        } else {
            bottomView.hideMicButtons();
        }

        bottomView.setOnMic(onMic);
        bottomView.refreshButtons();
        bottomView.setRemoteMuteOpen(!AudioEngineManager.get().isRemoteMute);
    }

    @Override
    public void onMicIndexChanged(int position) {
        // Logs the follow event, marks the given message row as followed and asks the listener to
        // hide the owner follow button.
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FOLLOW_OWNER_FROM_ROOM, "CP房-关注房主");
        messageView.markFollowed(position);
        if (listener != null) {
            listener.hideOwnerAttentionBtn(null);
        }
    }

    @Override
    public void onRoomRefresh() {

    }

    @Override
    public void showErrorToast(String message) {
        toast(message);
    }

    @Override
    public void showToast(String message) {
        toast("关注失败，请稍后重试");
    }

    private void showInputBox() {
        // Opens the input box and syncs the send button: disabled with the remaining time while a
        // countdown runs, enabled with the send label otherwise.
        inputLayout.setVisibility(View.VISIBLE);
        if (sendHintHelper != null) {
            if (TextUtils.isEmpty(sendHintHelper.getRemainingText())) {
                inputSend.setEnabled(true);
                inputSend.setText(R.string.input_edit_send);
            } else {
                inputSend.setEnabled(false);
                inputSend.setText(sendHintHelper.getRemainingText());
            }
        } else {
            inputSend.setEnabled(true);
            inputSend.setText(R.string.input_edit_send);
        }
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        KeyboardUtils.showSoftInput(getContext(), inputEdit);
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ROOM_INPUT_BOX_CLICK, "底部文字输入框点击", null);
    }

    private void showEmojiPanel() {
        // Emoji are for seated users and the owner only.
        if (!AvRoomDataManager.get().isOnMic(selfUid) && !AvRoomDataManager.get().isRoomOwner()) {
            toast("上麦才能发表情哦!");
            return;
        }
        if (faceDialog == null) {
            faceDialog = new FaceSelectDialog(getContext());
            // The filter trims the face list before display; the dismiss listener clears the field
            // so the next open creates a new dialog.
            faceDialog.setOnDismissListener(dialog -> faceDialog = null);
            faceDialog.setFilterListener(list -> filterFaces(list));
        }
        if (!faceDialog.isShowing()) {
            faceDialog.show();
        }
    }

    //审核期间隐藏部分表情
    private static List filterFaces(List list) {
        // During market review certain face ids are removed from the passed list in place, and the
        // same list is returned.
        if (MarketVerifyModel.get().isMarketChecking()) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                FaceInfo faceInfo = (FaceInfo) iterator.next();
                if (faceInfo.getId() == 24 || faceInfo.getId() == 17 || faceInfo.getId() == 40) {
                    iterator.remove();
                }
            }
        }
        return list;
    }

    //开关自己的麦克风
    private void onMicKicked() {
        // Toggles the user's own mic; without a queue entry or mic info for selfUid nothing
        // happens.
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(selfUid);
        if (queueInfo == null || queueInfo.mRoomMicInfo == null) {
            return;
        }
        boolean isSelf = queueInfo.mChatRoomMember != null && selfUid == queueInfo.mChatRoomMember.getUserId();
        // A muted seat, or an audience role for someone else's seat, leaves the mic untouched.
        if (queueInfo.mRoomMicInfo.isMicMute() || (AudioEngineManager.get().isAudienceRole && !isSelf)) {
            return;
        }
        // Without record permission the toggle is replaced by a permission request, handled in
        // onMicPermissionResult.
        if (!hasRecordPermission()) {
            checkPermission("android.permission.RECORD_AUDIO").subscribe((Consumer<Boolean>) granted -> {
                onMicPermissionResult(granted);
            }, (Consumer<Throwable>) error -> {
                toast("发生一些异常,请稍后重试!");
            });
            return;
        }
        // Flips the engine mute, stores the new value as the open-mic flag, and for one's own seat
        // sets engine role 1 before redrawing.
        AudioEngineManager.get().setMute(!AudioEngineManager.get().isMute);
        AvRoomDataManager.get().mIsNeedOpenMic = AudioEngineManager.get().isMute;
        if (isSelf) {
            AudioEngineManager.get().setRole(1);
        }
        refreshMicControls();
    }

    private void onMicPermissionResult(Boolean granted) throws Exception {
        Logger.t(RtcEngineManager.TAG).d((Object) ("RxPermissions:" + granted));
        // When granted, the open-mic flag is cleared and the channel rejoined so the new
        // permission takes effect; when denied, only a toast is shown.
        if (granted) {
            AvRoomDataManager.get().mIsNeedOpenMic = false;
            reJoinAudioChannel();
            refreshMicControls();
        } else {
            toast("开启权限后才能开麦");
        }
    }

    private boolean hasRecordPermission() {
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(getContext(), "android.permission.RECORD_AUDIO") == 0;
    }

    //刷新底部麦克风按钮状态
    private void refreshMicControls() {
        // With no room both flags go false; the three branches below are audience role, seated but
        // muted, and all other cases.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(selfUid);
        if (roomInfo == null) {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
            return;
        }
        boolean selfOnMic = queueInfo != null && queueInfo.mChatRoomMember != null
                && selfUid == queueInfo.mChatRoomMember.getUserId() && queueInfo.mRoomMicInfo != null;
        // For the audience role the button is enabled only on an unmuted seat of one's own, and
        // always shown closed.
        if (AudioEngineManager.get().isAudienceRole) {
            bottomView.setMicBtnEnable(selfOnMic && !queueInfo.mRoomMicInfo.isMicMute());
            bottomView.setMicBtnOpen(false);
        } else if (selfOnMic && queueInfo.mRoomMicInfo.isMicMute()) {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
        } else {
            bottomView.setMicBtnEnable(true);
            if (AudioEngineManager.get().isMute) {
                bottomView.setMicBtnOpen(false);
            } else {
                // An engine reported as unmuted without record permission is forced to mute, so
                // the button never shows open without permission.
                boolean hasPermission = hasRecordPermission();
                if (!hasPermission) {
                    AudioEngineManager.get().setMute(true);
                }
                bottomView.setMicBtnOpen(hasPermission);
            }
        }
    }

    private void refreshRemoteMuteState() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.setRemoteMuteOpen(!AudioEngineManager.get().isRemoteMute);
        }
    }

    private void resetAllMicsFromBottom() {
        // Opens the gift dialog with uid 0 through onUserBanned.
        onUserBanned(0L);
    }

    @Override
    public void onUserBanned(long uid) {
        // Despite the name, this opens the gift dialog for the given uid; the dialog is built once
        // and nulled on dismiss, so a new uid applies only after the old dialog closes.
        if (giftDialog == null) {
            OnGiftDialogBtnClickListenerWrapper wrapper = new OnGiftDialogBtnClickListenerWrapper(mContext, true);
            GiftDialog.statisticSource = "房间";
            giftDialog = new GiftDialog(mContext, uid, true);
            giftDialog.setListener(wrapper);
            giftDialog.setOnDismissListener(dialog -> giftDialog = null);
        }
        // The dialog is shown only while the activity is alive and not finishing.
        if (!giftDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            giftDialog.show();
        }
    }

    @Override
    public void onRoomClosed() {
        // Closing the room closes an open gift dialog.
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    @Override
    public void showNotice(String nick) {
        // Same send-button sync as showInputBox, then "@nick " is appended to any text already
        // typed: "hi" with nick Ann becomes "hi@Ann ".
        inputLayout.setVisibility(View.VISIBLE);
        if (sendHintHelper != null) {
            if (TextUtils.isEmpty(sendHintHelper.getRemainingText())) {
                inputSend.setEnabled(true);
                inputSend.setText(R.string.input_edit_send);
            } else {
                inputSend.setEnabled(false);
                inputSend.setText(sendHintHelper.getRemainingText());
            }
        } else {
            inputSend.setEnabled(true);
            inputSend.setText(R.string.input_edit_send);
        }
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.setText(inputEdit.getText() + "@" + nick + " ");
        KeyboardUtils.showSoftInput(getContext(), inputEdit);
        // The cursor is moved to the end so typing continues after the mention.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * Hides the input layout when the keyboard closes; the shown callback does nothing.
     */
    private KeyboardHeightWatcher.KeyboardCallback micListener = new KeyboardHeightWatcher.KeyboardCallback() {
        @Override
        public void onKeyboardShown(int height) {

        }

        @Override
        public void onKeyboardHidden(int height) {
            inputLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Maps each toolbar button to a fragment method; the extra button keeps the base behaviour and
     * the other button does nothing.
     */
    private class BottomActionListener extends BottomViewListener {


        @Override
        public void onMicBtnClick() {
            onMicKicked();
        }

        @Override
        public void onSendMsgBtnClick() {
            showInputBox();
        }

        @Override
        public void onFaceBtnClick() {
            showEmojiPanel();
        }

        @Override
        public void onSendGiftBtnClick() {
            // The gift button opens the gift dialog with uid 0.
            resetAllMicsFromBottom();
        }

        @Override
        public void onRemoteMuteBtnClick() {
            // Toggles remote audio mute and redraws the button, which shows open when remote audio
            // is not muted.
            boolean openRomoteMute = !AudioEngineManager.get().isRemoteMute;
            AudioEngineManager.get().setRemoteMute(openRomoteMute);
            refreshRemoteMuteState();
        }

        @Override
        public void onMoreBtnClick() {
            // Builds the more menu on each tap; each item handles its own permission and null-room
            // checks.
            final RoomOperationDialog dialog = RoomOperationDialog.newInstance(mContext, true);
            dialog.setListener(new RoomOperationDialog.OperationListener() {
                @Override
                public void onReport() {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo == null)
                        return;
                    ActivityNavigator.openUserReport(mContext, roomInfo.getUid(), "room");
                }

                @Override
                public void onPushToHome() {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo == null)
                        return;
                    PushRoomToHomeDialog pushRoomToHomeDialog = new PushRoomToHomeDialog(mContext, roomInfo.getRoomId(), roomInfo.getRoomTag(), roomInfo.getTitle());
                    pushRoomToHomeDialog.show();

                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BOTTOM_MORE_RECOMMEND, "房间底部_更多_推到首页");
                }

                @Override
                public void onShare() {
                    listener.showShareDialog();

                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BOTTOM_MORE_SHARE, "房间底部_更多_分享房间");
                }

                @Override
                public void onToggleGiftEffect() {
                    // Marks the effect setting as changed by the user, flips it and posts
                    // HasAnimationEffect on greenrobot's EventBus so listeners reload it.
                    AvRoomDataManager.get().haveSelfChange = true;
                    AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;
                    ToastUtils.showShort(AvRoomDataManager.get().mIsNeedGiftEffect ? "礼物特效已开启" : "礼物特效已关闭");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new HasAnimationEffect());

                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BOTTOM_MORE_EFFECTS, "房间底部_更多_特效");
                }

                @Override
                public void onRoomSetting() {
                    RoomSettingActivity.start(mContext);
                }


                @Override
                public void onEndGame() {

                    // Ending from the menu needs position 0 or -1 and a started game, and uses its
                    // own cooldown key.
                    int position = AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid());
                    boolean noOnMic = position == 0 || position == -1;
                    if (!noOnMic) {
                        toast("没有权限操作");
                        return;
                    }
                    if (!AvRoomDataManager.get().isBindDateStarted()) {
                        toast("游戏未开始");
                    } else {
                        if (checkOperateCooldown(position, "binddateRoomBottomEndClickTime")) {
                            finishFlow();
                        }
                    }
                }

                @Override
                public void onLuckyMic() {

                }

                @Override
                public void onLeaderboard() {

                    // A ranking dialog already under the tag blocks a second one.
                    if (getChildFragmentManager().findFragmentByTag("dialog_fragment_room_rank") != null) {
                        return;
                    }
                    RoomRankDialogFragment roomRankDialogFragment = RoomRankDialogFragment.newInstance(roomUid);
                    // show can throw IllegalStateException after state is saved; the fallback
                    // commits with state loss so the dialog still appears.
                    try {
                        roomRankDialogFragment.show(getChildFragmentManager(), "dialog_fragment_room_rank");
                    } catch (IllegalStateException ex) {
                        Logger.t(TAG).e(ex, "roomRankDialogFragment show fail");
                        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                        fragmentTransaction.add(roomRankDialogFragment, "dialog_fragment_room_rank");
                        fragmentTransaction.commitAllowingStateLoss();
                    }

                }

            });
            dialog.show();
        }

        @Override
        public void onExtraBtnClick() {
            super.onExtraBtnClick();
        }

        @Override
        public void onOtherBtnClick() {
        }

        @Override
        public void onRoomMsgBtnClick() {
            RoomMsgActivity.start(mContext);
        }
    }

    private void onRoomEvent(RoomEvent roomEvent) {
        // Dispatches on the event code; null events are dropped, and codes not listed fall to the
        // default and are ignored.
        if (roomEvent == null) {
            return;
        }
        switch (roomEvent.getEvent()) {
            case 1: //进入房间
                Logger.i("进入房间事件");
                // On entry the user's server info is fetched to decide the noble welcome, while
                // the rooms views, remote mute and queue state refresh at once.
                UserModel.get().getUserInfoFromServer(selfUid).compose(bindToLifecycle()).subscribe(userInfo -> {
                    onEnterRoomUser(userInfo);
                });
                refreshRoomViews();
                refreshRemoteMuteState();
                refreshQueuingState();
                // Mentoring counting starts only when the user came from mentoring and the room
                // belongs to the master; otherwise a stop event is posted.
                if (AvRoomDataManager.get().isFromMentoring() && Objects.equals(AvRoomDataManager.get().getMasterUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MentoringStartCountingEvent());
                } else {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MentoringStopCountingEvent());
                }

                if (listener != null) {
                    listener.setGiftValueEnabled(true);
                }
                GiftValueMrg.get().updateRoomGiftValue(false);
                break;

            case 2: { //被踢出房间
                ChatRoomKickOutEvent event = roomEvent.getReason();
                // An invalid-room kick also clears messages and seats; every kick closes the queue
                // dialog and cancels the user's queue entry.
                if (event != null && event.getReason() == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    resetRoomUi();
                }
                if (isQueuingDialogShowing()) { //关闭排麦弹窗
                    queuingDialog.dismiss();
                }
                if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) { //离开后取消排队
                    MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid()).subscribe();
                }
                // Leaving a room not one's own after mentoring stops counting and clears the
                // mentoring flag.
                if (AvRoomDataManager.get().isFromMentoring() && !Objects.equals(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MentoringStopCountingEvent());
                    AvRoomDataManager.get().setFromMentoring(false);
                }
                onRoomQueueSpeak(roomEvent.getAccount());
                break;
            }

            case 4:
                // Codes 4 and 58 show different kick toasts and then refresh as a seat change with
                // code -1.
                ToastUtils.show(mContext.getResources().getString(R.string.kick_mic));
                onQueueStateChanged(-1);
                break;

            case 58:
                ToastUtils.show(mContext.getResources().getString(R.string.kick_mic_by_s_admin));
                onQueueStateChanged(-1);
                break;

            case 5:
                // For event 5, when the owner is the account the user is moved to the given seat
                // by onDownMicByOwner; otherwise it is treated as a queue prompt.
                boolean isOwner = AvRoomDataManager.get().isOwner(roomEvent.getAccount());
                if (isOwner) {
                    onDownMicByOwner(roomEvent.getMicPosition());
                } else {
                    onRoomQueueSpeak(roomEvent.getAccount());
                }
                break;

            case 6: //下麦
                onDownMic(roomEvent.getMicPosition(), AccountUtils.toLong(roomEvent.getAccount()));
                break;

            case 7:
                onQueueStateChanged(roomEvent.getCode());
                break;

            case 8:
                removeRoomMember(roomEvent.getAccount());
                break;

            case 9: //上麦
                onUpMic(roomEvent.getMicPosition());
                break;

            case 10: //房间更新
                Logger.i("房间更新事件");
                refreshGiftValueOnEvent();
                refreshRoomViews();
                refreshRemoteMuteState();
                refreshQueuingState();
                if (listener != null) {
                    listener.setGiftValueEnabled(false);
                }
                break;

            case 11:
                refreshRoomViews();
                break;

            case 12:
                refreshRoomViews();
                break;

            case 20:
                AvRoomDataManager.get().setFromMentoring(false);
                org.greenrobot.eventbus.EventBus.getDefault().post(new MentoringStopCountingEvent());
                break;

            case 24:
                getMvpPresenter().reconnectRefreshQueue(roomEvent.roomQueueInfo);
                // After a reconnect the queue is refreshed, and gift value is resynced only when
                // online and the user is not seated.
                if (NetworkUtils.isNetworkAvailable(mContext) && !AvRoomDataManager.get().isOneselfOnMic()) {
                    GiftValueMrg.get().handleReconnect(false);
                }
                break;

            case 25:
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    toast(R.string.crowded_down);
                }
                break;

            case 30: {
                // Code 30 returns from the whole method without a noble payload; otherwise the
                // welcome view is inflated if needed and shown.
                if (roomEvent.mRoomNobleMsgAttachment == null) return;

                if (nobleWelcomeView == null) {
                    nobleWelcomeView = (AvRoomNobleWelcomeView) nobleWelcomeStub.inflate();
                }

                nobleWelcomeView.showWelcome(roomEvent.mRoomNobleMsgAttachment.nobleInfo, roomEvent.mRoomNobleMsgAttachment.nick);
                break;
            }

            case 32:
            case 57:
                // Codes 32 and 57 redraw all seats and the host seat.
                microView.getAdapter().notifyDataSetChanged();
                microView.getHostView().refreshHostMic();
                break;

            case 55:
            case 56:
            case 59:
                onRoomQueueSpeak(roomEvent.getAccount());
                break;

            case 64:
                // Code 64 shows the unmute toast only when the account is the current user.
                if (TextUtils.equals(roomEvent.getAccount(), String.valueOf(AuthModel.get().getCurrentUid()))) {
                    ToastUtils.show("你已被取消公屏禁言");
                }
                break;

            case 71:
                // Code 71 reuses the stage data stored in AvRoomDataManager rather than fetching
                // it.
                updateFlowTimeInfo(AvRoomDataManager.get().getBindDateRoomFlowTimeInfo());
                break;

            case 72: {
                BindDateHandInResult handInResult = roomEvent.getBindDateHandInResult();
                // Code 72 builds a full-screen SVGA effect from the hand-in result; missing result
                // or SVGA info shows nothing.
                if (handInResult != null && handInResult.getSvgaInfoBean() != null) {
                    SvgaInfoBean svgaInfoBean = handInResult.getSvgaInfoBean();
                    SvgaInfo svgaInfo = SvgaInfo.fromUrl(svgaInfoBean.getUrl(), 1, 0, true,
                            SvgaInfo.SvgaContentMode.AspectFill, SvgaInfo.SvgaPriority.VeryHigh);
                    if (!ListUtils.isEmpty(svgaInfoBean.getImages())) {
                        HashMap<String, String> images = new HashMap<>();
                        for (SvgaInfoBean.SvgaImageBean bean : svgaInfoBean.getImages()) {
                            // Image entries with an empty value are skipped; the rest get slim
                            // parameters appended to the URL.
                            if (StringUtils.isEmpty(bean.getValue())) {
                                continue;
                            }
                            images.put(bean.getKey(), ImageSlimUrl.appendSlimParams(bean.getValue()));
                        }
                        svgaInfo.setImageUrls(images);
                    }
                    if (!ListUtils.isEmpty(svgaInfoBean.getTexts())) {
                        HashMap<String, SvgaInfo.TextStyle> texts = new HashMap<>();
                        for (SvgaInfoBean.SvgaTextBean bean : svgaInfoBean.getTexts()) {
                            SvgaInfo.TextStyle textInfo = new SvgaInfo.TextStyle(bean.getText(), bean.getSize(),
                                    bean.getColor(), SvgaInfo.SvgaTextAlignment.valueOfInt(bean.getAlignment()));
                            texts.put(bean.getKey(), textInfo);
                        }
                        svgaInfo.setTexts(texts);
                    }
                    // The hand-in result rides along as the effect's tag for whoever plays it.
                    svgaInfo.setTag(handInResult);
                    if (listener != null) {
                        listener.showGiftEffect(svgaInfo);
                    }
                }
                break;
            }

            default:
                break;
        }
    }

    private void onEnterRoomUser(UserInfo userInfo) throws Exception {
        // Super admins get no welcome.
        if (SuperAdminUtil.isSuperAdmin()) {//超管不需要走以下流程
            return;
        }
        // The welcome is sent only for visible nobles without a car; once the message is sent, the
        // local welcome view is shown.
        if (userInfo != null && userInfo.getNobleInfo() != null &&
                !userInfo.getNobleInfo().isNobleEnterHide() && userInfo.getCarInfo() == null) {//不隐身并且没有座驾显示欢迎类型
            IMNetEaseManager.get().sendNobleInRoomMsgBySdk(userInfo.getNobleInfo(), userInfo.getNick(), userInfo.getUid())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .subscribe(msg -> showNobleWelcome(userInfo, msg));
        }
    }

    private void showNobleWelcome(UserInfo userInfo, ChatRoomMessage msg) throws Exception {
        if (nobleWelcomeView == null) {
            nobleWelcomeView = (AvRoomNobleWelcomeView) nobleWelcomeStub.inflate();
        }

        nobleWelcomeView.showWelcome(userInfo.getNobleInfo(), userInfo.getNick());
    }

    private void refreshGiftValueOnEvent() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // Acts only when the close-screen flag changed: closing releases chat data and clears
            // messages, and either change sends a close-screen message.
            if (screenClosed != AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                screenClosed = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
                if (screenClosed) {
                    AvRoomDataManager.get().chatRoomDataRelease(false);
                    binding.messageView.clearMessages();
                }

                getMvpPresenter().sendCloseScreenMessage(screenClosed);
            }
        }
    }


    private void removeRoomMember(String account) {
        // The account must be a numeric uid string, since it is parsed with Long.parseLong; a
        // seated member is taken off the mic first.
        if (AvRoomDataManager.get().isOnMic(Long.parseLong(account))) {
            int position = AvRoomDataManager.get().getMicPosition(Long.parseLong(account));
            getMvpPresenter().downMic(position, true);
        }

        // All manager entries with that uid are removed through the iterator, which avoids a
        // concurrent modification error.
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            ChatRoomMember chatRoomMember = iterator.next();
            if (Objects.equals(String.valueOf(chatRoomMember.getUserId()), account)) {
                iterator.remove();
            }
        }
        // When the removed account is the owner, the cached creator member is cleared.
        if (AvRoomDataManager.get().isRoomOwner(account)) {
            AvRoomDataManager.get().mRoomCreateMember = null;
        }
    }

    private void onQueueStateChanged(int micPos) {
        // The code is stored as the light-change status before any redraw reads it.
        int status = AvRoomDataManager.get().getCurrentBindDateFlow();
        Logger.t(TAG).d("onQueueMicStateChange code=" + micPos + " flow=" + status);
        BindDateRoomModel.get().setCurrentLightChangeStatus(micPos);
        // Code 100 during stage 2 plays the staggered light animation; any other case redraws the
        // whole seat list at once.
        if (100 == micPos && 2 == status) {
            startLightTimer();
        } else {
            microView.getAdapter().notifyDataSetChanged();
        }
        microView.getHostView().refreshHostMic();
        refreshMicControls();
        bottomView.refreshQueuingMicButton();

        // Stage 5 also shows the result view, and the stage button is then recomputed.
        if (5 == status) {
            microView.showResult();
        }
        updateLightButton(AvRoomDataManager.get().getCurrentBindDateFlow());
    }

    private void onDownMic(int curMircoPos, long currentUid) {
        // Position -1 is skipped, so nothing is redrawn for it.
        if (curMircoPos == -1) {
            Logger.t(TAG).d((Object) "onDownMicro in OnwerMic, exe return.");
            return;
        }
        refreshMicButtons();
        refreshMicControls();
        // The host seat redraws only the host view; other seats redraw the whole list.
        if (AvRoomDataManager.get().isBindDateHostMic(curMircoPos)) {
            microView.getHostView().refreshHostMic();
        } else {
            microView.getAdapter().notifyDataSetChanged();
        }
        // When the user left the mic, the stage button is hidden.
        if (currentUid == AuthModel.get().getCurrentUid()) { //自己下麦后隐藏底部流程按钮
            binding.tvOpen.setVisibility(View.GONE);
        }
    }

    private void onUpMic(int curMircoPos) {
        //刷新麦位控制button状态
        refreshMicButtons();
        refreshMicControls();
        if (AvRoomDataManager.get().isBindDateHostMic(curMircoPos)) {
            microView.getHostView().refreshHostMic();
        } else {
            microView.getAdapter().notifyDataSetChanged();
        }
    }

    private void onDownMicByOwner(int position) {
        // The user is muted and flagged to open the mic before going up with isReplace true, then
        // shown the notice dialog.
        AudioEngineManager.get().setMute(true);
        AvRoomDataManager.get().mIsNeedOpenMic = true;
        refreshMicControls();

        getMvpPresenter().upMic(position, String.valueOf(AuthModel.get().getCurrentUid()), true);

        if (ActivityUtils.isValid(getBaseActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showOkDialog(getString(R.string.embrace_on_mic), true);
        }
        // Any queue signup is cancelled afterwards.
        handleQueuingAfterMicDown();
    }

    //上麦之后，如果有报名排麦，需要取消
    private void handleQueuingAfterMicDown() {
        // Cancellation uses type 2 as in onLeaveQueue and is disposed on fragment destroy.
        if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
            BindDateRoomModel.get().applyOrCancelMicro(AvRoomDataManager.get().getRoomUid(), 2).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe(msg -> onQueueApplyResult(msg));
        }
    }

    private void onQueueApplyResult(String msg) throws Exception {
        // With the dialog open it is ticked to refresh; otherwise the local in-queue flag is
        // cleared.
        if (isQueuingDialogShowing()) {
            queuingDialog.onTick(AuthModel.get().getCurrentUid());
        } else {
            AvRoomDataManager.get().myIsInQueue = false;
        }
    }

    private void onRoomQueueSpeak(String account) {
        // Empty accounts are ignored.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (AvRoomDataManager.get().isQueuingMicro() && isQueuingDialogShowing()) {
            // Prompts are throttled to one per 3 000 ms: with the last at 1 000 ms and now 3 500
            // ms the gap of 2 500 is too small and nothing runs.
            if (System.currentTimeMillis() - lastQueueToastTime > 3 * 1000) {
                queuingDialog.onAction();
                lastQueueToastTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void showActionDialog(List<ActionDialogInfo> actionDialogInfoList) {
        ArrayList<ActionDialogInfo> list = new ArrayList<>();
        // A null list is treated as empty, which leaves the banner invisible.
        if (actionDialogInfoList == null) {
            actionDialogInfoList = new ArrayList<>();
        }
        for (ActionDialogInfo actionDialogInfo : actionDialogInfoList) {
            // Entries with entrance position 2 go to topEntranceList; all others go to the banner.
            if (actionDialogInfo.getEntrancePosition() == 2) {
                topEntranceList.add(actionDialogInfo);
            } else {
                list.add(actionDialogInfo);
            }
        }
        setupBannerPager(binding.rollView, list, 14f);
    }

    public void setupBannerPager(RollPagerView rollPagerView, List<ActionDialogInfo> list, float marginBottomDp) {
        // The banner starts INVISIBLE and stays so when the list is empty or a market review is
        // running.
        rollPagerView.setVisibility(View.INVISIBLE);
        if (ListUtils.isEmpty(list) || MarketVerifyModel.get().isMarketChecking()) {
            return;
        }
        rollPagerView.setVisibility(View.VISIBLE);
        // With one entry both indicator drawables are null, so no dots appear.
        final boolean showHintView = list.size() > 1;
        //设置指示器
        rollPagerView.setHintView(new ColorPointHintView(mContext, Color.WHITE, mContext.getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable makeFocusDrawable() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.WHITE);
                drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                drawable.setSize(Util.dip2px(getContext(), 8), Util.dip2px(getContext(), 4));
                return showHintView ? drawable : null;
            }

            @Override
            public Drawable makeNormalDrawable() {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(BindDateRoomFragment.this.mContext.getResources().getColor(R.color.color_66FFFFFF));
                drawable.setCornerRadius(Util.dip2px(getContext(), 2));
                drawable.setSize(Util.dip2px(getContext(), 4), Util.dip2px(getContext(), 4));
                return showHintView ? drawable : null;
            }
        });
        ActionAdapter adapter = new ActionAdapter(mContext, list);
        rollPagerView.setAdapter(adapter);
        // Pages advance every 3 000 ms with a 500 ms animation.
        rollPagerView.setPlayDelay(3000);
        rollPagerView.setAnimationDurtion(500);
        adapter.notifyDataSetChanged();

        adapter.setListener(new ActionAdapter.OnActionClickListener() {

            @Override
            public void onDialogWebClick(String actionUrl) {
                Logger.t(TAG).d("onwebClick:" + actionUrl);
                WebDialogFragment.newInstance(actionUrl).show(getFragmentManager());
            }

            @Override
            public void onFullScreenWebClick(String actionUrl) {
                Logger.t(TAG).d("onwebClick:" + actionUrl);
                WebDialogFragment.newInstance(actionUrl).show(getFragmentManager());
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BANNER, "房间_banner");
            }
        });

        ViewPager viewPager = rollPagerView.getViewPager();
        // Every page is kept off screen, so swiping does not rebuild pages.
        viewPager.setOffscreenPageLimit(list.size());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.setMargins(0, 0, 0, com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil.dip2px(mContext, marginBottomDp));
        viewPager.setLayoutParams(params);
    }

    /**
     * 支付宝合并支付返回结果未知时，轮询查询支付结果
     */
    private void queryUnionAlipayResult() {
        // Polling runs only for a union Alipay payment with a record id; otherwise the dialog is
        // closed.
        if (TextUtils.isEmpty(AliPayModel.get().getRecordId()) || !AliPayModel.get().isUnionAliPay()) {
            getDialogManager().dismissDialog();
            return;
        }
        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay");
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
        getDialogManager().showProgressDialog(mContext, getString(R.string.tips_querying_payment_result));
        // Up to five queries are made, one per second starting at once; only success codes pass
        // the filter, the first passing result ends the wait through onNext, and timeout errors if
        // no result passes for 5 seconds.
        Observable.interval(0L, 1L, TimeUnit.SECONDS).take(5).subscribeOn(Schedulers.io()).flatMap((Function) ((Function<Long, ObservableSource>) aLong -> queryPaymentStep(aLong))).observeOn(AndroidSchedulers.mainThread()).filter((Predicate<ServiceResult>) result -> isPaySuccess(result)).timeout(5L, TimeUnit.SECONDS).subscribe(new Observer<ServiceResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The subscription is tracked so clearing the composite in onNext stops further
                // polling.
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.add(d);
                }
                Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onSubscribe");
            }

            @Override
            public void onNext(ServiceResult result) {
                Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onNext");
                getDialogManager().dismissDialog();
                // Clearing disposes this chain, so later successes do not reach onNext.
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.clear();
                }
                PayModel.get().getWalletInfo().subscribe();
                if (result != null) {
                    toast(result.getMessage());
                }
            }

            @Override
            public void onError(Throwable e) {
                PayModel.get().getWalletInfo().compose(bindToLifecycle()).subscribe();
                Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onError");
                e.printStackTrace();
                getDialogManager().dismissDialog();
                toast(e.getMessage());
            }

            // Completion means all queries ended without a success code.
            @Override
            public void onComplete() {
                Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onComplete");
                getDialogManager().dismissDialog();
                toast("未查询到支付结果，请在金币账单查看");
            }
        });
    }

    private static ObservableSource queryPaymentStep(Long aLong) throws Exception {
        // The tick value is ignored; each tick queries the same record id.
        return AliPayModel.get().getUmsPayResult(AliPayModel.get().getRecordId()).toObservable();
    }

    private static boolean isPaySuccess(ServiceResult result) throws Exception {
        // Only codes 200 and 30014 count as a result worth reporting.
        return result.getCode() == 200 || result.getCode() == 30014;
    }

    @Override
    public void onMiniWorldInfo(MiniWorldInWorldInfo result) {

    }

    @Override
    public void onLuckMicInfo(LuckMicInfo info) {

    }

}
