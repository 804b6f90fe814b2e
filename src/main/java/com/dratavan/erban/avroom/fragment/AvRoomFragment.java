/*
 * Runs the main screen of a voice chat room. It binds the room layout, reacts to room events from
 * the chat-room observable, RxBus and EventBus, and sends taps on mic seats, messages and bottom
 * buttons to HomePartyPresenter or to dialogs and activities. Room state lives in the
 * AvRoomDataManager singleton, which this class both reads and writes. Most refresh methods
 * rebuild visibility and enabled states from that singleton rather than from local copies, so they
 * can be called again at any time. The calls must come in order: onCreate registers with EventBus,
 * onFindViews binds views, onSetListener wires listeners, initiate subscribes and runs the first
 * refresh, and onDestroyView and onDestroy release views, helpers and the EventBus registration.
 */
package com.dratavan.erban.avroom.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.BottomViewListener;
import com.dratavan.erban.avroom.KeyboardHeightWatcher;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.avroom.activity.RoomGuideActvity;
import com.dratavan.erban.avroom.activity.RoomInviteActivity;
import com.dratavan.erban.avroom.activity.RoomSettingActivity;
import com.dratavan.erban.avroom.activity.RoomTitleEditActivity;
import com.dratavan.erban.avroom.adapter.CpMicAdapter;
import com.dratavan.erban.avroom.adapter.MicAdapter;
import com.dratavan.erban.avroom.adapter.MicEventListener;
import com.dratavan.erban.avroom.adapter.MicLongClickListener;
import com.dratavan.erban.avroom.dialog.MicQueueDialog;
import com.dratavan.erban.avroom.dialog.PkMicQueueDialog;
import com.dratavan.erban.avroom.dialog.PkResultDialog;
import com.dratavan.erban.avroom.dialog.PkScoreBoardDialog;
import com.dratavan.erban.avroom.dialog.PushRoomToHomeDialog;
import com.dratavan.erban.avroom.dialog.RoomOperationDialog;
import com.dratavan.erban.avroom.game.GameSelectDialog;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.avroom.giftprompt.RoomActionHelper;
import com.dratavan.erban.avroom.helper.CountdownHelper;
import com.dratavan.erban.avroom.helper.RoomRankingHelper;
import com.dratavan.erban.avroom.helper.RoomViewModel;
import com.dratavan.erban.avroom.presenter.HomePartyPresenter;
import com.dratavan.erban.avroom.redpacket.SendRedpacketActivity;
import com.dratavan.erban.avroom.redpacket.dialog.ReceivedRedPacketActivityDialog;
import com.dratavan.erban.avroom.redpacket.dialog.ReceivedRedPacketResultActivityDialog;
import com.dratavan.erban.avroom.view.RoomView;
import com.dratavan.erban.avroom.widget.BottomView;
import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.erban.avroom.widget.MicroView;
import com.dratavan.erban.avroom.widget.PKBoardView;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.bank_card.activity.AddBankCardAgreementActivity;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.databinding.RoomDetailBinding;
import com.dratavan.erban.event.RoomTopicEvent;
import com.dratavan.erban.home.adapter.ActionAdapter;
import com.dratavan.erban.miniworld.activity.MiniWorldGuestPageActivity;
import com.dratavan.erban.treasure_box.activity.TreasureBoxActivity;
import com.dratavan.erban.treasure_box.activity.TreasureBoxHonourActivity;
import com.dratavan.erban.treasure_box.fragment.ChooseBoxDialog;
import com.dratavan.erban.treasure_box.widget.BoxSwitchChecker;
import com.dratavan.erban.treasure_box_hua.JiaoHuaActivity;
import com.dratavan.erban.treasure_box_new.GoldBoxActivityNew;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.ui.webview.event.WebEmptyEventD;
import com.dratavan.erban.ui.widget.DialogButton;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.ui.widget.dialog.ChargeTypeDialog;
import com.dratavan.erban.ui.widget.dialog.FirstChargeDialog;
import com.dratavan.erban.ui.widget.c.FaceSelectDialog;
import com.dratavan.erban.ui.widget.guide.GuideManager;
import com.dratavan.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.dratavan.erban.ui.widget.marqueeview.AvRoomNobleWelcomeView;
import com.dratavan.erban.ui.widget.rollviewpager.DensityUtil;
import com.dratavan.erban.ui.widget.rollviewpager.RollPagerView;
import com.dratavan.erban.ui.widget.rollviewpager.hintview.ColorDotHintView;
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
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.JoinMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomFollowOwnerAttachment;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.manager.event.RoomWebViewFinishEvent;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringCountingFinishEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStartCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.event.MentoringStopCountingEvent;
import com.dratavan.xchat_android_core.mentoring_relationship.model.MentoringRelationshipModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInWorldInfo;
import com.dratavan.xchat_android_core.music.model.PlayerModel;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.PaymentActivity;
import com.dratavan.xchat_android_core.pay.bean.FirstChargePackageEvent;
import com.dratavan.xchat_android_core.pay.bean.PaymentResult;
import com.dratavan.xchat_android_core.pay.model.alipay.AliPayModel;
import com.dratavan.xchat_android_core.redPacket.RedPacketModel;
import com.dratavan.xchat_android_core.redPacket.bean.ActionDialogInfo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.room.bean.DragonBarInfo;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.event.RoomClearScreenEvent;
import com.dratavan.xchat_android_core.room.event.UpdateCharmEvent;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.face.FaceInfo;
import com.dratavan.xchat_android_core.room.game.AiPlayEndEvent;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.ChangeUserEvent;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.game.GameUrlInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.pk.bean.PKRespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.room.pk.event.PKStateEvent;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.RespQueuingMicListInfo;
import com.dratavan.xchat_android_core.room.queuing_mic.event.HasAnimationEffect;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicEmptyEvent;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_core.utils.net.ErrorConsumer;
import com.dratavan.xchat_android_core.utils.net.ServerException;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.event.RxBus;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.net.rxnet.utils.NetworkUtils;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ActivityUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;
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
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements RoomView so the presenter can call back into the screen, MicEventListener for seat
 * taps coming from MicroView, and PKBoardView.OnActionListener for the PK board's timer and apply
 * buttons. Data-bound clicks set up in onFindViews arrive in onClick.
 */
