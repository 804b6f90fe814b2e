/*
 * Runs the public chat hall room screen. onActivityCreated reads the hall id and calls setupRoom,
 * which builds the two panels around one Container and subscribes to game events on RxBus. Events
 * from EventBus, registered in onCreate and handled on the main thread, bring in incoming
 * messages, @-friend selections, avatar clicks, send-button refreshes and gift animations. The
 * input panel calls back into sendMessage, which checks phone binding, wraps tracked @-mentions
 * into a custom attachment, sends, and then sends each @-ed account a private reminder. The
 * parallel lists atAccounts and atNames, the map atContactNames and the gift animation queue are
 * the shared state; disposables collects the Rx subscriptions and is disposed in onDestroy.
 */
package com.dratavan.erban.public_chat_hall.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.chatroom.ChatRoomSessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.ait.event.AitContactAddEvent;
import com.netease.nim.uikit.business.ait.event.AitContactDeleteEvent;
import com.netease.nim.uikit.business.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.UserCardMenus;
import com.dratavan.erban.avroom.game.GameSelectDialog;
import com.dratavan.erban.avroom.game.PlayGameActivity;
import com.dratavan.erban.avroom.widget.RoomMenuItem;
import com.dratavan.erban.common.widget.dialog.DialogManager;
import com.dratavan.erban.public_chat_hall.dialog.GiftAnimationDialog;
import com.dratavan.erban.public_chat_hall.event.PublicChatHallAvatarClickEvent;
import com.dratavan.erban.public_chat_hall.event.PublicChatHallSelectFriendEvent;
import com.dratavan.erban.public_chat_hall.limit.SpeakLimitHelper;
import com.dratavan.erban.public_chat_hall.module.PublicChatHallInputPanel;
import com.dratavan.erban.public_chat_hall.module.PublicChatHallMessageListPanel;
import com.dratavan.erban.ui.gift.callback.OnGiftDialogBtnClickListenerWrapper;
import com.dratavan.erban.ui.login.BinderPhoneActivity;
import com.dratavan.erban.ui.widget.GiftDialog;
import com.dratavan.erban.ui.widget.UserInfoDialog;
import com.dratavan.erban.ui.widget.dialog.NobleOpenDialog;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.toolbox.GiftToolbox;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImTipAttachment;
import com.dratavan.xchat_android_core.im.game.GameResultEvent;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.im.game.ImGameMode;
import com.dratavan.xchat_android_core.initial.InitialModel;
import com.dratavan.xchat_android_core.market_verify.MarketVerifyModel;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitMeAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitFriendsInfo;
import com.dratavan.xchat_android_core.public_chat_hall.bean.AitMeInfo;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgCountingDownEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.room.game.CancelGameEvent;
import com.dratavan.xchat_android_core.room.game.ChangeGameEvent;
import com.dratavan.xchat_android_core.room.game.ChangeUserEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameModel;
import com.dratavan.xchat_android_core.room.queue.bean.MicMemberInfo;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.rxbus.RxBus;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 文件描述：公聊大厅-房间主要聊天内容
 */
public class PublicChatHallFragment extends TFragment implements ModuleProxy {

    /**
     * Inflated in onCreateView; initModules looks up the panels' views and the game button in it,
     * so setupRoom only works after the view exists, which onActivityCreated guarantees.
     */
    protected View rootView;

    /**
     * Holds the PublicChatHallInputPanel, the editor side: collapse, hideInput, updateSendButton
     * and the @ text checks all go to this field.
     */
    protected PublicChatHallInputPanel messagePanel;

    /**
     * Holds the PublicChatHallMessageListPanel, the list side: local and incoming messages,
     * scrolling and the game invite banner all go through this field.
     */
    protected PublicChatHallMessageListPanel inputPanel;

    /**
     * Created only when the UIKit options enable both ait and the chat room robot, so every use
     * checks it for null.
     */
    protected AitManager aitManager;

    /**
     * Static and never assigned in this class; while it is null, getCustomActions returns an empty
     * list.
     */
    private static ChatRoomSessionCustomization sessionCustomization;