@RequiresPresenter(HomePartyPresenter.class)
public class AvRoomFragment extends RoomMvpFragment<RoomView, HomePartyPresenter> implements
        View.OnClickListener, MicEventListener, RoomView, PKBoardView.OnActionListener {
    /**
     * Read from the "is_room_min" argument in onInitArguments. When true, initiate asks
     * GiftValueMrg to refresh the room gift value once more.
     */
    private boolean isRoomMin;

    /**
     * Built lazily by onFaceBtnClick and set back to null when dismissed, so each open after a
     * dismiss builds a new dialog with the market face filter attached again.
     */
    private FaceSelectDialog emojiDialog = null;

    /**
     * Same lazy lifecycle as emojiDialog: built in onUserBanned and set to null by
     * onGiftDialogDismiss. While it still exists, a later onUserBanned call reuses it, and the uid
     * passed at construction is kept.
     */
    private GiftDialog giftDialog = null;
    /**
     * Created once, by the first showFirstChargeDialog call, with the image URL of the package
     * bean current at that moment. Later calls reuse that instance.
     */
    private FirstChargeDialog firstChargeDialog;
    /**
     * Created once by createPayDialog. Its listener turns the picked pay type into a
     * PaymentActivity launch.
     */
    private ChargeTypeDialog payTypeDialog;

    /**
     * Set from AuthModel in initiate and used by every on-mic and seat lookup in this class. It
     * stays 0 until initiate runs, so refresh methods that read it must not run before then.
     */
    private long myUid;
    /**
     * Assigned only when room info exists during initiate. A value of 0 makes syncGiftValueOwner
     * return early, and it is also the owner uid put into the follow-owner message and the rank
     * dialog.
     */
    private long roomOwnerUid;

    private MessageView messageView;//消息以及礼物消息列表
    private BottomView bottomView;//底部聊天、礼物、道具、设置列表
    private RelativeLayout inputLayout;
    private EditText inputEdit;
    private TextView inputSendButton;

    /**
     * Throttles text sending. onRoomOwnerChanged starts it, and showNotice and onSendMsgBtnClick
     * read its remaining text to decide the send button state. It is null before
     * setupSendHintHelper and after onDestroy, which is why every use null-checks it.
     */
    private CountdownHelper sendCountdownHelper;
    private MicroView microView;
    private PKBoardView pkBoardView;
    private AvRoomNobleWelcomeView nobleWelcomeView;
    private ViewStub nobleWelcomeStub;
    /**
     * Pushes ranking avatar URLs into refreshNobleAvatars. It is released and set to null in
     * onDestroy.
     */
    private RoomRankingHelper micListHelper;
    /**
     * Data-binding handle for the root layout, set in onFindViews. Many refresh methods use it
     * directly without null checks, so they assume the view exists.
     */
    private RoomDetailBinding binding;
    /**
     * The last close-screen flag this screen acted on. syncCloseScreenState compares it with the
     * room info, so clearing the message list and toggling the presenter only happen when the flag
     * actually changes.
     */
    private boolean isCloseScreen;

    //排麦
    private MicQueueDialog micQueueDialog;

    //PK排麦
    private PkMicQueueDialog pkQueueDialog;

    /**
     * Timer stub, inflated at most once by refreshMentoringTimer. bindMentoringView also records
     * the inflated view through the stub's inflate listener. The child views below are looked up
     * only after inflation and stay null until then, which is why the EventBus timer handlers and
     * onRoomRefresh null-check them.
     */
    private ViewStub mentoringTimerStub;
    private View mentoringTimerView;
    private ImageView countdownBgView;
    private ImageView clockIconView;
    private TextView mentoringTimeText;
    /**
     * Local copy of the game-mode state. enterGameMode and exitGameMode return early when it
     * already matches, so their view changes and RoomViewModel posts happen once per change.
     * refreshBottomAndMic, setupBannerPager and refreshMicVisibility read it to pick between the
     * game and normal layouts.
     */
    private boolean isGameMode = false;
    /**
     * Adapter position returned by appendMessage for the join-world message. -1 means no such
     * message has been appended, and the result for request code 301 is then ignored.
     */
    private int miniWorldMsgPosition = -1;

    // 软键盘收起时隐藏输入框
    private final KeyboardHeightWatcher.KeyboardCallback keyboardListener = new KeyboardHeightWatcher.KeyboardCallback() {
        @Override
        public void onKeyboardHidden(int height) {
            // Hiding the keyboard hides the whole input bar. Showing it is done by showNotice and
            // onSendMsgBtnClick, so onKeyboardShown does nothing.
            inputLayout.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardShown(int height) {
        }
    };

    /**
     * Stores the flag under "is_room_min", the same key onInitArguments reads with a default of
     * false. A fragment created without arguments therefore behaves as not minimized.
     */
    public static AvRoomFragment newInstance(boolean isMin) {
        AvRoomFragment fragment = new AvRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_room_min", isMin);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        super.onInitArguments(bundle);
        if (bundle != null) {
            isRoomMin = bundle.getBoolean("is_room_min", false);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_av_room_game;
    }

    /**
     * Binds the layout to mView and looks up the remaining widgets by id. This must run before
     * onSetListener and initiate, which use these fields without null checks. The lucky image and
     * the world button start hidden; refreshBottomAndMic and setWorldButtonVisible decide later
     * whether to show them.
     */
    @Override
    public void onFindViews() {
        binding = DataBindingUtil.bind(mView);
        // Setting the lifecycle owner lets bound values update while the fragment is active.
        // setClickListener routes every data-bound click in the layout to onClick below.
        binding.setLifecycleOwner(this);
        binding.setClickListener(this);
        messageView = mView.findViewById(R.id.message_view);
        bottomView = mView.findViewById(R.id.bottom_view);
        inputLayout = mView.findViewById(R.id.input_layout);
        inputEdit = mView.findViewById(R.id.input_edit);
        inputSendButton = mView.findViewById(R.id.input_send);
        binding.luckyImage.setVisibility(View.GONE);
        binding.ivToMiniWorld.setVisibility(View.GONE);
        microView = mView.findViewById(R.id.micro_view);
        pkBoardView = mView.findViewById(R.id.layout_pk_board);
        pkBoardView.setOnActionListener(this);
        nobleWelcomeStub = mView.findViewById(R.id.vs_avroom_noble_welcome);
        // A tap on a message's sender goes to onUserKicked, which opens that user's info card with
        // room menus. A game-invite tap goes to acceptGameInvite with the message and its game
        // info.
        messageView.setClickConsumer(this::onUserKicked);
        messageView.setOnClickListener((mid, gameInfo) -> acceptGameInvite(mid, gameInfo));
        // Restores the queue button look when the view is rebuilt during queuing mode. The
        // argument is the inverse of the manager's red-button flag, the same pairing
        // displayEmptyQueuingMic and displayNotEmptyQueuingMic use with true and false.
        if (AvRoomDataManager.get().isQueuingMicro()) {
            bottomView.setQueuingMicButtonBackground(!AvRoomDataManager.get().isShowQueuingMicRedButton());
        }
        messageView.setOnClick(new MessageView.OnMessageClickListener() {
            @Override
            public void onFollowClick(int index) {
                // Follows the room owner from the message at this index. The presenter receives
                // the index so the matching message can be marked as followed afterwards.
                getMvpPresenter().praiseUser(index, roomOwnerUid);
            }

            @Override
            public void onJoinWorldClick(int position) {
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                // Two guards: missing room info toasts that something went wrong, and a worldId of
                // 0 toasts that the room has no mini world. Otherwise the guest page opens with
                // request code 301, and onActivityResult handles that result.
                if (roomInfo == null) {
                    toast("发生了一些异常，请重新打开");
                    return;
                }
                if (roomInfo.getWorldId() == 0L) {
                    toast("当前房间没有小世界哦！！");
                    return;
                }
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE,
                        "进入小世界客态页:语音派对");
                MiniWorldGuestPageActivity.startFromRoom(AvRoomFragment.this,
                        String.valueOf(roomInfo.getWorldId()), 301);

            }

            @Override
            public void onUserClick(long uid) {
                //获取红包详细
                getDialogManager().showProgressWithFlag(mContext, false);
                // Fetches the red packet claim status for the tapped uid. The request is bound to
                // the fragment lifecycle, so its callbacks stop once the fragment is destroyed.
                // The progress dialog shown above is dismissed in handleClaimResult or onError.
                RedPacketModel.get().getRedPacketStatus(uid)
                        .compose(AvRoomFragment.this.bindToLifecycle())
                        .subscribe(new SingleObserver<ClaimRedpacketVo>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(ClaimRedpacketVo claimRedpacketVo) {
                                handleClaimResult(claimRedpacketVo);
                            }

                            private void handleClaimResult(ClaimRedpacketVo claim) {
                                if (claim == null) {
                                    return;
                                }
                                // Claim statuses 1 and 3 open the claim dialog, and 2 and 4 open
                                // the result dialog. Any other status opens nothing, but the
                                // progress is still dismissed below.
                                if (claim.getClaimRedpacketStatus() == 1 || claim.getClaimRedpacketStatus() == 3) {
                                    ReceivedRedPacketActivityDialog.start(getActivity(), claim);
                                } else if (claim.getClaimRedpacketStatus() == 2 || claim.getClaimRedpacketStatus() == 4) {
                                    ReceivedRedPacketResultActivityDialog.start(getActivity(), claim);
                                }
                                getDialogManager().dismissDialog();
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                                getDialogManager().dismissDialog();
                            }
                        });
            }

            @Override
            public void onTipClick() {
                openTopicDialog(false);
            }

        });
        mentoringTimerStub = (ViewStub) mView.findViewById(R.id.vs_avroom_mentoring_count_down_timer);
        // Routing the stub's inflate callback into bindMentoringView sets mentoringTimerView no
        // matter which caller inflates the stub.
        mentoringTimerStub.setOnInflateListener((inflate, view) -> bindMentoringView(inflate, view));
    }

    private void bindMentoringView(ViewStub inflate, View view) {
        mentoringTimerView = view;
    }

    /**
     * Wires the bottom bar, the send button and the room description. It also attaches the
     * keyboard watcher to the host activity, and keyboardListener hides the whole input bar
     * whenever the keyboard closes.
     */
    @Override
    public void onSetListener() {
        bottomView.setBottomViewListener(new RoomBottomViewListener());
        bottomView.setMagicBtnEnable(true);
        inputSendButton.setOnClickListener(this);
        // A tap on the description opens the topic dialog through onAllCleared, which grants edit
        // rights only to the owner or an admin.
        microView.findViewById(R.id.desc_layout).setOnClickListener(v -> onRoomDescClick(v));
        inputLayout.setOnTouchListener((v, event) -> onInputTouch(v, event));
        KeyboardHeightWatcher.attach(getActivity(), keyboardListener);
    }

    private void onRoomDescClick(View v) {
        onAllCleared();
    }

    /**
     * Touches that reach the input layout itself close the input: focus is cleared, the bar is
     * hidden and the keyboard is dismissed. Returning true consumes the touch so views underneath
     * do not react.
     */
    private boolean onInputTouch(View v, MotionEvent event) {
        inputEdit.clearFocus();
        inputLayout.setVisibility(View.GONE);
        KeyboardUtils.hideKeyboard(getActivity(), inputEdit);
        return true;
    }

    /**
     * Runs after onFindViews and onSetListener. It subscribes to chat-room events on the main
     * thread, captures the uids, runs the first round of refreshes, installs the long-click
     * handlers, subscribes to RxBus game and topic events, and finally sets up entrances and
     * helpers. Every subscription uses bindToLifecycle, so it ends at the lifecycle event matching
     * the one it started in.
     */
    @Override
    public void initiate() {
        IMNetEaseManager.get().getChatRoomEventObservable().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<RoomEvent>) event -> onRoomEvent(event));
        // Without RECORD_AUDIO permission, mIsNeedOpenMic is set to true. It is left unchanged
        // when it is already true or when permission is granted.
        if (!AvRoomDataManager.get().mIsNeedOpenMic) {
            if (!hasRecordPermission()) {
                AvRoomDataManager.get().mIsNeedOpenMic = true;
            }
        }
        // 获取自己的Uid
        myUid = AuthModel.get().getCurrentUid();
        // 房间信息
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // roomOwnerUid and the bound room info are filled only when room info exists. Otherwise
        // the owner uid stays 0 and later owner checks are skipped.
        if (roomInfo != null) {
            // 房主UID
            roomOwnerUid = roomInfo.getUid();
            binding.setRoomInfo(roomInfo);

        }
        // Seeds the local flag from the manager, so that syncCloseScreenState reacts only to later
        // changes carried in room update events.
        isCloseScreen = AvRoomDataManager.get().isCloseScreen();

        // myUid must be assigned before these refreshes, because all of them look up the user's
        // seat by myUid. refreshBottomAndMic also settles game mode and the mic adapter before the
        // mic button state is computed.
        refreshBottomAndMic();
        refreshMicBtnState();
        refreshQueuingMicButton();
        refreshPkState();

        microView.setOnMicroItemClickListener(this);
        microView.setOnLongMicroItemClickListener(new MicLongClickListener() {
            @Override
            public void onLongClick(int position) {
                // Long-pressing a seat puts "@nick " into the input through showNotice. A user
                // muted on the public screen gets a toast instead.
                if (AvRoomDataManager.get().isRoomMemberScreenMute(AuthModel.get().getCurrentUid() + "")) {
                    toast("你已被禁止公屏发言");
                    return;
                }
                // An empty seat makes requireNonNull throw, and a null member makes getNick throw.
                // The catch swallows both, so long-pressing an empty seat does nothing.
                try {
                    RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
                    String roomNick = Objects.requireNonNull(roomQueueInfo).getMChatRoomMember().getNick();
                    showNotice(roomNick);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        messageView.setOnLongMessageClick(new MessageView.OnLongMessageClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The row's tag holds the message it displays. For notifications the nick comes
                // from the notification source. For text and custom messages the local extension
                // is read first, and a non-empty remote extension overrides it. Invisible
                // characters are replaced in every case.
                ChatRoomMessage message = (ChatRoomMessage) v.getTag();
                String nick = null;
                if (message.getMsgType() == MsgTypeEnum.notification) {
                    ChatRoomNotification notification = message.getNotification();
                    if (notification != null) {
                        nick = InvisibleCharUtils.replaceInvisibleChars(notification.getSource().getNick());
                    }
                } else if (message.getMsgType() == MsgTypeEnum.text) {
                    Map<String, String> localExtension = message.getLocalExt();
                    if (localExtension != null && localExtension.size() > 0) {
                        nick = InvisibleCharUtils.replaceInvisibleChars(AppChatRoomExtensionHelper.getNick(localExtension));
                    }
                    Map<String, String> remoteExtension = message.getCustomInfo();
                    if (remoteExtension != null && remoteExtension.size() > 0) {
                        nick = InvisibleCharUtils.replaceInvisibleChars(AppChatRoomExtensionHelper.getNick(remoteExtension));
                    }
                } else if (message.getMsgType() == MsgTypeEnum.custom) {
                    Map<String, String> localExtension = message.getLocalExt();
                    if (localExtension != null && localExtension.size() > 0) {
                        nick = InvisibleCharUtils.replaceInvisibleChars(AppChatRoomExtensionHelper.getNick(localExtension));
                    }
                    Map<String, String> remoteExtension = message.getCustomInfo();
                    if (remoteExtension != null && remoteExtension.size() > 0) {
                        nick = InvisibleCharUtils.replaceInvisibleChars(AppChatRoomExtensionHelper.getNick(remoteExtension));
                    }
                }

                // Returns true, consuming the long press, only when a nick was found. With no nick
                // it returns false and the view handles the press itself.
                if (!TextUtils.isEmpty(nick)) {
                    if (AvRoomDataManager.get().isRoomMemberScreenMute(AuthModel.get().getCurrentUid() + "")) {
                        toast("你已被禁止公屏发言");
                    } else {
                        showNotice(nick);
                    }

                    return true;
                }
                return false;
            }
        });

        // Runs on re-entry into the same room, that is, not a first entry and not a different
        // room, when a cached queue snapshot exists. The presenter replays that snapshot so the
        // mic seats show again without waiting for new events.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && IMNetEaseManager.get().mCacheRoomQueueInfo != null
                && !AvRoomDataManager.get().isFirstEnterRoomOrChangeOtherRoom(AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
            getMvpPresenter().reconnectQueryMicInfo(IMNetEaseManager.get().mCacheRoomQueueInfo);
        }

        RxBus.getInstance()
                .toObservable(GameEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<GameEvent>) event -> onGameEvent(event));
        // End-of-AI-play events wait two seconds on the main thread before the presenter removes
        // the AI player.
        RxBus.getInstance()
                .toObservable(AiPlayEndEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .delay(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe((Consumer<AiPlayEndEvent>) event -> onAiPlayEnd(event));
        // Topic events always open the topic dialog read-only (manage=false), even for owners.
        RxBus.getInstance()
                .toObservable(RoomTopicEvent.class)
                .compose(bindToLifecycle())
                .subscribe((Consumer<RoomTopicEvent>) event -> onRoomTopicEvent(event));
        RxBus.getInstance()
                .toObservable(ChangeUserEvent.class)
                .compose(bindToLifecycle())
                .subscribe((Consumer<ChangeUserEvent>) event -> onChangeUser(event));
        // Change-game events open the game selector only outside CP rooms.
        RxBus.getInstance()
                .toObservable(ChangeGameEvent.class)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ChangeGameEvent>) event -> onChangeGame(event));

        // A minimized room that is shown again refreshes its gift value here. The same update also
        // runs on room-entry events in onRoomEvent.
        if (isRoomMin) {
            GiftValueMrg.get().updateRoomGiftValue(false);
        }

        //检查是否已关注房主
        syncGiftValueOwner();
        refreshWorldEntrance();
        //金宝箱
        setupGoldBoxEntrance();
        //姐化宝箱
        setupFlowerBoxEntrance();
        // The helpers are created last. Before this point sendCountdownHelper and micListHelper
        // are null, which showNotice, onSendMsgBtnClick and onDestroy allow for.
        setupMicListHelper();
        refreshFirstChargeBadge();
        setupSendHintHelper();
        // Shown once per install: the guide flag is disabled before the guide activity starts, so
        // a crash in the guide does not show it again.
        showGuideIfFirstRoom();
    }

    /**
     * Forwards the delayed event to the presenter, which removes the AI player from the room.
     */
    private void onAiPlayEnd(AiPlayEndEvent event) throws Exception {
        getMvpPresenter().kickAiPlayer(event);
    }

    private void onRoomTopicEvent(RoomTopicEvent event) throws Exception {
        openTopicDialog(false);
    }

    /**
     * Sends a sponsor-game message for the event's game info. It uses no fragment state, so it is
     * static.
     */
    private static void onChangeUser(ChangeUserEvent event) throws Exception {
        ImGameMode.get().sendRoomSponsorGameMsg(event.gameInfo);
    }

    private void onChangeGame(ChangeGameEvent event) throws Exception {
        if (!AvRoomDataManager.get().isCpRoom()) {
            showGameSelector();
        }
    }

    /**
     * Turns the "key_guide_first_room" flag off and then launches RoomGuideActvity, but only if
     * the flag was on.
     */
    private void showGuideIfFirstRoom() {
        if (GuideManager.isGuideEnabled("key_guide_first_room")) {
            GuideManager.disableGuide("key_guide_first_room");
            RoomGuideActvity.start(mContext);
        }
    }

    /**
     * Re-checks the first-charge badge after a room web view closes, because
     * refreshFirstChargeBadge does not open the dialog while that web view is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void roomWebViewFinish(RoomWebViewFinishEvent event) {
        if (event != null) {
            refreshFirstChargeBadge();
        }
    }

    /**
     * The badge is visible only when the event carries a package bean and its show type is
     * SHOW_BTN or SHOW_DIALOG. SHOW_DIALOG also opens the dialog, unless a room web view is
     * displayed. A null event, a missing bean or any other show type hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firstChargePackageEvent(FirstChargePackageEvent event) {
        if (event != null) {
            FirstChargePackageEvent.ShowType showType = event.getShowType();
            if (event.getFirstChargePackageBean() == null || (showType != FirstChargePackageEvent.ShowType.SHOW_BTN &&
                    showType != FirstChargePackageEvent.ShowType.SHOW_DIALOG)) {
                binding.redPacketView.setVisibility(View.GONE);
            } else {
                binding.redPacketView.setVisibility(View.VISIBLE);
                if (showType == FirstChargePackageEvent.ShowType.SHOW_DIALOG && !AvRoomDataManager.get().isShowRoomWebView()) {
                    showFirstChargeDialog();
                }
            }
        } else {
            binding.redPacketView.setVisibility(View.GONE);
        }
    }

    /**
     * The badge first follows whether a package bean exists. The need-dialog flag can then force
     * the badge visible and open the dialog, but not while the room web view is displayed.
     */
    private void refreshFirstChargeBadge() {

        if (AvRoomDataManager.get().getFirstChargePackageBean() != null) {
            binding.redPacketView.setVisibility(View.VISIBLE);

        } else {
            binding.redPacketView.setVisibility(View.GONE);
        }
        if (AvRoomDataManager.get().isNeedShowFirstChargeDialog() &&
                !AvRoomDataManager.get().isShowRoomWebView()) {
            binding.redPacketView.setVisibility(View.VISIBLE);
            showFirstChargeDialog();
        }
    }

    //设置姐化宝箱
    private void setupFlowerBoxEntrance() {
        if (AvRoomDataManager.get().getOpenFlowerBoxSwitchLevelNo()) {
            binding.jiaohuaSvga.setVisibility(View.GONE);
        } else {
            binding.jiaohuaSvga.setVisibility(View.GONE);
        }
        // Tapping the flower box entrance opens JiaoHuaActivity. The listener is attached whatever
        // visibility the view was given above.
        binding.jiaohuaSvga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JiaoHuaActivity.start(mContext);
            }
        });
    }

    //设置金宝箱
    private void setupGoldBoxEntrance() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getIsPermitRoom() == 1) {
            binding.qiqiuSvga.setVisibility(View.VISIBLE);
        } else {
            binding.qiqiuSvga.setVisibility(View.GONE);
        }
        binding.qiqiuSvga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoldBoxActivityNew.start(mContext);
            }
        });
    }

    /**
     * 设置发送提示帮助器
     */
    private void setupSendHintHelper() {
        // Ticks and finish are skipped while the input is hidden. showNotice and onSendMsgBtnClick read
        // getRemainingText when they show it again.
        sendCountdownHelper = new CountdownHelper(new CountdownHelper.CountdownListener() {
            @Override
            public void onCountdownTick(String remainingText) {
                if (inputLayout == null || inputLayout.getVisibility() != View.VISIBLE || inputSendButton == null) {
                    return;
                }
                inputSendButton.setEnabled(false);
                inputSendButton.setText(remainingText);
            }

            @Override
            public void onCountdownFinished() {
                if (inputLayout == null || inputLayout.getVisibility() != View.VISIBLE || inputSendButton == null) {
                    return;
                }
                inputSendButton.setEnabled(true);
                inputSendButton.setText(R.string.input_edit_send);
            }
        });
    }

    /**
     * The lambda runs each time the helper delivers a new list of avatar URLs.
     */
    private void setupMicListHelper() {
        micListHelper = new RoomRankingHelper(urls -> refreshNobleAvatars(urls));
    }

    /**
     * Fills up to three ranking avatars: index 0 goes to hotImageThree, index 1 to hotImageTwo and
     * index 2 to hotImageOne. A URL equal to "noble_hide" gets the hidden-noble placeholder, and
     * any other URL falls back to the default head. The default label shares the size-3 branch, so
     * a list of five URLs loads its first three.
     */
    private void refreshNobleAvatars(List<String> urls) {
        int size = urls.size();
        switch (size) {
            default:
            case 3:
                ImageLoader.loadFragmentImage(this, urls.get(0), binding.hotImageThree, TextUtils.equals(urls.get(0), "noble_hide") ? R.drawable.noble_secrect : R.drawable.default_user_head);
                ImageLoader.loadFragmentImage(this, urls.get(1), binding.hotImageTwo, TextUtils.equals(urls.get(1), "noble_hide") ? R.drawable.noble_secrect : R.drawable.default_user_head);
                ImageLoader.loadFragmentImage(this, urls.get(2), binding.hotImageOne, TextUtils.equals(urls.get(2), "noble_hide") ? R.drawable.noble_secrect : R.drawable.default_user_head);
                break;
            case 2:
                ImageLoader.loadFragmentImage(this, urls.get(0), binding.hotImageThree, TextUtils.equals(urls.get(0), "noble_hide") ? R.drawable.noble_secrect : R.drawable.default_user_head);
                ImageLoader.loadFragmentImage(this, urls.get(1), binding.hotImageTwo, TextUtils.equals(urls.get(1), "noble_hide") ? R.drawable.noble_secrect : R.drawable.default_user_head);
                break;
            case 1:
                ImageLoader.loadFragmentImage(this, urls.get(0), binding.hotImageThree, TextUtils.equals(urls.get(0), "noble_hide") ? R.drawable.noble_secrect : R.drawable.default_user_head);
                break;
        }
    }

    /**
     * Type 3 enters game mode and type 4 leaves it. Every other type is ignored, and the two mode
     * methods themselves ignore repeated calls.
     */
    private void onGameEvent(GameEvent event) {
        switch (event.getType()) {
            case 3:
                enterGameMode();
                break;
            case 4:
                exitGameMode();
                break;
            default:
                break;
        }
    }

    /**
     * Handles each chat-room event by its integer code; null events and unlisted codes are
     * ignored. Several branches repeat the same refresh sequence (rebinding room info, bottom and
     * mic refresh, PK state) so the views follow the latest AvRoomDataManager state. The
     * subscription in initiate already moves delivery to the main thread.
     */
    private void onRoomEvent(RoomEvent roomEvent) {
        if (roomEvent == null) return;
        int event = roomEvent.getEvent();
        switch (event) {
            case 1:
                Logger.i("进入房间事件");
                // For the event logged as entering the room: a CP room seats the user
                // automatically, the user's own info is fetched for the noble welcome, the screen
                // is refreshed, the mentoring timer is started or stopped, and the room gift value
                // is synced.
                requestFreeMicIfCp();
                UserModel.get()
                        .getUserInfoFromServer(myUid)
                        .compose(bindToLifecycle())
                        .subscribe(userInfo -> onUserInfoLoaded(userInfo));
                binding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
                refreshBottomAndMic();
                refreshRemoteMuteButton();
                refreshQueuingMicButton();
                refreshPkState();
                // The mentoring countdown starts only when the user came from mentoring and the
                // stored master uid equals the room owner uid. Every other entry posts a stop,
                // which hides any leftover timer.
                if (AvRoomDataManager.get().isFromMentoring() && Objects.equals(AvRoomDataManager.get().getMasterUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                    EventBus.getDefault().post(new MentoringStartCountingEvent());
                } else {
                    EventBus.getDefault().post(new MentoringStopCountingEvent());
                }
                // This branch passes true to setGiftValueEnabled; the 10 branch below passes false.
                if (listener != null) {
                    listener.setGiftValueEnabled(true);
                }

                //  同步房间礼物值和主播魅力值
                GiftValueMrg.get().updateRoomGiftValue(false);
                break;
            case 2:
                // Only the CHAT_ROOM_INVALID reason releases the message and mic views. Every
                // reason then closes the queue dialog, cancels this user's pending queue
                // application without waiting for the result, ends mentoring for non-owners, and
                // drops the account from any open queue dialog.
                ChatRoomKickOutEvent kickOutEvent = roomEvent.getReason();
                if (kickOutEvent != null
                        && kickOutEvent.getReason() == ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
                    clearMessagesAndMics();
                }

                // 清除排麦数据
                if (isMicQueueShowing()) {
                    micQueueDialog.dismiss();
                }
                if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                    MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid()).subscribe();
                }
                //离开房间退出连麦计时
                if (AvRoomDataManager.get().isFromMentoring() && !Objects.equals(AuthModel.get().getCurrentUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                    EventBus.getDefault().post(new MentoringStopCountingEvent());
                    AvRoomDataManager.get().setFromMentoring(false);
                }
                onQueueMemberChanged(roomEvent.getAccount());
                break;
            case 4:
            case 58:
                // Codes 4 and 58 follow the same path: the dragon bar is dropped, a toast is
                // shown, and the seats and bottom buttons are redrawn. Only the toast text differs
                // (kick_mic for 4, kick_mic_by_s_admin for 58).
                cleanDragonBar();
                if (event == 4) {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.kick_mic));
                } else {
                    ToastUtils.showToast(mContext.getResources().getString(R.string.kick_mic_by_s_admin));

                }
                refreshMicAdapterAndBottom();
                break;
            case 5:
                // When isOwner(account) holds, onMicUp seats the user at the event's position.
                // Otherwise the account is only removed from open queue dialogs.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    onMicUp(roomEvent.getMicPosition());
                } else {
                    onQueueMemberChanged(roomEvent.getAccount());
                }
                break;
            case 6:
                // The game pool and the CP room isomerism state are settled before onMicDown
                // redraws, so the seat views reflect the new occupancy.
                cleanupGameAndCpRoom();
                onMicDown(roomEvent.getMicPosition());
                break;
            case 7:
                refreshMicAdapterAndBottom();
                break;
            case 8:
                // Takes the member off the mic and removes them from the cached manager list and
                // the creator slot.
                removeMemberFromRoom(roomEvent.getAccount());
                break;
            case 9:
                // Besides the cleanup and redraw, an open PK queue dialog dismisses the invite
                // dialog it holds for this account.
                cleanupGameAndCpRoom();
                refreshAfterGame();
                PkMicQueueDialog pkMicQueueDialog = pkQueueDialog;
                if (pkMicQueueDialog != null && pkMicQueueDialog.isShowing()) {
                    String account = roomEvent.getAccount();
                    pkQueueDialog.dismissInviteDialog(account);
                }
                break;
            case 10:
                Logger.i("房间更新事件");
                binding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
                // Applies a changed close-screen flag before the views are refreshed. Unlike room
                // entry, this branch turns gift value display off.
                syncCloseScreenState();
                refreshBottomAndMic();
                refreshRemoteMuteButton();
                refreshQueuingMicButton();
                refreshPkState();
                if (listener != null) {
                    listener.setGiftValueEnabled(false);
                }
                break;
            case 11:
                binding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
                refreshBottomAndMic();
                refreshPkState();
                // For the account that isOwner matches, pending queue applications are cancelled.
                // Open queue dialogs are refreshed only if myIsInQueue is already false at this
                // moment; the cancellation itself is asynchronous and updates the dialogs in
                // onMicQueueCancelled and onPkQueueLeft.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    cancelQueuingOnExit();
                    if (AvRoomDataManager.get().isQueuingMicro() && !AvRoomDataManager.get().myIsInQueue && isMicQueueShowing()) {
                        micQueueDialog.refreshQueue();
                    }
                    if (AvRoomDataManager.get().isOpenPKMode() && !AvRoomDataManager.get().myIsInQueue && isPkQueueShowing()) {
                        pkQueueDialog.refreshQueue();
                    }
                    if (bottomView != null) {
                        bottomView.refreshQueuingMicButton();
                    }
                }
                break;
            case 12:
                binding.setRoomInfo(AvRoomDataManager.get().mCurrentRoomInfo);
                refreshBottomAndMic();
                refreshPkState();
                // Same redraw as the previous branch. For the matching account, both queue dialogs
                // and the queue button are refreshed without cancelling anything.
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount()) && isMicQueueShowing()) {
                    micQueueDialog.refreshQueue();
                }
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount()) && isPkQueueShowing()) {
                    pkQueueDialog.refreshQueue();
                }
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    if (bottomView != null) {
                        bottomView.refreshQueuingMicButton();
                    }
                }
                break;
            case 20:
            case 57:
                // Codes 20 and 57 only need the seats redrawn, for example for changed seat
                // content.
                microView.getAdapter().notifyDataSetChanged();
                break;
            case 24:
                // Replays the queue snapshot carried by the event. When the network is up and the
                // user is not on a mic, GiftValueMrg handles the reconnect with false.
                getMvpPresenter().reconnectQueryMicInfo(roomEvent.roomQueueInfo);
                if (NetworkUtils.isConnected(mContext)) {
                    if (!AvRoomDataManager.get().isOneselfOnMic()) {
                        GiftValueMrg.get().handleReconnect(false);
                    }
                }
                break;
            case 25:
                //拥挤下麦
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    // The dragon bar is cleared and the crowded-off toast shown only for the
                    // account that isOwner matches.
                    cleanDragonBar();
                    toast(R.string.crowded_down);
                }
                break;
            case 30:
                if (roomEvent.mRoomNobleMsgAttachment != null) {
                    // The welcome stub is inflated on first use and then reused. A ViewStub can
                    // only be inflated once, so this null check must stay.
                    if (nobleWelcomeView == null) {
                        nobleWelcomeView = (AvRoomNobleWelcomeView) nobleWelcomeStub.inflate();
                    }
                    nobleWelcomeView.showWelcome(roomEvent.mRoomNobleMsgAttachment.nobleInfo, roomEvent.mRoomNobleMsgAttachment.nick);
                }
                break;
            case 32:
                // The unmute toast appears only when the event account equals the current uid
                // written as a decimal string.
                if (TextUtils.equals(roomEvent.getAccount(),
                        String.valueOf(AuthModel.get().getCurrentUid()))) {
                    ToastUtils.showToast("你已被取消公屏禁言");
                }
                break;
            case 50:
                refreshPkState();
                break;
            case 51:
                if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                    // For the matching account, a tip about being embraced onto the mic is shown
                    // and any queue applications are withdrawn.
                    showEmbraceOnMicDialog(roomEvent.getMicPosition());
                } else {
                    onQueueMemberChanged(roomEvent.getAccount());
                }
                break;
            case 52:
                // The PK score board opens only while the current PK info exists and its status is
                // 2.
                if (PkModel.get().getCurPkInfo() != null &&
                        PkModel.get().getCurPkInfo().getPkStatus() == 2) {
                    new PkScoreBoardDialog(mContext).show();
                }
                break;
            case 55:
            case 56:
            case 59:
                onQueueMemberChanged(roomEvent.getAccount());
                break;
            case 64:
                // Clears the mentoring flag before posting the stop event, so a later
                // refreshMentoringTimer also keeps the timer hidden.
                AvRoomDataManager.get().setFromMentoring(false);
                EventBus.getDefault().post(new MentoringStopCountingEvent());
                break;
            default:
                break;
        }

    }

    /**
     * Super admins enter silently. For a noble whose entry is not hidden and who has no car info,
     * a noble entry message is sent, and once it succeeds the welcome banner is shown locally. The
     * subscription ends at DESTROY_VIEW and is also kept in mCompositeDisposable.
     */
    private void onUserInfoLoaded(UserInfo userInfo) throws Exception {
        if (SuperAdminUtil.isSuperAdmin()) {
            return;
        }
        if (userInfo != null && userInfo.getNobleInfo() != null) {
            if (!userInfo.getNobleInfo().isNobleEnterHide()) {
                if (userInfo.getCarInfo() == null) {
                    Disposable disposable = IMNetEaseManager.get().sendNobleInRoomMsgBySdk(userInfo.getNobleInfo(), userInfo.getNick(), userInfo.getUid())
                            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                            .subscribe(chatRoomMessage -> showNobleWelcome(userInfo, chatRoomMessage));
                    mCompositeDisposable.add(disposable);
                }
            }
        }
    }

    /**
     * Shows the welcome from the user's own noble info and nick, not from the returned message.
     * The stub is inflated once, as in event 30.
     */
    private void showNobleWelcome(UserInfo userInfo, ChatRoomMessage chatRoomMessage) throws Exception {
        if (nobleWelcomeView == null) {
            nobleWelcomeView = (AvRoomNobleWelcomeView) nobleWelcomeStub.inflate();
        }
        nobleWelcomeView.showWelcome(userInfo.getNobleInfo(), userInfo.getNick());
    }

    /**
     * Runs only in CP rooms and never for super admins. Integer.MIN_VALUE from findFreePosition
     * means there is no free seat, and then nothing is requested. The owner goes to position -1. A
     * guest goes to 0 when findFreePositionNoOwner returns 0, and otherwise only when
     * findFreePosition returned -1. Example: a guest with findFreePositionNoOwner 2 and
     * findFreePosition 1 gets no upMic call.
     */
    private void requestFreeMicIfCp() {
        //CP房进入房间默认上麦
        if (AvRoomDataManager.get().isCpRoom()) {
            if (SuperAdminUtil.isSuperAdmin()) {
                return;
            }
            int freeMicPosition = AvRoomDataManager.get().findFreePosition();
            if (freeMicPosition == Integer.MIN_VALUE) {
                return;
            }
            if (AvRoomDataManager.get().isRoomOwner()) {
                getMvpPresenter().upMic(-1, AuthModel.get().getCurrentUid() + "", false);
            } else {
                int micPosition = AvRoomDataManager.get().findFreePositionNoOwner();
                if (micPosition == 0) {
                    getMvpPresenter().upMic(micPosition, AuthModel.get().getCurrentUid() + "", false);
                } else {
                    if (freeMicPosition == -1) {
                        getMvpPresenter().upMic(freeMicPosition, AuthModel.get().getCurrentUid() + "", false);
                    }

                }
            }
        }
    }

    /**
     * The tip is shown only while the host activity is on top, but the queue cancellation below
     * runs either way.
     */
    private void showEmbraceOnMicDialog(int position) {
        if (ActivityUtils.isTopActivity(getBaseActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showTipDialog(getString(R.string.embrace_on_mic), true);
        }
        //上麦后取消排麦
        cancelQueuingOnExit();
    }

    /**
     * Posts a PKStateEvent only when visibility actually changes: create=true when the board was
     * GONE, false when it was VISIBLE. Repeated refreshes therefore post nothing. With PK on,
     * board data is loaded once if PkModel holds none, and any running dragon bar is given up.
     * Super admins never see the board, but the events are still posted.
     */
    private void refreshPkState() {
        if (AvRoomDataManager.get().isOpenPKMode()) {
            if (pkBoardView.getVisibility() == View.GONE) {
                PKStateEvent event = new PKStateEvent();
                event.setCreate(true);
                EventBus.getDefault().post(event);
            }
            pkBoardView.setVisibility(View.VISIBLE);
            if (PkModel.get().getCurPkInfo() == null) {
                // The load is kept in mCompositeDisposable instead of being bound to the
                // lifecycle, and a failure only toasts. The board is redrawn only on success.
                PkModel.get().loadPKDataByRoomId(AvRoomDataManager.get().getRoomUid()).subscribe(new SingleObserver<RoomPkData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(RoomPkData data) {
                        onPkDataLoaded(data);
                    }

                    private void onPkDataLoaded(RoomPkData data) {
                        pkBoardView.refreshView();
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
            } else {
                pkBoardView.refreshView();
            }
            setWorldButtonVisible(true);
            // PK mode and the dragon bar do not run together here: a running bar is given up and a
            // dragon notice is sent. refreshDragonButton below also hides the dragon layout
            // whenever PK mode is on.
            if (AvRoomDataManager.get().haveStartDragon) {
                ((AVRoomActivity) getActivity()).giveUpDragonBar()
                        .subscribe(s -> onDragonGiveUp(s));
            }
        } else {
            if (pkBoardView.getVisibility() == View.VISIBLE) {
                PKStateEvent event = new PKStateEvent();
                event.setCreate(false);
                EventBus.getDefault().post(event);
            }
            pkBoardView.setVisibility(View.GONE);
        }
        if (SuperAdminUtil.isSuperAdmin()) {
            pkBoardView.setVisibility(View.GONE);
        }
        refreshDragonButton();
    }

    /**
     * After the activity gives up the dragon bar, its controls are hidden and the presenter sends
     * a dragon notice.
     */
    private void onDragonGiveUp(String s) throws Exception {
        binding.clockIconView.setVisibility(View.INVISIBLE);
        binding.cancelDragon.setVisibility(View.INVISIBLE);
        getMvpPresenter().sendDragonNotice();
    }

    /**
     * Acts only when the room's close-screen flag differs from the one last seen, then records the
     * new value and tells the presenter. Missing room info leaves everything unchanged.
     */
    private void syncCloseScreenState() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (isCloseScreen != AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
                isCloseScreen = AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen();
                if (isCloseScreen) {
                    // 释放内存数据
                    AvRoomDataManager.get().chatRoomDataRelease(false);
                    binding.messageView.clearMessages();
                }
                getMvpPresenter().toggleChatScreen(isCloseScreen);
            }
        }
    }

    /**
     * Empties the bound message list. onClearScreenEvent pairs it with showRoomMessage to leave
     * only the first message.
     */
    public void refreshRoomMessages() {
        binding.messageView.clearMessages();
    }

    public void showRoomMessage(ChatRoomMessage msg) {
        binding.messageView.appendMessage(msg);
    }

    /**
     * An intent without ROOM_UID (read as 0) changes nothing. A different room uid releases the
     * message and mic views, and the same room keeps them.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long intentRoomId = intent.getLongExtra("ROOM_UID", 0L);
        if (intentRoomId == 0) {
            return;
        }
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (currentRoomInfo != null && intentRoomId != currentRoomInfo.getUid()) {
            clearMessagesAndMics();
        }
    }


    /**
     * Each resume re-reads the mic permission and engine state, and re-applies the mentoring
     * timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshMicBtnState();
        refreshMentoringTimer();
    }

    /**
     * Clears haveStartDragon before asking the activity to give up. A second call while that
     * request is still running therefore does nothing.
     */
    private void cleanDragonBar() {
        Logger.e("cleanDragonBar");
        if (AvRoomDataManager.get().haveStartDragon) {
            AvRoomDataManager.get().haveStartDragon = false;
            ((AVRoomActivity) getActivity()).giveUpDragonBar()
                    .subscribe(s -> onDragonGiveUpFailed(s));
        }
    }

    /**
     * Only hides the clock and cancel controls once give-up finishes. Unlike onDragonGiveUp, it
     * sends no dragon notice.
     */
    private void onDragonGiveUpFailed(String s) throws Exception {
        binding.clockIconView.setVisibility(View.INVISIBLE);
        binding.cancelDragon.setVisibility(View.INVISIBLE);
    }

    /**
     * Treats a null list as empty and drops activities whose entrance position is 2. The remaining
     * ones fill the banner with a bottom margin of 14.
     */
    @Override
    public void showActionDialog(List<ActionDialogInfo> infos) {
        List<ActionDialogInfo> dialogInfos = new ArrayList<>();
        if (infos == null) {
            infos = new ArrayList<>();
        }
        for (ActionDialogInfo info : infos) {
            //入口位置为2的活动不在这里显示
            if (info.getEntrancePosition() == 2) {
                continue;
            }
            dialogInfos.add(info);
        }
        setupBannerPager(binding.bannerPager, dialogInfos, 14);
    }

    /**
     * The banner starts INVISIBLE and stays so, with nothing attached, for an empty list or during
     * market checking. Otherwise it is shown unless game mode is on. Dot drawables become null
     * when there is only one item, which hides the indicator. Pages auto-play every 3000 ms with a
     * 500 ms transition.
     */
    public void setupBannerPager(RollPagerView bannerPager, List<ActionDialogInfo> infos, float px) {
        bannerPager.setVisibility(View.INVISIBLE);
        if (ListUtils.isEmpty(infos) || MarketVerifyModel.get().isMarketChecking()) {
            return;
        }
        if (!isGameMode) {
            bannerPager.setVisibility(View.VISIBLE);
        }
        boolean visible = infos.size() > 1;
        bannerPager.setHintView(new ColorDotHintView(mContext, Color.WHITE, mContext.getResources().getColor(R.color.color_66FFFFFF)) {
            @Override
            public Drawable createSelectedDrawable() {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(DensityUtil.dp2px(mContext, 2));
                gradientDrawable.setSize(DensityUtil.dp2px(mContext, 8), DensityUtil.dp2px(mContext, 4));
                return visible ? gradientDrawable : null;
            }

            @Override
            public Drawable createNormalDrawable() {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(mContext.getResources().getColor(R.color.color_66FFFFFF));
                gradientDrawable.setCornerRadius(DensityUtil.dp2px(mContext, 2));
                gradientDrawable.setSize(DensityUtil.dp2px(mContext, 4), DensityUtil.dp2px(mContext, 4));
                return visible ? gradientDrawable : null;
            }
        });
        ActionAdapter actionAdapter = new ActionAdapter(mContext, infos);
        bannerPager.setAdapter(actionAdapter);
        bannerPager.setPlayDelay(3000);
        bannerPager.setAnimationDurtion(500);
        actionAdapter.notifyDataSetChanged();
        actionAdapter.setListener(new ActionAdapter.OnActionClickListener() {
            @Override
            public void onDialogWebClick(String url) {
                Logger.t(TAG).d("onwebClick:" + url);
                // Each click shows a new web dialog in the fragment manager. The full-screen
                // variant below also records a banner statistic.
                WebDialogFragment.newInstance(url).show(getFragmentManager());
            }

            @Override
            public void onFullScreenWebClick(String url) {
                Logger.t(TAG).d("onwebClick:" + url);
                WebPageDialog.newInstance(url).show(getFragmentManager());
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_BANNER,"房间_banner");
            }
        });
        ViewPager viewPager = bannerPager.getViewPager();
        // Setting the offscreen limit to the item count keeps every banner page alive. The px
        // argument goes through dip2px, so callers pass dp values.
        viewPager.setOffscreenPageLimit(infos.size());
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, UIUtil.dip2px(mContext, px));
        viewPager.setLayoutParams(layoutParams);
    }

    /**
     * Releases both list views. It is used on invalid-room kick-out, on switching to another room
     * and in onDestroyView.
     */
    private void clearMessagesAndMics() {
        messageView.release();
        microView.release();
    }

    /**
     * The lucky image shows only outside market checking, when playing together is allowed, for
     * the owner or an admin, and never in CP rooms. Game mode is settled first so isGameMode is
     * current for the box or closeGameMode branch and for refreshMicVisibility at the end.
     */
    private void refreshBottomAndMic() {
        binding.luckyImage.setVisibility(!MarketVerifyModel.get().isMarketChecking() && AvRoomDataManager.get().isAllowedToPlayTogether() &&
                (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner())
                && !AvRoomDataManager.get().isCpRoom() ? View.VISIBLE : View.GONE);
        setWorldButtonVisible(true);
        refreshMicButtons();
        if (AvRoomDataManager.get().isOpenGame()) {
            enterGameMode();
        } else {
            exitGameMode();
        }
        if (microView.getAdapter() != null) {
            String type = microView.getAdapter().getTitle();
            // The adapter is swapped only when its title ("cp" or "normal") does not match the
            // room type. Refreshes within the same room type keep the existing adapter and just
            // notify it.
            if (AvRoomDataManager.get().isCpRoom()) {
                if (!type.equals("cp")) {
                    microView.bindAdapter(new CpMicAdapter(mContext));
                }
            } else {
                if (!type.equals("normal")) {
                    microView.bindAdapter(new MicAdapter(mContext));
                }
            }
            microView.getAdapter().notifyDataSetChanged();
            microView.updateRoomInfo();
        }
        if (!isGameMode) {
            checkBoxVisibility();
        } else {
            closeGameMode();
        }
        refreshMicVisibility();
    }

    /**
     * Only the banner pager is in the list: it becomes INVISIBLE in game mode and VISIBLE
     * otherwise.
     */
    private void refreshMicVisibility() {
        List<View> viewList = new ArrayList<>();
        viewList.add(binding.bannerPager);
        for (View view : viewList) {
            view.setVisibility(isGameMode ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Inflates the timer stub on first use, then finds the child views again on each call and
     * resets the countdown look (text size 16, countdown background). The timer shows only when
     * the master uid equals the room owner uid. A remaining time of 0 displays zero and reports
     * the mission. When the user did not come from mentoring, or room info is missing, both stub
     * and view are hidden.
     */
    private void refreshMentoringTimer() {
        if (AvRoomDataManager.get().isFromMentoring() && AvRoomDataManager.get().mCurrentRoomInfo != null) {
            if (mentoringTimerView == null) {
                mentoringTimerView = mentoringTimerStub.inflate();
            }
            mentoringTimeText = mentoringTimerView.findViewById(R.id.tv_time);
            mentoringTimeText.setTextSize(16);
            clockIconView = mentoringTimerView.findViewById(R.id.iv_clock);
            countdownBgView = mentoringTimerView.findViewById(R.id.iv_countdown_timer_bg);
            countdownBgView.setImageResource(R.drawable.mentoring_count_down_timer_bg);
            if (Objects.equals(AvRoomDataManager.get().getMasterUid(), AvRoomDataManager.get().mCurrentRoomInfo.getUid())) {
                mentoringTimerStub.setVisibility(View.VISIBLE);
                if (MentoringRelationshipModel.get().getMillisUntilFinished() == 0) {
                    mentoringTimeText.setText(TimeFormatUtils.formatMillis(0L, false));
                    getMvpPresenter().reportMentoringMission();
                }
            }
        } else {
            if (mentoringTimerStub != null) {
                mentoringTimerStub.setVisibility(View.GONE);
            }
            if (mentoringTimerView != null) {
                mentoringTimerView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows or hides the face and mic buttons, toggles chat input, and refreshes the game and
     * dragon buttons, all from whether myUid holds a seat.
     */
    public void refreshMicButtons() {
        boolean isOnMic = AvRoomDataManager.get().isOnMic(myUid);
        refreshDragonButton();
        if (isOnMic) {
            // 显示上麦相关按钮
            bottomView.showFaceAndMicButtons();
        } else {
            // 隐藏上麦相关按钮
            bottomView.hideFaceAndMicButtons();
        }
        bottomView.toggleChatInput(isOnMic);
        bottomView.refreshGameButton();
    }

    /**
     * Repeats refreshMicButtons step by step, then also syncs the speaker button with the engine's
     * remote-mute flag.
     */
    @Override
    public void onRoomUnmuted() {
        boolean isOnMic = AvRoomDataManager.get().isOnMic(myUid);
        refreshDragonButton();
        if (isOnMic) {
            // 显示上麦相关按钮
            bottomView.showFaceAndMicButtons();
        } else {
            // 隐藏上麦相关按钮
            bottomView.hideFaceAndMicButtons();
        }
        bottomView.toggleChatInput(isOnMic);
        bottomView.refreshGameButton();
        bottomView.setRemoteMuteOpen(!AudioEngineManager.get().isRemoteMute);
    }

    @Override
    public void showErrorToast(String message) {
        toast(message);
    }

    private void refreshWorldEntrance() {
        RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        // Mini world membership is checked only when the room belongs to a world (worldId not 0).
        if (currentRoom != null && currentRoom.getWorldId() != 0) {
            getMvpPresenter().checkInMiniWorld(currentRoom.getWorldId());
        }
    }

    /**
     * Skipped when the owner uid is unknown (0 or less) or the viewer is the owner. Otherwise the
     * presenter checks whether the owner is already praised.
     */
    private void syncGiftValueOwner() {
        if (roomOwnerUid <= 0) {
            return;
        }
        if (myUid == roomOwnerUid) {
            return;
        }
        getMvpPresenter().checkPraised(roomOwnerUid);
    }

    /**
     * Without room info the button is disabled and shown closed. In the audience role it is
     * enabled only when the user's own seat exists and is not muted, and it is always shown
     * closed. Otherwise a muted own seat disables it. Every other case enables it and shows it
     * open only when the engine is not muted and RECORD_AUDIO is granted; missing permission also
     * forces the engine to mute.
     */
    private void refreshMicBtnState() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(myUid);
        if (roomInfo != null) {
            if (AudioEngineManager.get().isAudienceRole) {
                bottomView.setMicBtnEnable(roomQueueInfo != null
                        && roomQueueInfo.mChatRoomMember != null
                        && myUid == roomQueueInfo.mChatRoomMember.getUserId()
                        && roomQueueInfo.mRoomMicInfo != null
                        && !roomQueueInfo.mRoomMicInfo.isMicMute());
                bottomView.setMicBtnOpen(false);
            } else {
                if (roomQueueInfo != null
                        && roomQueueInfo.mChatRoomMember != null
                        && myUid == roomQueueInfo.mChatRoomMember.getUserId()
                        && roomQueueInfo.mRoomMicInfo != null
                        && roomQueueInfo.mRoomMicInfo.isMicMute()) {
                    // 上麦中，并且已被闭麦，都处于不可说话状态
                    bottomView.setMicBtnEnable(false);
                    bottomView.setMicBtnOpen(false);
                } else {
                    // 其它可说话状态
                    bottomView.setMicBtnEnable(true);
                    if (AudioEngineManager.get().isMute) {
                        // 已处于静音状态
                        bottomView.setMicBtnOpen(false);
                    } else {
                        // Example: engine unmuted but permission revoked while paused. muteByFlag
                        // is false, so the engine is muted and the button shows closed, keeping
                        // button and engine in agreement.
                        boolean muteByFlag = hasRecordPermission();
                        if (!muteByFlag) {
                            AudioEngineManager.get().setMute(true);
                        }
                        bottomView.setMicBtnOpen(muteByFlag);
                    }
                }
            }
        } else {
            bottomView.setMicBtnEnable(false);
            bottomView.setMicBtnOpen(false);
        }
    }

    /**
     * The queue button shows in queuing mode or PK mode. A queue dialog whose mode has been
     * switched off is dismissed so it cannot act on a stale queue.
     */
    private void refreshQueuingMicButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.setQueuingMicButton(AvRoomDataManager.get().isQueuingMicro() || AvRoomDataManager.get().isOpenPKMode());
            if (!AvRoomDataManager.get().isQueuingMicro() && isMicQueueShowing()) {
                micQueueDialog.dismiss();
            }
            if (!AvRoomDataManager.get().isOpenPKMode() && isPkQueueShowing()) {
                pkQueueDialog.dismiss();
            }
        }
    }

    /**
     * Shows the speaker button as open when the engine is not remote-muted. Nothing changes while
     * room info is missing.
     */
    private void refreshRemoteMuteButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            bottomView.setRemoteMuteOpen(!AudioEngineManager.get().isRemoteMute);
        }
    }

    /**
     * Dismisses the queue dialog, drops the listener and releases the message and mic views before
     * calling super, while the views still exist.
     */
    @Override
    public void onDestroyView() {
        if (micQueueDialog != null) {
            micQueueDialog.dismiss();
        }
        listener = null;
        clearMessagesAndMics();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters first, so no handler runs during teardown. Then the send countdown is cancelled
     * and the ranking helper released, and both fields are set to null.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (sendCountdownHelper != null) {
            sendCountdownHelper.cancel();
            sendCountdownHelper = null;
        }
        if (micListHelper != null) {
            micListHelper.release();
            micListHelper = null;
        }
        super.onDestroy();
    }

    /**
     * Formats the remaining milliseconds with TimeFormatUtils. Events that arrive before the timer
     * view is inflated are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayMentoringCountDownTimer(MentoringCountingEvent event) {
        long millisUntilFinished = event.getMillisUntilFinished();
        if (mentoringTimeText != null) {
            mentoringTimeText.setText(TimeFormatUtils.formatMillis(millisUntilFinished, false));
        }
    }

    /**
     * Shows zero and reports the mission to the presenter. The report is sent even when the timer
     * view was never inflated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayMentoringCountDownTimerFinished(MentoringCountingFinishEvent event) {
        if (mentoringTimeText != null) {
            mentoringTimeText.setText(TimeFormatUtils.formatMillis(0L, false));
        }
        getMvpPresenter().reportMentoringMission();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideMentoringCountDownTimer(MentoringStopCountingEvent event) {
        if (mentoringTimerStub != null) {
            mentoringTimerStub.setVisibility(View.GONE);
        }
        if (mentoringTimerView != null) {
            mentoringTimerView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the flag in the manager so onFindViews can restore the same look after the view is
     * rebuilt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayEmptyQueuingMic(QueuingMicEmptyEvent event) {
        AvRoomDataManager.get().setShowQueuingMicRedButton(false);
        bottomView.setQueuingMicButtonBackground(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayNotEmptyQueuingMic(QueuingMicNotEmptyEvent event) {
        AvRoomDataManager.get().setShowQueuingMicRedButton(true);
        bottomView.setQueuingMicButtonBackground(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        ToastUtils.showMessage("发送失败，Lumo提醒您文明用语~");
    }

    /**
     * Empties the list, then appends the manager's first message content as the only message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClearScreenEvent(RoomClearScreenEvent event) {
        refreshRoomMessages();
        showRoomMessage(IMNetEaseManager.get().getFirstMessageContent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCharmEvent(UpdateCharmEvent event) {
        if (microView != null) {
            microView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Built on first use, then shown only when not already showing, so repeated taps open one
     * dialog.
     */
    private void showPayDialog() {
        if (payTypeDialog == null) {
            createPayDialog();
        }
        if (payTypeDialog != null && !payTypeDialog.isShowing()) {
            payTypeDialog.show();
        }
    }

    private void createPayDialog() {
        payTypeDialog = new ChargeTypeDialog(mContext);

        payTypeDialog.setListener(type -> {
            onPayTypePicked(type);
        });
    }

    /**
     * Type 1 maps to "wx" and every other type to "alipay". Without a cached login user the info
     * is fetched and the method returns without paying, so the user must pick again. The product
     * id comes from the current first-charge package bean.
     */
    private void onPayTypePicked(int type) {
        String payWay = type == 1 ? "wx" : "alipay";
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            UserModel.get().getUserInfoFromServer(AuthModel.get().getCurrentUid()).subscribe();
            return;
        }
        getDialogManager().showProgressWithFlag(mContext, false);
        PaymentActivity.start(getActivity(), payWay, AvRoomDataManager.get().getFirstChargePackageBean().getChargeProdId());
    }

    /**
     * Handles the data-bound clicks set in onFindViews, keyed by view id. Unknown ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_mini_world:
                // Opens the world guest page only when the room belongs to a world, then backs out
                // of the room screen.
                RoomInfo currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
                if (currentRoom != null && currentRoom.getWorldId() > 0) {
                    StatisticManager.Instance().onEvent(
                            StatisticsProtocol.Event.EVENT_MINI_WORLD_ROOM_BACK_TO_WORLD,
                            "语音房-回到小世界");
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_WORLD_VIEW_WORLD_PAGE,
                            "进入小世界客态页:语音派对");
                    MiniWorldGuestPageActivity.start(mContext, String.valueOf(currentRoom.getWorldId()));
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
                break;
            case R.id.v_first_charge:
                showFirstChargeDialog();
                break;
            case R.id.input_send:
                sendRoomInputMessage();
                break;
            case R.id.tv_room_desc:
                onAllCleared();
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_NOTICE, "房间_玩法");
                break;
            case R.id.contribute_list:
            case R.id.rl_room_hot_list_layout:
                // The statistic differs by room type. A rank dialog already attached under its tag
                // stops a second one from opening. If show throws IllegalStateException, the
                // dialog is added with commitAllowingStateLoss instead.
                if (AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_RANKING_LIST_CLICK, "房间榜");
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_RANKING, "房间_房内榜");
                }
                if (getChildFragmentManager().findFragmentByTag("dialog_fragment_room_rank") != null) {
                    return;
                }
                RoomRankDialogFragment rankFragment = RoomRankDialogFragment.newInstance(roomOwnerUid);
                try {
                    rankFragment.show(getChildFragmentManager(), "dialog_fragment_room_rank");
                } catch (IllegalStateException e) {
                    Logger.t(TAG).e(e, "roomRankDialogFragment show fail");
                    getChildFragmentManager().beginTransaction().add(rankFragment, "dialog_fragment_room_rank").commitAllowingStateLoss();
                }
                break;
            case R.id.play_together:
                // Ignored while a face animation is still playing. If the play-together face has
                // not loaded, a retry toast is shown.
                if (DynamicFaceModel.get().isShowingFace()) {
                    break;
                }
                FaceInfo faceInfo = DynamicFaceModel.get().getPlayTogetherFace();
                if (faceInfo != null) {
                    DynamicFaceModel.get().sendAllFace(faceInfo);
                } else {
                    toast("加载失败，请重试!");
                }
                break;
            case R.id.play_dragon:
                openDragonGame();
                break;
            case R.id.iv_dragon_start_button:

                // The start button does nothing once a dragon bar is running. play_dragon, by
                // contrast, clears a running bar through openDragonGame.
                if (AvRoomDataManager.get().haveStartDragon) {
                    return;
                }
                openDragonGame();
                break;
            //金蛋和金宝石
            case R.id.iv_treasure_box:
            case R.id.iv_treasure_box_cp:
                showTreasureBoxChooser();
                break;
            // Asks the activity to give up the dragon bar. onDragonGiveUpDone then hides its
            // controls and sends the notice.
            case R.id.cancel_dragon:
                ((AVRoomActivity) getActivity()).giveUpDragonBar()
                        .subscribe(s -> onDragonGiveUpDone(s));
                break;
            default:
                break;
        }
    }

    private void onDragonGiveUpDone(String s) throws Exception {
        binding.clockIconView.setVisibility(View.INVISIBLE);
        binding.cancelDragon.setVisibility(View.INVISIBLE);
        getMvpPresenter().sendDragonNotice();
    }

    /**
     * With no package bean the badge is hidden and nothing opens. The dialog is built once with
     * the image URL known at that time and reused afterwards.
     */
    private void showFirstChargeDialog() {
        if (AvRoomDataManager.get().getFirstChargePackageBean() == null) {
            binding.redPacketView.setVisibility(View.GONE);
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


    /**
     * Returns silently without room info and toasts when the public screen is closed. Otherwise
     * the trimmed text goes to the presenter, auto-scroll is turned on so the new message is
     * visible, and the input is cleared.
     */
    private void sendRoomInputMessage() {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            if (roomInfo.isCloseScreen()) {
                toast("房间公屏已关闭");
                return;
            }
        } else {
            return;
        }
        getMvpPresenter().sendTextMessage(inputEdit.getText().toString().trim());
        messageView.setNeedAutoScroll(true);
        inputEdit.setText("");
    }


    /**
     * Falls back to the plain treasure box activity when no fragment manager is available.
     */
    public void showTreasureBoxChooser() {
        if (getFragmentManager() != null) {
            ChooseBoxDialog chooseBoxDialog = new ChooseBoxDialog();
            chooseBoxDialog.setListener(type -> {
                onTreasureBoxChosen(type);
            });
            chooseBoxDialog.show(getFragmentManager(), "chooseTreasureBoxDialogFragment");
        } else {
            TreasureBoxActivity.start(getActivity());
        }
    }

    /**
     * Choice 0 opens the plain box and 1 the honour box. The statistic is recorded for any choice,
     * split by room type.
     */
    private void onTreasureBoxChosen(int type) {
        if (type == 0) {
            TreasureBoxActivity.start(getActivity());
        } else if (type == 1) {
            TreasureBoxHonourActivity.start(getActivity());
        }
        if (AvRoomDataManager.get().isCpRoom()) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_SMASH_EGG_CLICK, "砸蛋入口");
        } else {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_SMASH_EGG_CLICK, "砸蛋入口");
        }
    }

    /**
     * A null face list means faces are still loading, and a toast says so. The face with id 40 is
     * searched, and the last match wins. Without it nothing happens. A running dragon bar is
     * cleared; otherwise one is loaded, and its controls are shown on success.
     */
    private void openDragonGame() {
        List<FaceInfo> faceInfos = DynamicFaceModel.get().getFaceInfos();
        if (faceInfos == null) {
            toast("交友匹配正在准备");
            return;
        }
        FaceInfo faceInfo = null;
        for (FaceInfo info : faceInfos) {
            if (info.getId() == 40) {
                faceInfo = info;
            }
        }
        if (faceInfo == null) {
            return;
        }
        if (AvRoomDataManager.get().haveStartDragon) {
            getMvpPresenter().clearDragonBar()
                    .compose(bindToLifecycle())
                    .subscribe((s, throwable) -> onDragonError(s, throwable));
        } else {
            getMvpPresenter().loadDragonBar(faceInfo)
                    .compose(bindToLifecycle())
                    .subscribe(dragonBarInfo -> showDragonBar(dragonBarInfo));
        }
    }

    /**
     * Hides the dragon controls whether the clear call succeeded or failed. A failure is only
     * printed.
     */
    private void onDragonError(String s, Throwable throwable) throws Exception {
        if (throwable != null) {
            throwable.printStackTrace();
        }
        binding.clockIconView.setVisibility(View.INVISIBLE);
        binding.cancelDragon.setVisibility(View.INVISIBLE);
    }

    private void showDragonBar(DragonBarInfo dragonBarInfo) throws Exception {
        binding.clockIconView.setVisibility(View.VISIBLE);
        binding.cancelDragon.setVisibility(View.VISIBLE);
    }

    /**
     * -1 is Activity.RESULT_OK. Any other code is only logged, and each request-code branch below
     * still runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != -1) {
            Logger.e("onActivityResult: requestCode isn't RESULT_OK");
        }
        Logger.d((Object) ("onActivityResult: requestCode=" + requestCode));
        if (requestCode == 200) {  // 从邀请上麦页面返回，完成邀请上麦
            if (data != null && data.getExtras() != null) {
                long uid = data.getExtras().getLong("uid");
                String nick = data.getExtras().getString("nick");
                // A user cannot be invited to the mic while leave mode is on and the picked uid is
                // the room uid. The position defaults to Integer.MIN_VALUE when it is missing, and
                // the invite is then dropped.
                if (AvRoomDataManager.get().isLeaveMode() && uid == AvRoomDataManager.get().getRoomUid()) {
                    ToastUtils.showToast(getString(R.string.tips_close_leave_mode_first));
                    return;
                }
                int position = data.getExtras().getInt("position", Integer.MIN_VALUE);
                if (position == Integer.MIN_VALUE) {
                    return;
                }
                getMvpPresenter().inviteUpMic(new BaseInfo(uid, nick), position);
            }
        } else if (requestCode == 100) {
            if (data != null) {
                // Forwards the picked target uid and session type (default 1) so the room share
                // message is sent there.
                String uid = data.getStringExtra("EXTRA_TARGET_UID");
                int sessionType = data.getIntExtra("EXTRA_SESSION_TYPE", 1);
                IMNetEaseManager.get().sendSharingRoomMessage(sessionType, uid);
            }
        } else if (requestCode == 301) {
            if (miniWorldMsgPosition == -1) {
                return;
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_JOIN_MINI_WORLD_FROM_ROOM, "语音房-加入小世界");
            messageView.markJoined(miniWorldMsgPosition);
        } else if (requestCode == 1000) {
            // Payment result: codes 0 and 9000 hide the first-charge badge and refresh the wallet.
            // -103 starts polling the union pay result. 10108 offers real-name certification, and
            // 30006 offers adding a bank card. Anything else toasts the message and refreshes the
            // wallet.
            getDialogManager().dismissDialog();
            if (data != null && data.getExtras() != null) {
                PaymentResult payResult = data.getParcelableExtra("key_pay_result");
                if (payResult != null) {
                    int code = AccountUtils.parseCode(payResult.getCode());
                    switch (code) {
                        case 0:
                        case 9000:
                            binding.redPacketView.setVisibility(View.GONE);
                            PayModel.get().getWalletInfo().compose(bindToLifecycle()).subscribe();
                            break;
                        case -103:
                            queryUnionAlipayResult();
                            break;
                        case 10108://实名认证
                            getDialogManager().showDialogWithTitle(getString(R.string.tips_need_to_certification), getString(R.string.go_to_certification), new DialogManager.DialogCallbackAdapter() {
                                @Override
                                public void onOk() {
                                    CommonWebViewActivity.start(getActivity(), UriProvider.getTutuRealNamePage());
                                }
                            });
                            break;
                        case 30006:
                            getDialogManager().showDefaultOkCancel(getString(R.string.tips_need_bind_bank_card_first), new DialogManager.DialogCallbackAdapter() {
                                @Override
                                public void onOk() {
                                    AddBankCardAgreementActivity.start(getActivity());
                                }
                            });
                            break;
                        default:
                            toast(payResult.getMsg());
                            PayModel.get().getWalletInfo().compose(bindToLifecycle()).subscribe();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Without a record id, or when AliPayModel is not in union mode, the dialog is simply
     * dismissed. Otherwise the result is polled on io up to five times, one second apart and
     * starting at once. Only codes 200 and 30014 pass the filter. A passing result goes to onNext;
     * if the polls run out it ends in onComplete, and if five seconds pass with nothing passing it
     * ends in onError.
     */
    private void queryUnionAlipayResult() {
        if (TextUtils.isEmpty(AliPayModel.get().getRecordId()) || !AliPayModel.get().isUnionAliPay()) {
            getDialogManager().dismissDialog();
            return;
        }
        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay");
        if (getDialogManager().isDialogShowing()) {
            getDialogManager().dismissDialog();
        }
        getDialogManager().showProgress(mContext, getString(R.string.tips_querying_payment_result));
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(5)
                .subscribeOn(Schedulers.io())
                .flatMap((Function<Long, ObservableSource<ServiceResult<String>>>) aLong -> queryAliPayResult(aLong))
                .observeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<ServiceResult<String>>) serviceResult -> isPaySuccess(serviceResult))
                .timeout(5L, TimeUnit.SECONDS)
                .subscribe(new Observer<ServiceResult<String>>() {
                    // Kept so onNext can remove this subscription from mCompositeDisposable once a
                    // result has arrived.
                    private Disposable queryDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        queryDisposable = d;
                        if (mCompositeDisposable != null) {
                            mCompositeDisposable.add(d);
                        }
                        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onSubscribe");
                    }

                    @Override
                    public void onNext(ServiceResult<String> serviceResult) {
                        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onNext");
                        getDialogManager().dismissDialog();
                        if (mCompositeDisposable != null && queryDisposable != null) {
                            mCompositeDisposable.remove(queryDisposable);
                        }
                        PayModel.get().getWalletInfo().subscribe();
                        if (serviceResult != null) {
                            toast(serviceResult.getMessage());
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

                    @Override
                    public void onComplete() {
                        Logger.t("ChargeAcitivity").d("queryingPaymentResultForUnionAlipay_onComplete");
                        getDialogManager().dismissDialog();
                        toast("未查询到支付结果，请在金币账单查看");
                    }
                });
    }

    /**
     * The tick value is not used; each tick queries the same record id again.
     */
    private static ObservableSource<ServiceResult<String>> queryAliPayResult(Long aLong) throws Exception {
        return AliPayModel.get().getUmsPayResult(AliPayModel.get().getRecordId()).toObservable();
    }

    /**
     * Example: a result with code 30014 passes just as 200 does, so the user sees its message,
     * while a 500 is filtered out and polling continues.
     */
    private static boolean isPaySuccess(ServiceResult<String> serviceResult) throws Exception {
        return serviceResult.getCode() == 200 || serviceResult.getCode() == 30014;
    }

    /**
     * Redraws the mic buttons, the mic state and the seats after a game event changes seat
     * occupancy.
     */
    void refreshAfterGame() {
        refreshMicButtons();
        refreshMicBtnState();
        microView.getAdapter().notifyDataSetChanged();
    }

    /**
     * The engine is muted and mIsNeedOpenMic set to true before the presenter's upMic call, so the
     * user always joins muted. The tip appears only while the host activity is on top.
     */
    void onMicUp(int position) {
        // 默认设置为禁麦，当上麦后自行去打开
        AudioEngineManager.get().setMute(true);
        AvRoomDataManager.get().mIsNeedOpenMic = true;
        refreshMicBtnState();
        getMvpPresenter().upMic(position, String.valueOf(AuthModel.get().getCurrentUid()), true);
        if (ActivityUtils.isTopActivity(getBaseActivity())) {
            ((BaseMvpActivity) getActivity()).getDialogManager().showTipDialog(getString(R.string.embrace_on_mic), true);
        }
        //上麦后取消排麦
        cancelQueuingOnExit();
    }

    /**
     * -1 is ignored, as the log line notes for the owner's seat. Other positions refresh the
     * buttons and the mic state, then drop the seat's dragon bar before redrawing.
     */
    void onMicDown(int position) {
        if (position == -1) {
            Logger.t(TAG).d((Object) "onDownMicro in OnwerMic, exe return.");
            return;
        }
        //隐藏上麦相关按钮
        refreshMicButtons();
        // 禁麦按钮的刷新
        refreshMicBtnState();
        microView.removeDragonBar(position);
        microView.getAdapter().notifyDataSetChanged();
    }

    void refreshMicAdapterAndBottom() {
        microView.getAdapter().notifyDataSetChanged();
        refreshMicBtnState();
        bottomView.refreshQueuingMicButton();
    }

    /**
     * The game pool is removed without waiting for the result. For a CP room owner, a free seat
     * above 0 removes the isomerism entry. With no seat above 0 the entry is added, but only for
     * rooms without a limit type or password. Example: findFreePosition returns Integer.MIN_VALUE
     * in an open room, so addIsomerism is called.
     */
    private void cleanupGameAndCpRoom() {
        if (GameModel.get().needRemovePool()) {
            GameModel.get().removePool(GameModel.get().getGameId()).subscribe();
        }

        if (AvRoomDataManager.get().isCpRoom() && AvRoomDataManager.get().isRoomOwner()) {
            int freePosition = AvRoomDataManager.get().findFreePosition();
            if (freePosition > 0) {
                AvRoomModel.get().removeIsomerism().subscribe();
            } else {
                //  房间位都占满，排除有密码和限制类型的房间
                if (TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getLimitType()) &&
                        TextUtils.isEmpty(AvRoomDataManager.get().mCurrentRoomInfo.getRoomPwd())) {
                    AvRoomModel.get().addIsomerism().subscribe();
                }
            }
        }
    }

    /**
     * Re-reads the mic button state and shows the kick_mic toast.
     */
    @Override
    public void onLeaveRoom() {
        refreshMicBtnState();
        toast(R.string.kick_mic);
    }

    /**
     * Builds the seat menu for managers. Non-owners get an up-mic entry first, then come invite,
     * lock (left out in PK mode) and forbid. The lock label depends on the current lock state and
     * on whether queuing mode applies to this seat; position -1 never counts as a queue seat.
     */
    @Override
    public void onMicUpdated(final RoomMicInfo roomItemInfo, final int micPosition, final long
            micUid) {
        boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner();
        List<DialogButton> dialogButtons = new ArrayList<>(isRoomOwner ? 3 : 4);
        DialogButton upMic = new DialogButton("上麦", true, () -> {
            upMicWithPermission(micPosition, micUid);
        });

        DialogButton kickDownBtn = new DialogButton(getString(R.string.embrace_up_mic), true, () -> {
            inviteToMic(micPosition);
        });
        DialogButton forbidMicBtn = new DialogButton(getString(roomItemInfo.isMicMute() ? R.string.no_forbid_mic : R.string.forbid_mic), true, () -> {
            toggleMicMute(roomItemInfo, micPosition);
        });
        boolean isQueue = AvRoomDataManager.get().isQueuingMicro() && micPosition != -1;
        DialogButton lockBtn = new DialogButton(getString(roomItemInfo.isMicLock() ? (isQueue ? R.string.unlock_mic_queue : R.string.unlock_mic) :
                (isQueue ? R.string.lock_mic_queue : R.string.lock_mic)), true, () -> {
            toggleMicLock(roomItemInfo, micPosition);
        });
        if (!isRoomOwner) {
            dialogButtons.add(upMic);
        }
        dialogButtons.add(kickDownBtn);
        if (!AvRoomDataManager.get().isOpenPKMode()) {
            dialogButtons.add(lockBtn);
        }
        dialogButtons.add(forbidMicBtn);
        getDialogManager().showPopupDialogByIndex(dialogButtons, R.layout.layout_common_popup_dialog_room);
    }

    /**
     * Goes through onMicUserUpdate with isSelfAction false, so the permission check runs before
     * the presenter is called.
     */
    private void upMicWithPermission(int micPosition, long micUid) {
        onMicUserUpdate(micPosition, micUid, false);
    }

    private void inviteToMic(int pos) {
        RoomInviteActivity.openActivity(getActivity(), pos);
    }

    /**
     * A muted seat is reopened. Otherwise operateRoom is called with 3 before closeMic;
     * toggleMicLock does the same with 2 before lockMic.
     */
    private void toggleMicMute(RoomMicInfo roomItemInfo, int micPosition) {
        if (roomItemInfo.isMicMute()) {
            getMvpPresenter().openMic(micPosition);
        } else {
            getMvpPresenter().operateRoom(3);
            getMvpPresenter().closeMic(micPosition);
        }
    }

    /**
     * Before locking a seat, the game pool is removed when GameModel says it needs to be.
     * Unlocking skips that step.
     */
    private void toggleMicLock(RoomMicInfo roomItemInfo, int micPosition) {
        if (roomItemInfo.isMicLock()) {
            getMvpPresenter().unlockMic(micPosition);
        } else {
            if (GameModel.get().needRemovePool()) {
                GameModel.get().removePool(GameModel.get().getGameId()).subscribe();
            }
            getMvpPresenter().operateRoom(2);
            getMvpPresenter().lockMic(micPosition);
        }
    }

    @Override
    public void onRoomInit() {
        // Both the view and its adapter are null-checked because the presenter can call this
        // before the first adapter is bound.
        if (microView != null && microView.getAdapter() != null) {
            microView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns when the seat is empty or its uid is 0 or less. The owner, admins, super admins, or
     * a seat for which isOwner(micUid) holds open the user card through onUserKicked, with
     * position -1 in leave mode mapped to the room owner's uid. Everyone else gets the gift dialog
     * through onUserBanned.
     */
    @Override
    public void onMicOpened(int position) {
        RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        if (queueInfo == null || queueInfo.mChatRoomMember == null) {
            return;
        }
        long micUid = queueInfo.mChatRoomMember.getUserId();
        if (micUid <= 0) {
            return;
        }
        boolean isAdmin = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin() || SuperAdminUtil.isSuperAdmin() || AvRoomDataManager.get().isOwner(micUid);
        if (isAdmin) {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo != null) {
                boolean isLeaveMode = roomInfo.isLeaveMode();
                if (isLeaveMode && position == -1) {
                    micUid = roomInfo.getUid();
                }
            }
            onUserKicked(micUid);
        } else {
            onUserBanned(micUid);
        }
    }

    /**
     * Forwards the seat tap to the presenter and records the seat statistic.
     */
    @Override
    public void onMicClosed(int position) {
        getMvpPresenter().clickMicPosition(position);
        StatisticManager.Instance().onEvent(
                StatisticsProtocol.Event.EVENT_ROOM_SEAT1,
                "房间_麦位"
        );
    }

    @Override
    public void onMicLocked(int position) {
        getMvpPresenter().unlockMic(position);
    }

    /**
     * Looks the seat up twice, once for the uid and once for the nick. A rank dialog already
     * attached under the tag is removed first so only one is shown. If show throws, a new instance
     * is added with commitAllowingStateLoss.
     */
    @Override
    public void onMicUnlocked(int position) {
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        long micUid = Objects.requireNonNull(roomQueueInfo).getMChatRoomMember().getUserId();
        RoomQueueInfo roomQueueInfo1 = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position);
        String roomNick = Objects.requireNonNull(roomQueueInfo1).getMChatRoomMember().getNick();
        if (getChildFragmentManager().findFragmentByTag("MicPersonContributeDialogFragment") != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("MicPersonContributeDialogFragment")).commitAllowingStateLoss();
        }
        try {
            RoomRankDialog.newInstance(micUid, roomNick).show(getChildFragmentManager(), "MicPersonContributeDialogFragment");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(RoomRankDialog.newInstance(micUid, roomNick), "MicPersonContributeDialogFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Owners and admins get the editor, and everyone else the read-only notice.
     */
    @Override
    public void onAllCleared() {
        boolean manage = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin();
        openTopicDialog(manage);
    }

    /**
     * Returns without room info. Managers and super admins go to the title editor with the current
     * description and introduction. Others see a notice fragment added with
     * commitAllowingStateLoss, so it survives being opened after state is saved.
     */
    private void openTopicDialog(boolean manage) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        if (manage || SuperAdminUtil.isSuperAdmin()) {
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_SET_TOPIC_CLICK, "设置房间话题");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_SET_TOPIC_CLICK, "设置房间话题");
            }
            RoomTitleEditActivity.startForResult(getActivity(),
                    roomInfo.getRoomDesc(),
                    roomInfo.getIntroduction());
        } else {
            DialogFragment rdf = RoomNoticeDialogFragment.newInstance(roomInfo.getRoomDesc(), roomInfo.getIntroduction());
            getActivity().getSupportFragmentManager().beginTransaction().add(rdf, "roomTitle").commitAllowingStateLoss();
        }
    }

    /**
     * Only managers can use the timer. PK status 3 offers to restart PK; any other state,
     * including missing PK info, offers to begin.
     */
    @Override
    public void onTimerClick(final PKBoardView.TimerCallback callback) {
        if (!AvRoomDataManager.get().isManager()) {
            return;
        }
        if (PkModel.get().getCurPkInfo() != null && PkModel.get().getCurPkInfo().getPkStatus() == 3) {
            getDialogManager().showOkDialog("是否再次开始PK？", () -> toPkAgain(callback));
        } else {
            getDialogManager().showOkDialog("当前正在准备阶段，是否确认准备开始PK？", () -> beginPkAction(callback));
        }
    }

    /**
     * The timer stays disabled while the request runs and is re-enabled on success or error, so it
     * cannot be fired twice. Only success redraws the board.
     */
    private void toPkAgain(PKBoardView.TimerCallback callback) {
        callback.onTimerDisabled();
        PkModel.get().toPKAgain().subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(String s) {
                onPkAgainResult(s);
            }

            private void onPkAgainResult(String s) {
                callback.onTimerEnabled();
                pkBoardView.refreshView();
                toast(s);
            }

            @Override
            public void onError(Throwable e) {
                callback.onTimerEnabled();
                toast(e.getMessage());
            }
        });
    }

    /**
     * Same disable, request, re-enable pattern as toPkAgain, but calls beginPK.
     */
    private void beginPkAction(PKBoardView.TimerCallback callback) {
        callback.onTimerDisabled();
        PkModel.get().beginPK().subscribe(new SingleObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuccess(String s) {
                onBeginPkResult(s);
            }

            private void onBeginPkResult(String s) {
                callback.onTimerEnabled();
                pkBoardView.refreshView();
                toast(s);
            }

            @Override
            public void onError(Throwable e) {
                callback.onTimerEnabled();
                toast(e.getMessage());
            }
        });
    }

    @Override
    public void onPkEnded() {
        // The result dialog receives PkModel's current PK info as it is at this moment.
        new PkResultDialog(mContext, PkModel.get().getCurPkInfo()).show();
    }

    /**
     * Builds a new PK queue dialog on every call and overwrites the field. Joining is refused
     * while already on a mic, and leaving asks for confirmation first. Request disposables belong
     * to the dialog through addDisposable, so they are not tied to this fragment.
     */
    @Override
    public void onApplyForMic() {
        pkQueueDialog = new PkMicQueueDialog(mContext);
        pkQueueDialog.setListener(new PkMicQueueDialog.QueueListener() {
            @Override
            public void onShareRoom(PkMicQueueDialog dialog) {
                dialog.dismiss();
                if (listener != null) {
                    listener.showShareDialog();
                }
            }

            @Override
            public void onJoinTeam(PkMicQueueDialog dialog, int team) {
                long uid = AuthModel.get().getCurrentUid();
                if (AvRoomDataManager.get().isOnMic(uid)) {
                    toast("已经在麦上不需要报名啦~");
                    return;
                }
                PkModel.get().joinPKMicQueue(team).subscribe(new SingleObserver<PKRespQueuingMicListInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        dialog.addDisposable(d);
                    }

                    @Override
                    public void onSuccess(PKRespQueuingMicListInfo pkRespQueuingMicListInfo) {
                        onPkQueueResult(pkRespQueuingMicListInfo);
                    }

                    private void onPkQueueResult(PKRespQueuingMicListInfo queueInfo) {
                        dialog.showQueueInfo(queueInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });
            }

            @Override
            public void onLeaveQueue(PkMicQueueDialog dialog) {
                getDialogManager().showOkCancelWithFlag("取消报名后再次报名需要重新排麦哦！\n确认取消报名吗？", true, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        PkModel.get()
                                .leavePKMicQueue()
                                .subscribe(new SingleObserver<PKRespQueuingMicListInfo>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        dialog.addDisposable(d);
                                    }

                                    @Override
                                    public void onSuccess(PKRespQueuingMicListInfo info) {
                                        onPkQueueResult(info);
                                    }

                                    private void onPkQueueResult(PKRespQueuingMicListInfo info) {
                                        dialog.showQueueInfo(info);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        toast(e.getMessage());
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        pkQueueDialog.show();
    }

    /**
     * Each call creates a new dialog. A picked game goes to startSelectedGame.
     */
    private void showGameSelector() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game, "多人房点击游戏选择面板按钮");
        GameSelectDialog dialog = new GameSelectDialog(mContext, false);
        dialog.setListener(gameInfo -> startSelectedGame(gameInfo));
        dialog.show();
    }

    /**
     * Sponsors the game only when ImGameMode.get().getRoomTime() is 0. Otherwise it toasts the
     * per-ImGameMode.gameFrequency-seconds limit.
     */
    private static void startSelectedGame(GameInfo info) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_choice, "选择游戏" + info.getGameName());
        if (ImGameMode.get().getRoomTime() == 0) {
            ImGameMode.get().sendRoomSponsorGameMsg(info);
        } else {
            ToastUtils.showToast(ImGameMode.gameFrequency + "秒内只能发起一次哦");
        }
    }

    /**
     * The prompt text follows the current gameModel flag, and OK asks the server to switch to the
     * opposite mode.
     */
    private void confirmGameModeSwitch() {
        getDialogManager().showOkCancelWithFlag(AvRoomDataManager.get().gameModel ? "确定不再玩一会儿？?" :
                        "即将开启快玩模式，你准备好了吗？",
                true, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        changeGameModel(!AvRoomDataManager.get().gameModel);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Hides the PK and red packet images, makes the banner INVISIBLE and pauses music when the
     * player state is 1. The dragon button is re-evaluated last.
     */
    private void closeGameMode() {
        binding.pkImage.setVisibility(View.GONE);
        binding.redPacketImage.setVisibility(View.GONE);
        setMicsVisibility(View.INVISIBLE);
        if (PlayerModel.get().getState() == 1) {
            PlayerModel.get().pause();
        }
        refreshDragonButton();
        binding.redPacketImage.setVisibility(View.GONE);

    }

    /**
     * Applies the given visibility to the banner pager, the only view in the list.
     */
    private void setMicsVisibility(int invisible) {
        List<View> viewList = new ArrayList<>();
        viewList.add(binding.bannerPager);
        for (View view : viewList) {
            view.setVisibility(invisible);
        }
    }

    /**
     * The box check result arrives later and sets both images. The banner becomes visible and the
     * dragon button is re-evaluated at once.
     */
    private void checkBoxVisibility() {
        BoxSwitchChecker.shouldHideBox()
                .subscribe((Consumer<Boolean>) shouldHide -> onTreasureStatus(shouldHide),
                        (Consumer<Throwable>) e -> onTreasureError(e));
        setMicsVisibility(View.VISIBLE);
        refreshDragonButton();
    }

    private void onTreasureStatus(Boolean shouldHide) throws Exception {
        if (shouldHide != null && !shouldHide) {
            if (AvRoomDataManager.get().isCpRoom()) {
                binding.pkImage.setVisibility(View.GONE);
                binding.redPacketImage.setVisibility(View.GONE);
            } else {
                binding.pkImage.setVisibility(View.GONE);
                binding.redPacketImage.setVisibility(View.GONE);
            }
        } else {
            binding.pkImage.setVisibility(View.GONE);
            binding.redPacketImage.setVisibility(View.GONE);
        }
    }

    private void onTreasureError(Throwable e) throws Exception {
        binding.pkImage.setVisibility(View.GONE);
        binding.redPacketImage.setVisibility(View.GONE);
    }

    /**
     * Nothing happens without room info. The server switch comes first, and only on success is the
     * change broadcast and applied locally. Failures just toast.
     */
    private void changeGameModel(final boolean isOpen) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) return;
        GameModel.get().changeGameModel(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), isOpen)
                .compose(bindToLifecycle())
                .subscribe(new BeanObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        onGameModelChanged((String) result);
                    }

                    @Override
                    public void onErrorMsg(String msg) {
                        toast(msg);
                    }

                    private void onGameModelChanged(String result) {
                        if (isOpen) {
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.roomcp_game_open_click, "游戏面板启动");
                            GameModel.get().sendOpenGame();
                            enterGameMode();
                        } else {
                            GameModel.get().sendCloseGame();
                            exitGameMode();
                        }
                    }
                });
    }

    /**
     * Ignored when already in game mode or without room info. Only CP rooms enter; elsewhere
     * isGameMode stays false and nothing changes. On entry, true is posted to the activity-scoped
     * RoomViewModel so other observers of the room status follow.
     */
    private void enterGameMode() {
        if (isGameMode) {
            return;
        }
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        if (AvRoomDataManager.get().isCpRoom()) {
            AvRoomDataManager.get().gameModel = true;
            isGameMode = true;
            binding.bottomView.setGameIconClosed();
            closeGameMode();
            if (getActivity() != null) {
                ViewModelProviders.of(getActivity()).get(RoomViewModel.class).getRoomStatus().setValue(true);
            }
        }
    }

    /**
     * Ignored unless in game mode. It clears both flags, restores the game icon and the box
     * entrances, and posts false to RoomViewModel.
     */
    private void exitGameMode() {
        if (!isGameMode) {
            return;
        }
        isGameMode = false;
        AvRoomDataManager.get().gameModel = false;
        binding.bottomView.setGameIconOpen();
        checkBoxVisibility();
        if (getActivity() != null) {
            ViewModelProviders.of(getActivity()).get(RoomViewModel.class).getRoomStatus().setValue(false);
        }
    }

    /**
     * The dragon layout shows only when the room has the dragon game, the user is on a mic, market
     * checking is off, PK mode is off and the room is not CP. Its clock and cancel controls follow
     * haveStartDragon.
     */
    private void refreshDragonButton() {
        boolean isOnMic = AvRoomDataManager.get().isOnMic(myUid);
        if (AvRoomDataManager.get().hasDragonGame()
                && isOnMic
                && !MarketVerifyModel.get().isMarketChecking()
                && !AvRoomDataManager.get().isOpenPKMode()
                && !AvRoomDataManager.get().isCpRoom()) {
            binding.dragonLayout.setVisibility(View.VISIBLE);
            if (AvRoomDataManager.get().haveStartDragon) {
                binding.clockIconView.setVisibility(View.VISIBLE);
                binding.cancelDragon.setVisibility(View.VISIBLE);
            } else {
                binding.clockIconView.setVisibility(View.INVISIBLE);
                binding.cancelDragon.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.dragonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The account must be a decimal uid, since Long.valueOf is applied to it. A member on a mic is
     * taken down through the presenter. Every matching manager entry is removed through the list
     * iterator, which allows removal during iteration. The creator slot is cleared when the
     * account is the room owner.
     */
    void removeMemberFromRoom(String account) {
        if (AvRoomDataManager.get().isOnMic(Long.valueOf(account))) {
            int micPosition = AvRoomDataManager.get().getMicPosition(Long.valueOf(account).longValue());
            getMvpPresenter().downMic(micPosition, true);
        }
        ListIterator<ChatRoomMember> iterator = AvRoomDataManager.get().mRoomManagerList.listIterator();
        while (iterator.hasNext()) {
            if (Objects.equals(String.valueOf(iterator.next().getUserId()), account)) {
                iterator.remove();
            }
        }
        if (AvRoomDataManager.get().isRoomOwner(account)) {
            AvRoomDataManager.get().mRoomCreateMember = null;
        }
    }

    /**
     * Asks the user to confirm giving up the dragon match. OK starts the give-up and calls
     * upMicWithInfo straight away, without waiting for the give-up to finish. The dragon notice is
     * sent when the give-up completes.
     */
    @Override
    public void onRoomEntered(int micPosition, String account, boolean isSelfAction, RoomInfo roomInfo) {
        getDialogManager().showOkCancelWithFlag("你正在交友匹配中，此操作代表你放弃本局匹配展示，确定进行此操作？",
                false, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        ((AVRoomActivity) getActivity()).giveUpDragonBar()
                                .subscribe(s -> onDragonBarGivenUp(s));
                        getMvpPresenter().upMicWithInfo(micPosition, account, isSelfAction, roomInfo);
                    }

                    private void onDragonBarGivenUp(String s) throws Exception {
                        getMvpPresenter().sendDragonNotice();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * When RoomActionHelper needs no confirmation the user goes up at once. Otherwise its dialog
     * of type 4 runs first, and doUpMicInRoom goes up on confirmation.
     */
    @Override
    public void onRoomEnterFailed(int micPosition, String account, boolean isSelfAction, RoomInfo roomInfo) {
        if (!RoomActionHelper.getInstance().needChangeMicDialog()) {
            getMvpPresenter().upMicWithInfo(micPosition, account, isSelfAction, roomInfo);
            return;
        }
        RoomActionHelper.getInstance().showDialog(mContext, getDialogManager(), 4,
                () -> doUpMicInRoom(micPosition, account, isSelfAction, roomInfo));
    }

    private void doUpMicInRoom(int micPosition, String account, boolean isSelfAction, RoomInfo roomInfo) {
        getMvpPresenter().upMicWithInfo(micPosition, account, isSelfAction, roomInfo);
    }

    /**
     * Turns the mentoring timer into a send-gift prompt: new background and icon, text size 13,
     * and a click that opens the gift chat. Views that are not inflated yet are skipped.
     */
    @Override
    public void onRoomRefresh() {
        if (countdownBgView != null) {
            countdownBgView.setImageResource(R.drawable.mentoring_go_to_send_gift_to_master);
        }
        if (clockIconView != null) {
            clockIconView.setImageResource(R.mipmap.ic_mentoring_gift);
        }
        if (mentoringTimeText != null) {
            mentoringTimeText.setTextSize(13);
            mentoringTimeText.setText(R.string.text_go_to_send_gift_to_master);
            mentoringTimeText.setOnClickListener(v -> onMentoringGiftClick(v));
        }
    }

    /**
     * Clears the mentoring state first, so the timer does not come back. It then opens a
     * one-to-one chat with the room owner and finishes the room activity.
     */
    private void onMentoringGiftClick(View v) {
        AvRoomDataManager.get().setMasterUid(0L);
        AvRoomDataManager.get().setFromMentoring(false);
        if (getActivity() != null) {
            NimP2PMessageActivity.start(getActivity(),
                    String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getUid()));
            getActivity().finish();
        }
    }

    /**
     * Clears the input and starts the send countdown. While it runs, the send button shows the
     * remaining text.
     */
    @Override
    public void onRoomOwnerChanged() {
        inputEdit.setText("");
        if (sendCountdownHelper != null) {
            sendCountdownHelper.startCountdown();
        }
    }

    /**
     * Shows the user's info card with the room member menus, and sets the gift statistic source to
     * the room so gifts sent from the card are recorded there.
     */
    @Override
    public void onUserKicked(long uid) {
        List<RoomMenuItem> menus = UserCardMenus.getRoomMemberMenus(mContext, uid, true, true, true);
        GiftDialog.statisticSource = "房间";
        new UserInfoDialog(mContext, uid, menus, true).show();
    }

    /**
     * Empty accounts are ignored. The account is removed only from a queue dialog whose mode is on
     * and which is currently showing.
     */
    private void onQueueMemberChanged(String account) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (AvRoomDataManager.get().isQueuingMicro() && isMicQueueShowing()) {
            micQueueDialog.removeMember(account);
        }
        if (AvRoomDataManager.get().isOpenPKMode() && isPkQueueShowing()) {
            pkQueueDialog.removeQueueMember(account);
        }
    }

    /**
     * Leaves both queues when their mode is on and the user is queued. The requests are bound to
     * DESTROY, so they run to completion even after the view is gone.
     */
    private void cancelQueuingOnExit() {
        if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
            MicQueueModel.get()
                    .cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(info -> onMicQueueCancelled(info));
        }
        if (AvRoomDataManager.get().isOpenPKMode() && AvRoomDataManager.get().myIsInQueue) {
            PkModel.get().leavePKMicQueue()
                    .compose(bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(info -> onPkQueueLeft(info));
        }
    }

    /**
     * With the dialog open, the dialog receives the new queue info. Otherwise myIsInQueue is
     * cleared here directly.
     */
    private void onMicQueueCancelled(RespQueuingMicListInfo info) throws Exception {
        if (isMicQueueShowing()) {
            micQueueDialog.setQueueInfo(info);
        } else {
            AvRoomDataManager.get().myIsInQueue = false;
        }
    }

    /**
     * Same split as onMicQueueCancelled, for the PK queue dialog.
     */
    private void onPkQueueLeft(PKRespQueuingMicListInfo info) throws Exception {
        if (isPkQueueShowing()) {
            pkQueueDialog.showQueueInfo(info);
        } else {
            AvRoomDataManager.get().myIsInQueue = false;
        }
    }

    private boolean isMicQueueShowing() {
        return micQueueDialog != null && micQueueDialog.isShowing();
    }

    private boolean isPkQueueShowing() {
        return pkQueueDialog != null && pkQueueDialog.isShowing();
    }

    /**
     * Requests a game URL for the invite using the sender, the inviter's nick, the current user
     * and the message id. It needs a cached login user for its nick. Errors go to handleGameError
     * through doOnError.
     */
    private void acceptGameInvite(ChatRoomMessage mid, ImGameInfo attachment) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.mp_room_game_accept, "点击接受");
        ImGameMode.get().getGameUrl(mid.getFrom(), attachment.getNick(),
                AuthModel.get().getCurrentUid(), UserModel.get().getCacheLoginUserInfo().getNick(),
                attachment.getGameInfo().getGameId(), attachment.getGameInfo().getGameChannel(),
                mid.getMsgID())
                .compose(bindToLifecycle())
                .doOnError(new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleGameError(throwable, attachment, mid);
                    }
                })
                .subscribe(gameUrlInfo -> sendGameReply(mid, gameUrlInfo));
    }

    /**
     * After the reply message succeeds, the pending game is closed, the invite is stamped with
     * this user's uid, its row is marked with status 2 and the game page opens. Failures are not
     * handled.
     */
    private void sendGameReply(ChatRoomMessage mid, GameUrlInfo gameUrlInfo) throws Exception {
        ImGameMode.get().sendRoomGameReponseMsg(gameUrlInfo.getGameUrl(), mid, new Callback() {
            @Override
            public void onSuccess(Object o) {
                // 用于更新邀请状态，标志游戏消息被接受
                ChatRoomMessage msg = (ChatRoomMessage) o;

                ImGameMode.get().exitCancelGame(true);
                ImGameAttachment attachment = (ImGameAttachment) mid.getAttachment();
                attachment.getImGameInfo().setAcceptUid(AuthModel.get().getCurrentUid());
                messageView.updateGameStatus(mid.getMsgID(), 2);
                PlayGameActivity.start(mContext, gameUrlInfo.getReceiveGameUrl(), mid.getMsgID());

            }

            @Override
            public void onFail(int i, final String s) {

            }
        });
    }

    /**
     * Only ServerException is handled. Code 20004 offers to watch the running game. Codes 20002
     * and 20003 toast and mark the invite as accepted, as a successful reply does. Any other code
     * only toasts.
     */
    private void handleGameError(Throwable throwable, ImGameInfo attachment, ChatRoomMessage mid) {
        if (throwable instanceof ServerException) {
            if (((ServerException) throwable).code == 20004) {
                DialogManager dialogManager = new DialogManager(mContext);
                dialogManager.showOkCancelWithFlag("游戏已开始，是否进入观战", true, new DialogManager.DialogCallback() {
                    @Override
                    public void onOk() {
                        ImGameMode.get().getWatchGameUrl(attachment.getGameInfo().getGameId(),
                                attachment.getGameInfo().getGameChannel(),
                                mid.getMsgID())
                                .compose(bindToLifecycle())
                                .subscribe(gameUrlInfo -> playWatchGame(gameUrlInfo));
                    }

                    private void playWatchGame(GameUrlInfo gameUrlInfo) throws Exception {
                        PlayGameActivity.start(mContext, gameUrlInfo.getUrl(), 0L);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else if (((ServerException) throwable).code == 20002 ||
                    ((ServerException) throwable).code == 20003) {
                ToastUtils.showToast(throwable.getMessage());
                ImGameAttachment attachment1 = (ImGameAttachment) mid.getAttachment();
                attachment1.getImGameInfo().setAcceptUid(AuthModel.get().getCurrentUid());
                messageView.updateGameStatus(mid.getMsgID(), 2);
            } else {
                ToastUtils.showToast(throwable.getMessage());
            }
        }
    }

    /**
     * Opens the gift panel with uid 0, meaning no preselected receiver is passed.
     */
    private void openGiftPanel() {
        onUserBanned(0L);
    }

    /**
     * Builds the gift dialog once per dismiss cycle with the given uid, and sets the statistic
     * source to the room. It shows only when not already showing and while the activity is alive
     * and not finishing.
     */
    @Override
    public void onUserBanned(long uid) {
        if (giftDialog == null) {
            OnGiftDialogBtnClickListenerWrapper listenerWrapper = new OnGiftDialogBtnClickListenerWrapper(mContext, true);
            GiftDialog.statisticSource = "房间";
            giftDialog = new GiftDialog(mContext, uid, true);
            giftDialog.setListener(listenerWrapper);
            giftDialog.setOnDismissListener(dialog -> onGiftDialogDismiss(dialog));
        }
        if (!giftDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
            giftDialog.show();
        }
    }

    /**
     * Setting the field to null makes the next onUserBanned build a new dialog for its own uid.
     */
    private void onGiftDialogDismiss(DialogInterface dialog) {
        giftDialog = null;
    }

    /**
     * Closes an open gift dialog when the room closes. Its dismiss listener then sets the field to
     * null.
     */
    @Override
    public void onRoomClosed() {
        if (giftDialog != null && giftDialog.isShowing()) {
            giftDialog.dismiss();
        }
    }

    /**
     * Web pages can ask for the gift panel through this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jsWillOpenDrawGift(WebEmptyEventD event) {
        openGiftPanel();
    }

    /**
     * With RECORD_AUDIO already granted the presenter goes up at once. Otherwise permission is
     * requested first; a grant rejoins the audio channel before going up, and a refusal only
     * toasts.
     */
    @Override
    public void onMicUserUpdate(final int position, final long uid, final boolean isSelfAction) {
        if (hasRecordPermission()) {
            getMvpPresenter().upMic(position, String.valueOf(uid), isSelfAction);
        } else {
            checkPermission("android.permission.RECORD_AUDIO")
                    .subscribe((Consumer<Boolean>) granted -> onMicPermissionResult(position, uid, isSelfAction, granted),
                            (Consumer<Throwable>) throwable -> onMicPermissionError(throwable));
        }
    }

    private void onMicPermissionResult(int position, long uid, boolean isSelfAction, Boolean granted) throws Exception {
        if (granted) {
            rejoinAudioChannel();
            getMvpPresenter().upMic(position, String.valueOf(uid), isSelfAction);
        } else {
            toast("请给予麦克风权限后再试!");
        }
    }

    private void onMicPermissionError(Throwable throwable) throws Exception {
        toast("发生一些异常,请稍后重试!");
    }

    /**
     * Rejoins the current room's audio channel with the current uid, then copies the engine's mute
     * flag into mIsNeedOpenMic so both agree.
     */
    private void rejoinAudioChannel() {
        long uid = AuthModel.get().getCurrentUid();
        AudioEngineManager.get().reJoinChannel(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId(), uid);
        AvRoomDataManager.get().mIsNeedOpenMic = AudioEngineManager.get().isMute;
    }

    /**
     * Checked on each call rather than cached, so a permission revoked while paused is noticed on
     * the next refresh.
     */
    private boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(mContext, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The world button is visible only when the flag is true and the room has a positive worldId.
     */
    private void setWorldButtonVisible(boolean visible) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        binding.ivToMiniWorld.setVisibility(roomInfo != null
                && roomInfo.getWorldId() > 0
                && visible ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Waits 3 * 60 * 1000 = 180000 ms (three minutes), then appends a follow-owner prompt. The
     * wait is dropped if the fragment is destroyed first.
     */
    @Override
    public void onRoomMuted() {
        Single.just(true)
                .delay(3 * 60 * 1000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> sendFollowOwnerMessage(b));
    }

    /**
     * The prompt is built locally and only appended to this screen's message list. Missing room
     * info, login user or message view skips it.
     */
    private void sendFollowOwnerMessage(Boolean b) throws Exception {
        RoomInfo currentInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (currentInfo == null || userInfo == null) {
            return;
        }
        RoomFollowOwnerAttachment attachment = new RoomFollowOwnerAttachment();
        attachment.setOwnerUid(roomOwnerUid);
        attachment.setUserInfo(userInfo);
        MessageView view = messageView;
        if (view == null) {
            return;
        }
        ChatRoomMessage message =
                ChatRoomMessageBuilder.createCustomMessage(currentInfo.getRoomId(),
                        attachment);
        view.appendMessage(message);
    }

    @Override
    public void onMiniWorldInfo(MiniWorldInWorldInfo info) {
        // The join-world prompt is posted 2 * 60 * 1000 = 120000 ms (two minutes) later on the
        // message view.
        messageView.postDelayed(() -> sendWorldJoinMessage(info), 2 * 60 * 1000);
    }

    /**
     * Keeps the appended position in miniWorldMsgPosition, so that a later result for request 301
     * marks exactly this message as joined.
     */
    private void sendWorldJoinMessage(MiniWorldInWorldInfo info) {
        RoomInfo currentInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (currentInfo == null || userInfo == null) {
            return;
        }
        JoinMiniWorldAttachment attachment = new JoinMiniWorldAttachment();
        attachment.setMiniWorldInfo(info);
        miniWorldMsgPosition = messageView.appendMessage(ChatRoomMessageBuilder.createCustomMessage(currentInfo.getRoomId(),
                attachment));
    }

    /**
     * Marks the message at this position as followed and asks the listener to hide the owner
     * follow button.
     */
    @Override
    public void onMicIndexChanged(int position) {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_FOLLOW_OWNER_FROM_ROOM,
                "语音房-关注房主");
        messageView.markFollowed(position);
        if (listener != null) {
            listener.hideOwnerAttentionBtn(null);
        }
    }

    @Override
    public void onLuckMicInfo(LuckMicInfo info) {
    }

    @Override
    public void showToast(String msg) {
        toast("关注失败，请稍后重试");
    }

    @Override
    public void showNotice(String nick) {
        inputLayout.setVisibility(View.VISIBLE);
        if (sendCountdownHelper != null) {
            if (TextUtils.isEmpty(sendCountdownHelper.getRemainingText())) {
                inputSendButton.setEnabled(true);
                inputSendButton.setText(R.string.input_edit_send);
            } else {
                inputSendButton.setEnabled(false);
                inputSendButton.setText(sendCountdownHelper.getRemainingText());
            }
        } else {
            inputSendButton.setEnabled(true);
            inputSendButton.setText(R.string.input_edit_send);
        }

        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.setText(inputEdit.getText() + "@" + nick + " ");

        KeyboardUtils.showKeyboard(mContext, inputEdit);
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * Receives every bottom bar button. All methods run on this fragment's fields, so they need
     * the view to exist.
     */
    private class RoomBottomViewListener extends BottomViewListener {

        /**
         * Acts only when the user's queue entry has mic info and the seat is not muted. In the
         * audience role it acts only on the user's own seat. Without permission, permission is
         * requested. Otherwise engine mute is toggled and copied into mIsNeedOpenMic, a statistic
         * is recorded when the toggle leaves the engine unmuted, the role is set to 1 on the
         * user's own seat, and the button is redrawn.
         */
        @Override
        public void onMicBtnClick() {
            boolean isSelf = false;
            RoomQueueInfo queueInfo = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(myUid);
            if (queueInfo != null && queueInfo.mRoomMicInfo != null) {
                if (queueInfo.mChatRoomMember != null && myUid == queueInfo.mChatRoomMember.getUserId()) {
                    isSelf = true;
                }
                if (!queueInfo.mRoomMicInfo.isMicMute()) {
                    // 观众角色下，只响应自己的麦位
                    if (AudioEngineManager.get().isAudienceRole && !isSelf) {
                        return;
                    }
                    if (!hasRecordPermission()) {
                        checkPermission("android.permission.RECORD_AUDIO")
                                .subscribe((Consumer<Boolean>) granted -> onMicPermissionGranted(granted),
                                        (Consumer<Throwable>) throwable -> onMicPermissionFailed(throwable));
                    } else {
                        AudioEngineManager.get().setMute(!AudioEngineManager.get().isMute);
                        AvRoomDataManager.get().mIsNeedOpenMic = AudioEngineManager.get().isMute;
                        if (!AvRoomDataManager.get().mIsNeedOpenMic) {
                            if (AvRoomDataManager.get().isCpRoom()) {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_CLOSE_MIC_CLICK, "关闭麦克风");
                            } else {
                                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_CLOSE_MIC_CLICK, "关闭麦克风");
                            }
                        }
                        if (isSelf) {
                            AudioEngineManager.get().setRole(1);
                        }
                        refreshMicBtnState();
                    }
                }
            }
        }

        /**
         * A grant marks the mic to open, but rejoinAudioChannel then copies the engine mute flag
         * over that value. The button is redrawn afterwards. A refusal only toasts.
         */
        private void onMicPermissionGranted(Boolean granted) throws Exception {
            Logger.t(RtcEngineManager.TAG).d((Object) ("RxPermissions:" + granted));
            if (granted) {
                AvRoomDataManager.get().mIsNeedOpenMic = false;
                rejoinAudioChannel();
                refreshMicBtnState();
            } else {
                toast("开启权限后才能开麦");
            }
        }

        private void onMicPermissionFailed(Throwable throwable) throws Exception {
            toast("发生一些异常,请稍后重试!");
        }

        /**
         * Does the same as showNotice, without inserting any text. Users muted on the public
         * screen get a toast instead, and a click statistic is recorded when the bar opens.
         */
        @Override
        public void onSendMsgBtnClick() {
            if (!AvRoomDataManager.get().isRoomMemberScreenMute(String.valueOf(AuthModel.get().getCurrentUid()))) {
                inputLayout.setVisibility(View.VISIBLE);
                if (sendCountdownHelper != null) {
                    if (TextUtils.isEmpty(sendCountdownHelper.getRemainingText())) {
                        inputSendButton.setEnabled(true);
                        inputSendButton.setText(R.string.input_edit_send);
                    } else {
                        inputSendButton.setEnabled(false);
                        inputSendButton.setText(sendCountdownHelper.getRemainingText());
                    }
                } else {
                    inputSendButton.setEnabled(true);
                    inputSendButton.setText(R.string.input_edit_send);
                }
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                KeyboardUtils.showKeyboard(mContext, inputEdit);
                StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(),
                        StatisticsProtocol.Event.EVENT_ROOM_INPUT_BOX_CLICK,
                        "底部文字输入框点击", null);
            } else {
                ToastUtils.showToast("你已被禁止公屏发言");
            }
        }

        private void onEmojiDialogDismiss(DialogInterface dialog) {
            emojiDialog = null;
        }

        /**
         * During market checking, faces with ids 40, 24 and 17 are removed from the given list in
         * place. Otherwise the list is returned unchanged.
         */
        private List filterMarketFaces(List list) {
            if (MarketVerifyModel.get().isMarketChecking()) {
                for (Iterator it = list.iterator(); it.hasNext(); ) {
                    FaceInfo faceInfo = (FaceInfo) it.next();
                    switch (faceInfo.getId()) {
                        case 40:
                        case 24:
                        case 17:
                            it.remove();
                            break;
                    }
                }
            }
            return list;
        }

        /**
         * Muted users get a toast. Only users on a mic or the owner may open faces; others get a
         * toast. The dialog is built once with its dismiss and filter hooks, and shown only when
         * not already showing.
         */
        @Override
        public void onFaceBtnClick() {
            if (AvRoomDataManager.get().isRoomMemberScreenMute(String.valueOf(myUid))) {
                toast("你已被禁止公屏发言");
                return;
            }
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_EMOTICON_CLICK, "表情面板按钮");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_EMOTICON_CLICK, "表情面板按钮");
            }
            boolean isOnMic = AvRoomDataManager.get().isOnMic(myUid);
            boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner();
            if (isOnMic || isRoomOwner) {
                if (emojiDialog == null) {
                    emojiDialog = new FaceSelectDialog(mContext);
                    emojiDialog.setOnDismissListener(dialog -> onEmojiDialogDismiss(dialog));
                    emojiDialog.setFilterListener(list -> filterMarketFaces(list));
                }
                if (!emojiDialog.isShowing()) {
                    emojiDialog.show();
                }
            } else {
                toast("上麦才能发表情哦!");
            }
        }

        @Override
        public void onSendGiftBtnClick() {
            // Opens the gift panel with no preselected receiver, then records a statistic that
            // depends on the room type.
            openGiftPanel();
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_GIFT_CLICK, "礼物面板按钮");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT, "房间_礼物图标");
            }
        }

        @Override
        public void onRemoteMuteBtnClick() {//关闭声音/打开声音
            // The new value is the inverse of the engine flag. The close-sound statistic is
            // recorded only when muting, and the button is redrawn from the engine afterwards.
            boolean isRemoteMute = !AudioEngineManager.get().isRemoteMute;
            if (isRemoteMute) {
                if (AvRoomDataManager.get().isCpRoom()) {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_CLOSE_SOUND_CLICK, "关闭声音");
                } else {
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_CLOSE_SOUND_CLICK, "关闭声音");
                }
            }
            AudioEngineManager.get().setRemoteMute(isRemoteMute);
            refreshRemoteMuteButton();
        }

        @Override
        public void onMoreBtnClick() {
            if (AvRoomDataManager.get().isCpRoom()) {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_CP_ROOM_MORE_CLICK, "更多面板按钮");
            } else {
                StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_MP_ROOM_MORE_CLICK, "更多面板按钮");
            }
            // A new operations dialog is built on every tap. Each action records its own statistic
            // except room settings and lucky mic.
            RoomOperationDialog dialog = new RoomOperationDialog(mContext);
            dialog.setListener(new RoomOperationDialog.OperationListener() {
                @Override
                public void onShare() {
                    if (listener != null) {
                        listener.showShareDialog();
                    }
                    StatisticManager.Instance().onEvent(
                            StatisticsProtocol.Event.EVENT_ROOM_BOTTOM_MORE_SHARE,
                            "房间底部_更多_分享房间"
                    );
                }

                @Override
                public void onRoomSetting() {
                    RoomSettingActivity.start(mContext);
                }

                @Override
                public void onToggleGiftEffect() {
                    // haveSelfChange records that the user made this choice. The
                    // HasAnimationEffect event lets other views follow the new gift effect flag.
                    AvRoomDataManager.get().haveSelfChange = true;
                    AvRoomDataManager.get().mIsNeedGiftEffect = !AvRoomDataManager.get().mIsNeedGiftEffect;
                    ToastUtils.showMessage(AvRoomDataManager.get().mIsNeedGiftEffect ?
                            "礼物特效已开启" : "礼物特效已关闭");
                    EventBus.getDefault().post(new HasAnimationEffect());
                    StatisticManager.Instance().onEvent(
                            StatisticsProtocol.Event.EVENT_ROOM_BOTTOM_MORE_EFFECTS,
                            "房间底部_更多_特效"
                    );
                }

                @Override
                public void onPushToHome() {
                    // Push-to-home and report both do nothing without room info. Report uses the
                    // room owner uid as its target.
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo == null) {
                        return;
                    }
                    new PushRoomToHomeDialog(mContext, roomInfo.getRoomId(),
                            roomInfo.getRoomTag(), roomInfo.getTitle()).show();
                    StatisticManager.Instance().onEvent(
                            StatisticsProtocol.Event.EVENT_ROOM_BOTTOM_MORE_RECOMMEND,
                            "房间底部_更多_推到首页"
                    );
                }

                @Override
                public void onReport() {
                    RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                    if (roomInfo == null) {
                        return;
                    }
                    ActivityNavigator.openUserReport(mContext, roomInfo.getUid(), "room");
                    StatisticManager.Instance().onEvent(
                            StatisticsProtocol.Event.EVENT_ROOM_BOTTOM_MORE_REPORT,
                            "房间底部_更多_举报"
                    );
                }

                @Override
                public void onRedPacket() {
                    super.onRedPacket();
                    SendRedpacketActivity.start(mContext);
                    StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LUCKY_MONEY, "房间_红包");
                }

                @Override
                public void onLuckyMic() {
                    getMvpPresenter().loadLuckyMic();
                }
            });
            dialog.show();
        }

        @Override
        public void onExtraBtnClick() {
            // Runs the base handling first, then asks the user to confirm switching game mode.
            super.onExtraBtnClick();
            confirmGameModeSwitch();
        }

        @Override
        public void onOtherBtnClick() {
            // PK mode opens the PK queue dialog. Otherwise a new queue dialog is built on each tap
            // and stored in micQueueDialog, which the room events use to refresh and remove
            // members.
            if (AvRoomDataManager.get().isOpenPKMode()) {
                onApplyForMic();
            } else {
                micQueueDialog = new MicQueueDialog(mContext);
                micQueueDialog.setActionListener(new MicQueueDialog.MicQueueActionListener() {
                    @Override
                    public void onApplyRequested(MicQueueDialog dialog) {
                        // Users already on a mic cannot join the queue. The returned queue info
                        // fills the dialog, and the request disposable belongs to the dialog.
                        long uid = AuthModel.get().getCurrentUid();
                        if (AvRoomDataManager.get().isOnMic(uid)) {
                            toast("已经在麦上不需要报名啦~");
                            return;
                        }
                        MicQueueModel.get().applyForQueuing(AvRoomDataManager.get().getRoomUid(),
                                AuthModel.get().getCurrentUid()).subscribe(new SingleObserver<RespQueuingMicListInfo>() {

                            @Override
                            public void onSubscribe(Disposable d) {
                                dialog.addDisposable(d);
                            }

                            @Override
                            public void onSuccess(RespQueuingMicListInfo respQueuingMicListInfo) {
                                onQueueApplied(respQueuingMicListInfo);
                            }

                            private void onQueueApplied(RespQueuingMicListInfo queueInfo) {
                                dialog.setQueueInfo(queueInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onCancelRequested(MicQueueDialog dialog) {
                        // 取消排麦
                        getDialogManager().showOkCancelWithFlag("取消报名后再次报名需要重新排麦哦！\n" +
                                        "确认取消报名吗？",
                                true, new DialogManager.DialogCallback() {
                                    @Override
                                    public void onOk() {
                                        // After the user confirms, the cancel request runs and its
                                        // returned queue info refreshes the dialog. Dismissing the
                                        // confirmation does nothing.
                                        MicQueueModel.get().cancelApplyForQueuing(
                                                AvRoomDataManager.get().getRoomUid(),
                                                AuthModel.get().getCurrentUid()).subscribe(new SingleObserver<RespQueuingMicListInfo>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                dialog.addDisposable(d);
                                            }

                                            @Override
                                            public void onSuccess(RespQueuingMicListInfo respQueuingMicListInfo) {
                                                onQueueApplied(respQueuingMicListInfo);
                                            }

                                            private void onQueueApplied(RespQueuingMicListInfo queueInfo) {
                                                dialog.setQueueInfo(queueInfo);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                toast(e.getMessage());
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                });
                micQueueDialog.show();
            }
        }

        @Override
        public void onRoomMsgBtnClick() {
            // Opens the room message list activity.
            RoomMsgActivity.start(mContext);
        }
    }
}