    /**
     * Set by setupRoom; the Container, the @ attachment and the member-type extension all use it.
     */
    private String roomId;

    /**
     * atAccounts and atNames are parallel: index i in one matches index i in the other. They are
     * appended together in handleAitFriends, removed together in handleAitDeleteCotact and cleared
     * together after a successful send.
     */
    private List<String> atAccounts = new ArrayList<>();
    private List<String> atNames = new ArrayList<>();
    /**
     * Filled only when the AitManager reports an added contact that is also in atAccounts; whether
     * it is empty decides if sendMessage builds the @ attachment.
     */
    private Map<String, String> atContactNames = new Hashtable<>();

    /**
     * Created in onCreate before setupRoom adds to it; it collects the RxBus subscriptions and the
     * chat sends, and is disposed in onDestroy.
     */
    private CompositeDisposable disposables;


    /**
     * FIFO of gift animation events. The head is the event whose dialog is showing; it stays
     * queued until that dialog is dismissed.
     */
    private volatile LinkedList<PublicChatHallPlayGiftAnimationEvent> giftAnimationQueue = new LinkedList<>();
    private GiftAnimationDialog giftAnimationDialog;

    public static PublicChatHallFragment newInstance() {
        return new PublicChatHallFragment();
    }

    /**
     * Adds nothing beyond the base behaviour.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_public_chat_hall_message, container, false);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before onActivityCreated calls setupRoom, which adds four subscriptions to
        // it.
        this.disposables = new CompositeDisposable();

        EventBus.getDefault().register(this);
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_FRIENDSHIP_HALL_CLICK, "进入交友大厅", null);
        // Subscribing is what starts the refresh for the hall uid; the result is not kept here.
        GiftModel.get().refreshGiftList(InitialModel.get().getPublicChatHallUid()).subscribe(); //礼物
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This local shadows the field; setupRoom stores it.
        String roomId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        setupRoom(roomId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the SDK's chatting account, and onResume sets it back to the hall id as a
        // ChatRoom session, so the hall counts as the open session only while this fragment is
        // resumed.
        if (messagePanel != null) {
            messagePanel.onPause();
        }
        if (inputPanel != null) {
            inputPanel.onPause();
        }
        NIMSDK.getMsgService().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (inputPanel != null) {
            inputPanel.onResume();
        }
        NIMSDK.getMsgService().setChattingAccount(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()), SessionTypeEnum.ChatRoom);

    }

    /**
     * Returns true when a panel consumed the back press, trying the input panel's collapse first
     * and then the list panel; false leaves it to the activity.
     */
    public boolean onBackPressed() {
        if (messagePanel != null && messagePanel.collapse(true)) {
            return true;
        }

        if (inputPanel != null && inputPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        inputPanel.closeGameInvite();
        // ImGameMode is a shared singleton, so its time state is reset here rather than left for
        // the next instance.
        ImGameMode.get().resetTime();
        // Clearing before the dismiss matters: the dismiss listener polls the now empty queue,
        // peekFirst gives null, and it returns without showing another animation.
        giftAnimationQueue.clear();
        if(giftAnimationDialog!=null&&giftAnimationDialog.isShowing()){
            giftAnimationDialog.dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        // Hides the input while the view still exists, before the base class tears it down.
        if (messagePanel != null) {
            messagePanel.hideInput();
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to both the AitManager, when one exists, and the input panel.
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        messagePanel.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAntiSpamEvent(AntiSpamEvent event) {
        ToastUtils.showErrorToast("发送失败，Pico提醒您文明用语~");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        messagePanel.onLoginUserInfoUpdate();
    }

    /**
     * 交友页@好友入口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitFriends(PublicChatHallSelectFriendEvent event) {
        // The event carries parallel uid and name lists. A uid is skipped when it is already
        // tracked or its nick is already in the input text; for uids [7, 9] and names [A, B] with
        // 7 tracked, only 9 and B are appended, at the same new index in both lists.
        for (int i = 0; i < event.getUids().size(); i++) {
            String uid = event.getUids().get(i);
            String nick = event.getUserNames().get(i);
            if (messagePanel.containsAitName(nick) || atAccounts.contains(uid)) {
                continue;
            }
            atAccounts.add(uid); // 账号集合
            atNames.add(nick); // name集合
            aitManager.insertAitMember(uid, nick);
        }

    }

    /**
     * @成员被添加时记录其昵称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitAddCotact(AitContactAddEvent event) {
        String account = event.getAccount();
        if (account == null) {
            return;
        }
        // Looks up the nick by the account's index in the parallel lists; an account that did not
        // come through handleAitFriends is not in atAccounts, so the map stays unchanged.
        int index = atAccounts.indexOf(account);

        if (index != -1) {
            atContactNames.put(account, atNames.get(index));
        }
    }

    /**
     * @成员被删除时移除其记录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAitDeleteCotact(AitContactDeleteEvent event) {
        String account = event.getAccount();
        atContactNames.remove(account);
        if (account == null) {
            return;
        }
        // Removes the same index from both lists so they stay aligned.
        int index = atAccounts.indexOf(account);

        if (index != -1) {
            atAccounts.remove(index);
            atNames.remove(index);
        }
    }

    /**
     * 输入框显示倒计时，Event通知发消息按钮状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSendMessageButton(PublicChatHallMsgCountingDownEvent event) {
        messagePanel.updateSendButton();
    }

    /**
     * 头像点击，弹出资料卡片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAvatarClick(PublicChatHallAvatarClickEvent event) {
        // The owner info result is ignored; the lambda takes both value and error, so the card
        // opens even when that request fails.
        PublicChatHallModel.get().getOwnerInfo().subscribe((account, throwable) -> {
            // The menu and the card target the sender of the clicked message, whose account is
            // parsed as a Long uid.
            List<RoomMenuItem> roomMenuItems = UserCardMenus.getFriendMenus(event.getContext(),
                    Long.valueOf(event.getMessage().getFromAccount()), false, new OnGiftDialogBtnClickListenerWrapper(event.getContext()) {
                        @Override
                        public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> userInRooms, int selectUserPosition, String giftNum, boolean isFullMic, boolean isCountMode, GiftDialog.GiftSendCallback callback) {
                            if (giftInfo == null) {
                                return;
                            }

                            // 是否能赠送
                            boolean nobleCanGive = isFullMic || GiftModel.get().canUseNobleGiftOrNot(giftInfo);
                            if (nobleCanGive) {
                                // The receiver is always the first entry of userInRooms.
                                GiftModel.get().sendPersonalGiftInPublicChatHall(giftInfo.getGiftId(), userInRooms.get(0).getUid(), selectUserPosition, giftNum, isFullMic)
                                        .doOnError(throwable -> {
                                            if (callback!=null){
                                                callback.onFailure();
                                            }
                                            return;
                                        })
                                        .flatMap((Function) ((Function<ServiceResult, SingleSource>) giftReceiveInfoServiceResult -> {
                                            if (callback!=null){
                                                callback.onSuccess();
                                            }
                                            return GiftToolbox.sendGiftPublicChatHallMessage((GiftMultiReceiverInfo) giftReceiveInfoServiceResult.getData());
                                        }))
                                        .subscribe((customMessage, throwable) -> {
                                            // The gift message is added to the list only when both
                                            // the gift request and the message send succeeded.
                                            if (throwable == null) {
                                                MessageListPanelHelper.getInstance().notifyAddMessage((ChatRoomMessage)customMessage);
                                            }
                                        });
                            } else {
                                //开通贵族
                                int level = 0;
                                UserInfo cacheUserInfo = UserModel.get().getCacheLoginUserInfo();
                                if (cacheUserInfo != null && cacheUserInfo.getNobleInfo() != null) {
                                    level = cacheUserInfo.getNobleInfo().getLevel();
                                }
                                NobleOpenDialog mNobleOpenDialog = new NobleOpenDialog(PublicChatHallFragment.this.getActivity(), level, giftInfo.getLevel(), "送该礼物");
                                mNobleOpenDialog.show();
                                callback.onFailure();
                            }
                        }
                    });
            // Set before the card opens, so gift dialogs opened from it carry the hall as their
            // statistics source.
            GiftDialog.statisticSource = "公聊大厅";
            UserInfoDialog mActivityContainerDialog = new UserInfoDialog(event.getContext(),
                    Long.valueOf(event.getMessage().getFromAccount()), roomMenuItems, false);
            mActivityContainerDialog.show();
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.data_dard_homepage_click, "资料卡片-主页");
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGiftAnimation(PublicChatHallPlayGiftAnimationEvent event) {
        // The event is always queued. With no dialog showing, the queue head is shown. While one
        // is showing, a head with receive info keeps playing and the new event waits; a head
        // without receive info is dismissed, and the dismiss listener advances the queue.
        giftAnimationQueue.add(event);
        if(giftAnimationDialog==null||!giftAnimationDialog.isShowing()){
            showNextGiftAnimation();
        }else {
            if(giftAnimationQueue.peekFirst().getGiftReceiveInfo()!=null){
                return;
            }
            // Skips the dismiss when the activity is gone or the fragment is destroyed.
            if(getActivity()==null||getActivity().isFinishing()||isDestroyed()){
                return;
            }
            giftAnimationDialog.dismiss();
        }
    }

    private void showNextGiftAnimation() {
        if (giftAnimationQueue.size() == 0) {
            return;
        }
        // The dialog is always built from the head of the queue, which stays queued until the
        // dialog is dismissed.
        giftAnimationDialog = new GiftAnimationDialog(getContext(), giftAnimationQueue.peekFirst().getGiftReceiveInfo());
        giftAnimationDialog.setOnDismissListener(dialog -> {
            // On dismiss it removes the finished head and chains to the next event only if that
            // event has receive info and the screen is still alive; a next event without receive
            // info stays at the head.
            giftAnimationQueue.pollFirst();
            PublicChatHallPlayGiftAnimationEvent event = giftAnimationQueue.peekFirst();
            if(event==null||event.getGiftReceiveInfo()==null){
                return;
            }

            if(getActivity()==null||getActivity().isFinishing()||isDestroyed()){
                // With no live activity the rest of the queue is dropped instead of being shown.
                giftAnimationQueue.clear();
                return;
            }

            showNextGiftAnimation();

        });
        giftAnimationDialog.show();
    }



    /**
     * Needs disposables from onCreate and rootView from onCreateView; each call adds four more
     * RxBus subscriptions.
     */
    public void setupRoom(String roomId) {
        this.roomId = roomId;
        initModules();

        disposables.add(RxBus.getInstance().toObservable(GameResultEvent.class).subscribe(gameResultEvent -> {
            // Looks up the game by id to get its name. A "draw" result names the first two users;
            // any other result names the first winner and the first loser, as in 【Name】A战胜B.
            GameModel.get().getGameInfoById(gameResultEvent.resultBean.getGameId()).subscribe(gameInfo -> {

                if (gameResultEvent.resultBean.getResultType().equals("draw")) {

                    sendTipMessage("【" + gameInfo.getGameName() + "】" + gameResultEvent.resultBean.getUsers().get(0).getName() + "对战" +
                            gameResultEvent.resultBean.getUsers().get(1).getName() + "为平局");
                } else {
                    String format = "【" + gameInfo.getGameName() + "】" + gameResultEvent.resultBean.getWinners().get(0).getName() + "战胜" + gameResultEvent.resultBean.getFailers().get(0).getName();
                    sendTipMessage(format);
                }
            });
        }));

        disposables.add(RxBus.getInstance().toObservable(ChangeUserEvent.class).subscribe(changeUserEvent -> {
            // Resends an invite with the event's game info, without the cooldown check used by the
            // selector, and without switching to the main thread as the next two subscriptions do.
            sendGameInvite(changeUserEvent.gameInfo);
        }));

        disposables.add(RxBus.getInstance().toObservable(ChangeGameEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(changeGameEvent -> {
            showGameSelector();
        }));

        disposables.add(RxBus.getInstance().toObservable(CancelGameEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(cancelGameEvent -> {
            inputPanel.closeGameInvite();
        }));
    }

    public void sendTipMessage(String content) {
        // The tip is inserted locally only after the send succeeds; on failure only the stack
        // trace is printed.
        ImTipAttachment attachment = new ImTipAttachment(CustomAttachment.CUSTOM_MSG_IM_TIP, CustomAttachment.CUSTOM_MSG_IM_TIP_RESULT);
        attachment.setMsg(content);
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(PublicChatHallDataManager.get().getPublicChatHallId()

 + "", attachment);
        PublicChatHallModel.get().sendChatRoomMessage(message, true).subscribe((aVoid, throwable) -> {
            if (throwable != null) {
                throwable.printStackTrace();
            } else {
                //插入本地消息
                inputPanel.addLocalMessage(message);
            }
        });
    }

    private void initModules() {

        // The Container passes this fragment as the ModuleProxy, which is how the panels reach
        // sendMessage, onInputPanelExpand and the other callbacks below.
        Container container = new Container(getActivity(), roomId, SessionTypeEnum.ChatRoom, this);

        // On a repeated setup the existing panels are reloaded with the new container instead of
        // being rebuilt.
        if (inputPanel == null) {
            inputPanel = new PublicChatHallMessageListPanel(container, rootView);
        } else {
            inputPanel.reload(container);
        }
        if (messagePanel == null) {
            messagePanel = new PublicChatHallInputPanel(container, rootView, getCustomActions(), false);
        } else {
            messagePanel.reload(container, null);
        }

        // aitManger配置
        if (NimUIKitImpl.getOptions().aitEnable && NimUIKitImpl.getOptions().aitChatRoomRobot) {
            if (aitManager == null) {
                aitManager = new AitManager(getContext(), null, true);
            }
            messagePanel.setAitManager(aitManager);
            aitManager.setTextChangeListener(messagePanel);
        }

        // Hides the game button when the game switch is off or the market check is on; the click
        // listener is still attached.
        if (!ImGameMode.gameSwitch || MarketVerifyModel.get().isMarketChecking()) {
            rootView.findViewById(R.id.iv_game).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.iv_game).setOnClickListener(v -> {
            messagePanel.hideInput();
            messagePanel.collapse(true);
            showGameSelector();
        });

    }

    private void showGameSelector() {
        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game, "点击游戏选择面板");
        GameSelectDialog dialog = new GameSelectDialog(getActivity(), true);
        dialog.setListener(gameInfo -> {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.public_chat_game_choice, "点击选择游戏");
            // A countdown of zero means an invite may be sent now; otherwise a toast gives
            // ImGameMode.gameFrequency as the limit in seconds.
            if (ImGameMode.get().getPubHallCutTime() == 0) {
                sendGameInvite(gameInfo);
            } else {
                ToastUtils.showToast(ImGameMode.gameFrequency+"秒内只能发起一次哦");
            }

        });
        dialog.show();
    }

    private void sendGameInvite(GameInfo gameInfo) {
        ImGameAttachment attachment = new ImGameAttachment(CustomAttachment.CUSTOM_MSG_IM_GAME, CustomAttachment.CUSTOM_MSG_IM_REQUST_GAME);
        // The start time is taken now, and the invite lasts ImGameMode.TIME seconds.
        ImGameInfo imGameInfo = new ImGameInfo()
                .setStartTime(System.currentTimeMillis())
                .setGameInfo(gameInfo)
                .setTime(ImGameMode.TIME)
                .setNick(UserModel.get().getCacheLoginUserInfo().getNick())
                .setStatus(1);
        attachment.setImGameInfo(imGameInfo);

        //清理之前的游戏邀请
        if (ImGameMode.get().getImGameInfo() != null
                && ImGameMode.get().getImGameInfo().getStartTime() + (ImGameMode.TIME * 1000) > System.currentTimeMillis()) {
            inputPanel.closeGameInvite();

            ImGameMode.get().cancelGame(ImGameMode.get().getImGameInfo().getUuId()).subscribe();
            inputPanel.updateGameInvite(imGameInfo);
        }

        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(PublicChatHallDataManager.get().getPublicChatHallId()

 + "", attachment);
        // The cooldown starts before the send result is known, so a failed send still counts
        // against it.
        ImGameMode.get().startPubCountTime();
        PublicChatHallModel.get().sendChatRoomMessage(message, true).subscribe((aVoid, throwable) -> {
            if (throwable != null) {
                // The remaining time is TempMuteDuration / 60 in whole minutes, so 600 gives 10
                // and 90 gives 1.
                if (throwable.getMessage().contains("13004")) {
                    ToastUtils.showToast("你已被禁言，剩余" + (PublicChatHallDataManager.get().mOwnerMember.getTempMuteDuration() / 60) + "分钟。Pico提醒您文明用语");
                }
                throwable.printStackTrace();
            } else {
                //插入本地消息
                inputPanel.addLocalMessage(message);
                inputPanel.onGameInviteSent();
                // Stores the sent message's uuid so a later invite can cancel this one.
                ImGameMode.get().setImGameInfo(imGameInfo.setUuId(message.getUuid()));

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIncomingMsg(PublicChatHallMsgIncomingEvent publicChatHallMsgIncomingEvent) {
        List<ChatRoomMessage> msgs = new ArrayList<>();
        ChatRoomMessage message = publicChatHallMsgIncomingEvent.getChatRoomMessage();
        // Wrapped in a one-item list because the list panel takes a batch. Answers to game
        // invitations are left out of the list, as the history leaves them out.
        msgs.add(message);
        if (!(message.getAttachment() instanceof GameRespondAttachment)) {//排除应答信息
            inputPanel.onIncomingMessage(msgs);
        }

        // Only an accepted response to an invite started by the current user opens the game, with
        // the URL and uuid from the response.
        if (message.getAttachment() instanceof GameRespondAttachment) {
            GameRespondAttachment respondAttachment = (GameRespondAttachment) message.getAttachment();
            if (respondAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_GAME_RESPOND_ACCEPT) {
                if (respondAttachment.getImGameInfo().getStartUid()  == AuthModel.get().getCurrentUid()) {
                    PlayGameActivity.pubStart(getActivity(), respondAttachment.getImGameInfo().getGameUrl(), AuthModel.get().getCurrentUid(), respondAttachment.getImGameInfo()
                            .getUuId());
                }
            }

        }
    }

    @Override
    public boolean sendMessage(IMMessage message) {
        final UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        if (userInfo != null && !userInfo.isBindPhone()) {
            DialogManager dialogManager = new DialogManager(getActivity());
            String warnMessage = getString(R.string.tips_need_to_bind_phone);
            SpannableStringBuilder builder = new SpannableStringBuilder(warnMessage);
            // Colours the last five characters of the warning; for a 20-character string the span
            // covers 15 to 20.
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.appColor)),
                    warnMessage.length() - 5, warnMessage.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            dialogManager.showOkCancelDialog(builder, getString(R.string.label_go_to_bind_phone), new DialogManager.DialogCallbackAdapter() {
                @Override
                public void onOk() {
                    PublicChatHallFragment.this.startActivity(new Intent(PublicChatHallFragment.this.getContext(), BinderPhoneActivity.class));
                }
            });
            return false;
        }
        ChatRoomMessage chatRoomMessage = (ChatRoomMessage) message;
        // When any @ contact is tracked, the typed message is replaced by a custom message that
        // carries its content, the @ uids and names, and the new message's own uuid; the typed
        // message itself is not sent.
        if (atContactNames.size() > 0) {
            AitFriendsAttachment attachment = new AitFriendsAttachment();
            attachment.setFirst(28);
            attachment.setSecond(282);
            chatRoomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);

            AitFriendsInfo aitFriendsInfo = new AitFriendsInfo();
            aitFriendsInfo.setRoomId(roomId);
            aitFriendsInfo.setAtUids(atAccounts);
            aitFriendsInfo.setAtNames(atNames);
            aitFriendsInfo.setContent(message.getContent());
            aitFriendsInfo.setMessageId(chatRoomMessage.getUuid()); //消息ID

            attachment.setAitFriendsInfo(aitFriendsInfo);
        }

        ChatRoomHelper.buildMemberTypeInRemoteExt(chatRoomMessage, roomId); //主要是往里边扩展加值
        // Results arrive on the main thread so the toasts and the clearing of the @ state run
        // there.
        disposables.add(PublicChatHallModel.get().sendChatRoomMessage(chatRoomMessage, false).observeOn(AndroidSchedulers.mainThread()).subscribe((aVoid, throwable) -> {
            if (throwable != null) {

                String msg = throwable.getMessage();
                if (throwable.getMessage().contains("13004")) {
                    ToastUtils.showToast("你已被禁言，剩余" + (PublicChatHallDataManager.get().mOwnerMember.getTempMuteDuration() / 60) + "分钟。Pico提醒您文明用语");
                } else {
                    ToastUtils.showErrorToast(msg);
                }

            } else {
                // 给每个被@的好友发送一条私聊提醒
                if (atContactNames.size() > 0) {
                    // Recorded only for sends that carried @ mentions.
                    SpeakLimitHelper.recordSpeak();
                    // Every account in atAccounts gets a private custom message, not only those in
                    // atContactNames; the send result is ignored.
                    for (String account : atAccounts) {
                        AitMeAttachment attachment = new AitMeAttachment();
                        AitMeInfo aitMeInfo = new AitMeInfo();
                        final UserInfo userInfo1 = UserModel.get().getCacheLoginUserInfo();
                        aitMeInfo.setAtUid(String.valueOf(AuthModel.get().getCurrentUid()));
                        aitMeInfo.setAtName(userInfo1 != null ? userInfo1.getNick() : "");
                        aitMeInfo.setRoomId(String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId()));
                        aitMeInfo.setContent("我在交友大厅发现好玩的东西！@你了 快点过来看看~");
                        aitMeInfo.setRouterType(15);
                        attachment.setAitMeInfo(aitMeInfo);
                        CustomMessageConfig config = new CustomMessageConfig();
                        IMMessage customMessage = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "", attachment, config);
                        // The reminder records the uuid of the private message that carries it.
                        aitMeInfo.setMessageId(customMessage.getUuid());
                        NIMClient.getService(MsgService.class).sendMessage(customMessage, false).setCallback(new RequestCallbackWrapper<Void>() {
                            @Override
                            public void onResult(int code, Void result, Throwable exception) {
                            }
                        });
                    }
                }
                // Cleared only on success, so a failed send keeps the @ state for the next try.
                atAccounts.clear();
                atNames.clear();
                atContactNames.clear();

            }
        }));
        //插入本地消息
        inputPanel.addLocalMessage(chatRoomMessage);

        // The editor's @ state is reset whatever the send result.
        if (aitManager != null) {
            aitManager.reset();
        }

        return true;
    }


    @Override
    public void onInputPanelExpand() {
        // Keeps the newest messages visible when the input panel opens.
        inputPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        messagePanel.collapse(false);
    }

    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager != null) {
            // The footer click is taken to be on a robot message; its robot account is looked up
            // and inserted as an @ at the editor's cursor.
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            NimRobotInfo robotInfo = NimUIKit.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(robotInfo.getAccount(), robotInfo.getName(), messagePanel.getEditSelectionStart());
        }
    }

    @Override
    public boolean isLongClickEnabled() {
        // Long clicks on messages are off while the input panel is recording.
        return !messagePanel.isRecording();
    }

    protected List<BaseAction> getCustomActions() {
        // A new list is returned, so callers adding to it leave the customization's actions
        // unchanged.
        List<BaseAction> actions = new ArrayList<>();

        if (sessionCustomization != null) {
            actions.addAll(sessionCustomization.actions);
        }
        return actions;
    }

}
