/*
 * Routes chat-room events from the WJSDK observers into the app. The singleton's constructor
 * registers the message, kick-out, online-status and in-room-id listeners once, and their handlers
 * run on the main thread. Events for other rooms or the public chat hall are dropped; the rest are
 * dispatched by notification type or by the custom attachment's header and sub-type pair. Handlers
 * update shared state in AvRoomDataManager, PkModel, GiftValueMrg and AudioEngineManager, then
 * announce changes as RoomEvent codes on the static roomProcessor; public-screen lines go to
 * msgProcessor (read through getChatRoomMsgFlowable) or, via the immediate path, out as RoomEvent
 * 3. Outgoing room messages funnel through sendChatRoomMessage, while person-to-person or team IM
 * messages such as sharing cards and lucky money go through MsgService.
 */
package com.dratavan.xchat_android_core.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.common.antispam.AntiSpamEvent;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMemberUpdate;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;
import com.evveza.im.WJSDK;
import com.evveza.im.business.CallBack;
import com.evveza.im.business.ErrorResult;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.ChatRoomService;
import com.evveza.im.business.chatroom.ChatRoomServiceObserver;
import com.evveza.im.business.chatroom.constant.FetchSortType;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberOption;
import com.evveza.im.business.chatroom.entity.ChatRoomMemberWrapper;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.chatroom.entity.ChatRoomStatusChangeData;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.evveza.im.business.message.constant.SessionType;
import com.evveza.im.business.message.entity.MsgAttachment;
import com.dratavan.xchat_android_core.audio_engine.AudioEngineManager;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.bean.RoomQueueInfo;
import com.dratavan.xchat_android_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.exception.ErrorThrowable;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.RoomBoxPrize;
import com.dratavan.xchat_android_core.im.custom.bean.ActivityTimerAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.BindDateHandResultAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.BindDateRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GameRespondAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAllMicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MagicBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterAttackAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterHuntingResultAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MonsterStatusAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NewRedPacketAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RobotAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomGiftValueAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomHelperAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomInfoAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RoomPopularValueAttachment;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.toolbox.MagicToolbox;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfo;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldDetailInfoWithCurrentMember;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterProtocol;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.retry.ImRetryManager;
import com.dratavan.xchat_android_core.retry.ReconnectListener;
import com.dratavan.xchat_android_core.retry.RetryChatRoomMessage;
import com.dratavan.xchat_android_core.room.activitytimer.ActivityTimerEvent;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMessage;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.room.bean.LeaveModeAttachment;
import com.dratavan.xchat_android_core.room.bean.LuckMicInfo;
import com.dratavan.xchat_android_core.room.bean.RobotInfo;
import com.dratavan.xchat_android_core.room.bean.RoomHelper;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateHandInResult;
import com.dratavan.xchat_android_core.room.exception.AntiSpamHitException;
import com.dratavan.xchat_android_core.room.face.DynamicFaceModel;
import com.dratavan.xchat_android_core.room.game.GameEvent;
import com.dratavan.xchat_android_core.room.game.GameInfo;
import com.dratavan.xchat_android_core.room.game.GameRespondEvent;
import com.dratavan.xchat_android_core.room.game.GameResultInfo;
import com.dratavan.xchat_android_core.room.giftvalue.GiftValueMrg;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_core.room.model.AvRoomModel;
import com.dratavan.xchat_android_core.room.model.MicQueueModel;
import com.dratavan.xchat_android_core.room.pk.attachment.RoomPkAttachment;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPKInvitedUpMicMember;
import com.dratavan.xchat_android_core.room.pk.bean.RoomPkData;
import com.dratavan.xchat_android_core.room.pk.model.PkModel;
import com.dratavan.xchat_android_core.room.queuing_mic.attachment.QueuingMicAttachment;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicEmptyEvent;
import com.dratavan.xchat_android_core.room.queuing_mic.event.QueuingMicNotEmptyEvent;
import com.dratavan.xchat_android_core.room.util.WuJieAntiSpamUtil;
import com.dratavan.xchat_android_core.share.bean.InAppSharingFamilyInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingMiniWorldInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingRoomInfo;
import com.dratavan.xchat_android_core.share.bean.InAppSharingTeamInfo;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_core.super_admin.attachment.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.super_admin.bean.SaOpInfo;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;
import com.dratavan.xchat_android_core.union.UnionMemberVo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.BaseInfo;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_library.event.AppEventBus;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.AccountUtils;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.NetUtils;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;
import com.dratavan.xchat_android_library.utils.json.JsonUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 聊天室消息逻辑层
 */
public final class IMNetEaseManager {
    private static final String TAG = "IMNetEaseManager";
    /**
     * 记录用户当天进入过的房间
     */
    private static final String ROOM_ENTER_DAY = "current_day_room_id";
    /**
     * Every notice* method and postRoomEvent emit on this processor. It is static but assigned in
     * the constructor, so it only exists once get() has built the singleton. As a PublishProcessor
     * it replays nothing: a subscriber sees only events emitted after it subscribes. onNext runs
     * on the caller's thread, which is the main thread for the SDK observers below and a
     * computation thread for addMessagesDelay.
     */
    private static PublishProcessor<RoomEvent> roomProcessor;
    /**
     * Exposed through getRelationShipEventObservable; no method in this class emits on it.
     */
    private static PublishProcessor<RelationShipEvent> relationShipProcessor;
    /**
     * Carries the lines meant for the public screen. noticeReceiverMessage is its only producer,
     * and readers reach it through getChatRoomMsgFlowable. Unlike roomProcessor it is a
     * PublishSubject with no backpressure of its own; getChatRoomMsgFlowable adds a BUFFER
     * strategy when converting it.
     */
    private static PublishSubject<ChatRoomMessage> msgProcessor;
    /**
     * Copy of the current user's own mic slot (mic info, member and gift value data). It is taken
     * when the connection reports ENTER_FAILED or LOSE_CONNECTION while the user is on mic, and
     * handed to subscribers in reconnect event 24. This class only ever assigns it a new snapshot,
     * so each reconnect event carries the most recent one taken.
     */
    public RoomQueueInfo mCacheRoomQueueInfo;
    /**
     * Wall-clock millis of the last reconnect event 24, set by noticeImNetReLogin. SERVER_KICKED
     * and IN_ROOM skip their reconnect handling when less than 3000 ms have passed since then.
     * Because it starts at 0, the first reconnect always passes.
     */
    private long retryTime = 0;
    /**
     * The processors are created before any observer is registered, because the register*
     * callbacks end in notice* methods that call onNext on them. The constructor runs once, from
     * the Helper holder, so each SDK observer is registered a single time per process.
     */
    private IMNetEaseManager() {
        roomProcessor = PublishProcessor.create();
        relationShipProcessor = PublishProcessor.create();
        msgProcessor = PublishSubject.create();
        registerInComingRoomMessage();
        registerKickoutEvent();
        registerOnlineStatusChange();
        registerHasInRoomIds();
        registerFriendChange();
    }

    /**
     * Reading Helper.INSTANCE triggers the holder's class initialization on first use. The JVM
     * runs that initializer once and makes other threads wait for it, so concurrent first calls
     * still get the same instance.
     */
    public static IMNetEaseManager get() {
        return Helper.INSTANCE;
    }

    /**
     * 注册聊天室消息观察
     */
    private void registerInComingRoomMessage() {
        // The SDK listener is bridged into a Flowable with BUFFER, so bursts of messages queue up
        // when the main thread falls behind instead of failing. subscribeOn(io) only moves the
        // registration call; observeOn(mainThread) makes every dispatch below run on the main
        // thread. The subscription is never disposed.
        Flowable.create((FlowableOnSubscribe<ChatRoomMessage>) emitter ->
                WJSDK.getService(ChatRoomServiceObserver.class).observeReceiveMessage(emitter::onNext, true)
        , BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ChatRoomMessage>) chatRoomMessage -> notifyInComingRoomMessage(chatRoomMessage));
    }

    /**
     * 通知收到房间消息
     *
     * @param chatRoomMessage
     */
    private void notifyInComingRoomMessage(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            Logger.e("notifyInComingRoomMessage msg is null.");
            return;
        }

        // System-session messages are handled before the room filter, so they are processed
        // whatever session id they carry; dealSystemMessage acts only on the custom ones.
        if (chatRoomMessage.getSessionType() == SessionType.SYSTEM) {
            dealSystemMessage(chatRoomMessage);
            return;
        }

        // Drops messages that belong to the public chat hall or to a room other than the current
        // one. See filterAnotherChatRoomInternal for the side effect of exiting that other room.
        if (filterAnotherChatRoom(chatRoomMessage)) {
            return;
        }

        // Text messages skip attachment parsing and go straight to the display stream through
        // addMessages, which still applies the closed-screen check. Any other type besides
        // notification and custom is only logged.
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
            dealNotificationMessage(chatRoomMessage);
        } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            dealCustomMessage(chatRoomMessage);
        } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
            // 处理文本消息
            Logger.d("deal text msg, text=" + chatRoomMessage.getText());
            addMessages(chatRoomMessage);
        } else {
            Logger.e("notifyInComingRoomMessage no deal msgType=" + chatRoomMessage.getMsgType());
        }
    }

    /**
     * 处理系统消息
     * @param chatRoomMessage
     */
    private void dealSystemMessage( ChatRoomMessage chatRoomMessage) {
        // 只处理自定义类型的系统消息
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
            int first = attachment.getFirst();
            int second = attachment.getSecond();
            // Only header 66 (any sub-type) and header 68 with sub-type 680 are acted on; every
            // other system header or sub-type is ignored. Header 66 gets the same red-packet
            // handling here as in dealCustomMessage.
            switch (first) {
                case 66:
                    NewRedPacketAttachment newRedPacket = (NewRedPacketAttachment) chatRoomMessage.getAttachment();
                    if (newRedPacket != null) {
                        noticeRoomRedPacket(newRedPacket);
                    }
                    break;
                case 68:
                    if (680 == second) {
                        // Uses the immediate path (RoomEvent 3) rather than the message stream,
                        // and is still dropped when the current room has its screen closed.
                        addMessagesImmediately(chatRoomMessage);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理用户进出等通知消息
     * @param chatRoomMessage
     */
    private void dealNotificationMessage( ChatRoomMessage chatRoomMessage) {
        ChatRoomNotification notification = chatRoomMessage.getNotification();
        // 通知消息
        if (notification == null) {
            Logger.e("dealNotificationMessage notification is null");
            return;
        }
        Logger.d("deal notification msg, type=" + notification.getNotifyType());
        switch (notification.getNotifyType()) {
            // 更新直播间信息
            case CHAT_ROOM_INFO_UPDATED: {
                ChatRoomInfo info = notification.getChatRoomInfo();
                if (info == null) {
                    return;
                }
                // A false return (no remote extension, or nothing parseable) leaves
                // mCurrentRoomInfo unchanged and suppresses event 10. On a true return the room
                // info has already been replaced, and events 73 or 74 may have fired for mode
                // changes.
                if (!makeRoomInfoFromChatRoomInfo(info)) {
                    return;
                }
                //房间信息更新成功后通知界面刷新
                noticeRoomInfoUpdate();
                break;
            }
            // Only the first target of the blacklist notification is reported in event 8; further
            // targets are ignored.
            case ADD_BLACK:
                List<ChatRoomMember> targets1 = notification.getTargets();
                if (!ListUtils.isEmpty(targets1)) {
                    noticeChatMemberBlackAdd(String.valueOf(targets1.get(0).getUserId()));
                }
                break;
            // 有用户进入聊天室
            case ENTER: {
                // Runs before the display decision, so today's room record is written even when
                // the entry line is hidden.
                sendDescMessage(chatRoomMessage);
                //超级管理员或设置了隐身进场的用户，不展示进场消息
                boolean needToHideEnterMessage = needToHideEnterMessage(chatRoomMessage);
                // Passing null for a hidden entry makes addMessagesImmediately log and return. No
                // entry line appears, but the member bookkeeping below still runs.
                addMessagesImmediately(needToHideEnterMessage ? null : chatRoomMessage);
                ChatRoomMember chatRoomMember = notification.getSource();
                // Fetches the member asynchronously. The admin, super-admin and mute lists are
                // updated, and event 22 is emitted, only when that fetch returns a member.
                chatRoomMemberIn(String.valueOf(chatRoomMember.getUserId()));
                // Hidden entrants also get no room-helper welcome.
                if (!needToHideEnterMessage) {
                    helperSendWelcomeMessage(chatRoomMember.getNick(), chatRoomMember.getUserId(), false);
                }
            }
            break;

            // 有用户退出聊天室
            case EXIT: {
                ChatRoomMember chatRoomMember = notification.getSource();
                // chatRoomMemberExit emits event 23 and clears the leaving user's mic slot,
                // manager, super-admin and PK entries.
                chatRoomMemberExit(chatRoomMember.getUserId());
            }
            break;

            // 成员信息变更
            case MEMBER_INFO_UPDATED:
                // Updated member data is merged into the local mic queue before event 32, so
                // subscribers redraw from the new values.
                AvRoomDataManager.get().updateMicQueueChatRoomMember(notification.getTargets());
                noticeQueueMemberInfoUpdate();
                break;

            // 管理员身份变更
            case MEMBER_ROLE_UPDATE:
                List<ChatRoomMember> chatRoomMembers = notification.getTargets();
                if (ListUtils.isEmpty(chatRoomMembers)) break;
                for (ChatRoomMember chatRoomMember : chatRoomMembers) {
                    // Each target is classified by role. MANGER joins the manager list and emits
                    // event 11; NORMAL is removed from it and emits event 12; any other role
                    // changes nothing.
                    AppMemberType appMemberType = AppChatRoomMember.getAppMemberType(chatRoomMember);
                    switch (appMemberType) {
                        case MANGER:
                            addManagerMember(chatRoomMember);
                            noticeManagerChange(true, String.valueOf(chatRoomMember.getUserId()));
                            break;
                        case NORMAL:
                            AvRoomDataManager.get().removeManagerMember(chatRoomMember.getUserId());
                            noticeManagerChange(false, String.valueOf(chatRoomMember.getUserId()));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case ADD_MUTE:
                // The mute notice is shown at once. Then only the first target is added to the
                // local screen-ban list and announced with event 63; the log lines record its mute
                // end time and mute flag.
                addMessagesImmediately(chatRoomMessage);
                List<ChatRoomMember> notification_chatroommember = chatRoomMessage.getNotification().getTargets();
                if (notification_chatroommember != null && notification_chatroommember.size() > 0) {
                    AvRoomDataManager.get().addScreenBanMemeber(notification_chatroommember.get(0));
                    noticeMemberScreenBan(String.valueOf(notification_chatroommember.get(0).getUserId()));
                    Logger.i("ADD_MUTE_no chatRoomMember List" + notification_chatroommember.get(0).getMutedEndTime());
                    Logger.i("ADD_MUTE_no chatRoomMember List" + notification_chatroommember.get(0).isMuted());
                } else {
                    Logger.i("ADD_MUTE_no chatRoomMember List");
                }
                break;
            case REMOVE_MUTE:
                // Mirror of ADD_MUTE: shows the notice, removes the first target from the
                // screen-ban list and emits event 64.
                addMessagesImmediately(chatRoomMessage);
                List<ChatRoomMember> notification_chatroommember1 = chatRoomMessage.getNotification().getTargets();
                if (notification_chatroommember1 != null && notification_chatroommember1.size() > 0) {
                    AvRoomDataManager.get().removeScreenBanMemeber(notification_chatroommember1.get(0));
                    noticeMemberScreenRemoveBan(String.valueOf(notification_chatroommember1.get(0).getUserId()));

                    Logger.i("EMOVE_MUTE_no chatRoomMember List" + notification_chatroommember1.get(0).getMutedEndTime());
                    Logger.i("EMOVE_MUTE_no chatRoomMember List" + notification_chatroommember1.get(0).isMuted());

                } else {
                    Logger.i("REMOVE_MUTE_no chatRoomMember List");
                }
                break;
            // 麦位状态或麦上成员变更
            case MICRO_STATUS_CHANGE:
            case MICRO_MEMBER_CHANGE:
                // Mic status changes and mic member changes share one handler, which rebuilds the
                // local slots from the notification's micros list.
                microQueueChangeNotice(chatRoomMessage);
                break;
            default:
                break;
        }
    }

    /**
     * 处理用户自定义的消息
     * @param chatRoomMessage
     */
    private void dealCustomMessage(ChatRoomMessage chatRoomMessage) {
        MsgAttachment attachment = chatRoomMessage.getAttachment();
        if (attachment == null) {
            Logger.e("dealCustomMessage attachment is null.");
            return;
        }
        // 礼物消息需要刷新礼物，表情消息需要刷新动态表情
        boolean needGiftRefresh = false;
        boolean dynamicFaceRefresh = false;

        List<ChatRoomMessage> refreshMsgs = new ArrayList<>();

        // The cast assumes the attachment of every custom message extends CustomAttachment.
        CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
        // Messages with these headers reach the display stream here, whatever their sub-type and
        // independently of the switch below, which may still post events for them.
        if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_AUCTION
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_ROOM_TIP
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SEND_MAGIC
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MONSTER_HUNTING
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_RECEIVE_RED_PACKET
                || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_ACTIVITY_MSG
        ) {
            addMessages(chatRoomMessage);
        }

        int first = customAttachment.getFirst();
        int second = customAttachment.getSecond();
        Logger.d("deal custom msg, type=" + first + " secondType=" + second);
        // Shared by the box-prize sub-cases of headers 26 and 126. It stays null unless one of
        // those cases reads the prize from the attachment.
        RoomBoxPrize roomBoxPrize = null;
        switch (first) {
            // Header 8, sub-type 81, emits event 5 and shows the invite line only in mic-queueing
            // mode with a non-empty target nick. Sub-type 82 always shows the line; if the kicked
            // uid equals the current user, it clears the local slot first. The uid comparison is
            // done on strings, e.g. attachment uid "123" matches current uid 123.
            case 8: {
                RoomQueueMsgAttachment msgAttachment = (RoomQueueMsgAttachment) attachment;
                if (second == 81) {
                    noticeInviteUpMic(msgAttachment.micPosition, msgAttachment.uid);
                    if (AvRoomDataManager.get().isQueuingMicro() && !TextUtils.isEmpty(msgAttachment.targetNick)) {
                        addMessages(chatRoomMessage);
                    }
                } else if (second == 82) {
                    long currentUid = AuthModel.get().getCurrentUid();
                    if (Objects.equals(msgAttachment.uid, String.valueOf(currentUid))) {
                        // 自己被踢下麦，更新本地麦位
                        int position = AvRoomDataManager.get().getMicPosition(currentUid);
                        updateQueueInKickDownMicro(position, false, null);
                    }
                    addMessages(chatRoomMessage);
                }
            }
            break;
            // Header 9, any sub-type, only marks the message for DynamicFaceModel; it is not added
            // to the display stream here.
            case 9:
                refreshMsgs.add(chatRoomMessage);
                dynamicFaceRefresh = true;
                break;
            case 14: {
                NobleAttachment noble = (NobleAttachment) attachment;
                // When the attachment has no noble info but the message has remote extensions, the
                // info is rebuilt from those extensions and written back, so later readers of the
                // attachment see it. Sub-types 142 and 143 are shown, and 141 emits event 30.
                // Sub-type 142 also emits event 31 when NobleUtil says the level needs the opening
                // effect.
                NobleInfo nobleInfo = noble.nobleInfo;
                Map<String, String> remoteExt = chatRoomMessage.getRemoteExt();
                if (nobleInfo == null && remoteExt != null) {
                    nobleInfo = new NobleInfo();
                    nobleInfo.setNobleInfo(remoteExt);
                }
                noble.nobleInfo = nobleInfo;
                if (second == 142 || second == 143) {
                    addMessagesImmediately(chatRoomMessage);
                }
                if (second == 141) {
                    noticeNobleMemberIn(noble);
                } else if (second == 142 && nobleInfo != null
                        && NobleUtil.needShowSvgaOpenEffect(nobleInfo.getLevel())) {
                    noticeOpenNoble(noble);
                }
            }
            break;
            case 15: {
                CarAttachment carAttachment = (CarAttachment) attachment;
                // Header 15 acts only on sub-type 159, emitting event 33 with the car attachment;
                // the message itself is not displayed.
                if (second == 159) {
                    noticeCarMemberIn(carAttachment);
                }
            }
            break;
            case 16: {
                // Every header-16 message triggers a refresh of the local magic list. The
                // subscribe has no handlers, so neither its result nor its errors are observed
                // here.
                MagicModel.get().getLocalMagicList().subscribe();
                if (second == 161) {
                    MagicAttachment magicAttachment = (MagicAttachment) attachment;
                    noticeReceivedSingleMagic(magicAttachment);
                } else if (second == 162) {
                    MagicAllMicAttachment magicAttachment = (MagicAllMicAttachment) attachment;
                    noticeReceivedAllMicMagic(magicAttachment);
                } else if (second == 163) {
                    MagicBatchAttachment magicBatchAttachment = (MagicBatchAttachment) attachment;
                    MagicAllMicAttachment magicAttachment = new MagicAllMicAttachment();
                    // Sub-type 163 batch info is converted into an all-mic attachment, so 162 and
                    // 163 both reach subscribers as event 40 with the same payload type.
                    magicAttachment.setMultiMagicReceivedInfo(MagicToolbox.transformToMultiMagicReceivedInfo(magicBatchAttachment.getMagicMultiReceiverInfo()));
                    noticeReceivedAllMicMagic(magicAttachment);
                }

            }
            break;
            case 17:
                // Header 17: sub-types 171 and 172 emit event 43 with the status attachment, 173
                // emits event 44, and 174 emits event 41 with the attack info. None of them is
                // displayed here.
                switch (second) {
                    case 171:
                    case 172: {
                        MonsterStatusAttachment monsterStatusAttachment = (MonsterStatusAttachment) attachment;
                        Logger.d((Object) ("dealChatMessage: " + monsterStatusAttachment));
                        noticeReceivedMonsterStatus(monsterStatusAttachment);
                    }
                    break;
                    case 173: {
                        MonsterHuntingResultAttachment monsterResultAttachment = (MonsterHuntingResultAttachment) attachment;
                        Logger.d((Object) ("dealChatMessage: " + monsterResultAttachment));
                        noticeReceivedMonsterResult(monsterResultAttachment);
                    }
                    break;
                    case 174: {
                        MonsterAttackAttachment monsterAttackAttachment = (MonsterAttackAttachment) attachment;
                        noticeReceivedMonsterHuntingAttack(monsterAttackAttachment);
                    }
                    break;
                    default:
                        break;
                }
                break;
            case 18:
                // Header 18: sub-type 181 emits event 55 and 182 emits event 56, each with the
                // target uid taken from the attachment.
                if (second == 181) {
                    noticeReceivedKickRoom((RoomQueueMsgAttachment) attachment);
                } else if (second == 182) {
                    noticeReceivedAddBlack((RoomQueueMsgAttachment) attachment);
                }
                break;
            case 19:
                // Header 19, sub-type 191, emits event 41 with the assistant attachment; code 41
                // is also used by the monster-attack notice.
                if (second == 191) {
                    noticeReceivedMonsterAward((AssistantAttachment) attachment);
                }
                break;
            case 20:
                // Header 20: sub-type 202 is displayed only when the current room's audio quality
                // is 2, 201 only when gift effects are switched off, and 204 always. Any other
                // sub-type, including 202 in a room whose quality is not 2, falls to the else
                // branch. That branch announces it as room-info event 3 with the attachment.
                if (second == 202 && AvRoomDataManager.get().mCurrentRoomInfo
                        != null && AvRoomDataManager.get().mCurrentRoomInfo.getAudioQuality() == 2) {
                    addMessages(chatRoomMessage);
                } else if (second == 201) {
                    //屏蔽了礼物特效时才展示
                    if (!AvRoomDataManager.get().mIsNeedGiftEffect) {
                        addMessages(chatRoomMessage);
                    }
                } else if (second == 204) {
                    addMessages(chatRoomMessage);
                } else {
                    noticeUpdateRoomInfo((CustomAttachment) attachment);
                }
                break;
            case 25:
                // Header 25 maps sub-types to event codes: 251 gives 45 without display, 252 gives
                // 46, 253 gives 48 and 254 gives 45. The last three are also shown in the stream.
                if (second == 251) {
                    noticeDragonBarStart(chatRoomMessage, 45);
                } else if (second == 252) {
                    addMessages(chatRoomMessage);
                    noticeDragonBarStart(chatRoomMessage, 46);
                } else if (second == 253) {
                    addMessages(chatRoomMessage);
                    noticeDragonBarStart(chatRoomMessage, 48);
                } else if (second == 254) {
                    addMessages(chatRoomMessage);
                    noticeDragonBarStart(chatRoomMessage, 45);
                }
                break;
            case 26:
                // Header 26: sub-type 261 is shown only when the prize belongs to the current
                // user. Sub-types 262 and 263 are shown to everyone, except in pure mode, where
                // only the user's own prize is shown. Sub-type 264 follows the same rule and,
                // outside pure mode, also emits box event 49.
                switch (second) {
                    case 261: {
                        RoomBoxPrizeAttachment boxPrizeAttachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
                        if (boxPrizeAttachment != null) {
                            roomBoxPrize = boxPrizeAttachment.getRoomBoxPrize();
                        }
                        // Own-prize check: with current uid 42, a prize uid of 42 shows the line,
                        // a prize uid of 7 hides it, and a missing prize hides it.
                        if (roomBoxPrize != null && AuthModel.get().getCurrentUid() == roomBoxPrize.getUid()) {
                            addMessages(chatRoomMessage);
                        }
                    }
                    break;
                    case 262:
                    case 263:
                        // 纯净模式下只展示自己的中奖消息
                        if (AvRoomDataManager.get().isOpenPureMode()) {
                            RoomBoxPrizeAttachment boxPrizeAttachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
                            if (boxPrizeAttachment != null) {
                                roomBoxPrize = boxPrizeAttachment.getRoomBoxPrize();
                            }
                            if (roomBoxPrize != null && AuthModel.get().getCurrentUid() == roomBoxPrize.getUid()) {
                                addMessages(chatRoomMessage);
                            }
                        } else {
                            addMessages(chatRoomMessage);
                        }
                        break;
                    case 264:
                        if (AvRoomDataManager.get().isOpenPureMode()) {
                            RoomBoxPrizeAttachment boxPrizeAttachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
                            if (boxPrizeAttachment != null) {
                                roomBoxPrize = boxPrizeAttachment.getRoomBoxPrize();
                            }
                            if (roomBoxPrize != null && AuthModel.get().getCurrentUid() == roomBoxPrize.getUid()) {
                                addMessages(chatRoomMessage);
                            }
                        } else {
                            addMessages(chatRoomMessage);
                            noticeBox(chatRoomMessage);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 30:
                // Header 30: sub-types 301 and 302 post the queue not-empty and empty EventBus
                // events, and 303 and 304 are shown. Sub-types 305 and 306 are shown unless the
                // queuing info's mic position is the string "-1".
                switch (second) {
                    case 301:
                        EventBus.getDefault().post(new QueuingMicNotEmptyEvent());
                        break;
                    case 302:
                        EventBus.getDefault().post(new QueuingMicEmptyEvent());
                        break;
                    case 303:
                    case 304:
                        addMessages(chatRoomMessage);
                        break;
                    case 305:
                    case 306:
                        QueuingMicAttachment queuingMicAttachment = (QueuingMicAttachment) chatRoomMessage.getAttachment();
                        String micPos = queuingMicAttachment.getQueuingMicInfo().getMicPos();
                        // Objects.equals accepts a null micPos; null is not "-1", so the line is
                        // shown.
                        if (!Objects.equals(micPos, "-1")) {
                            addMessages(chatRoomMessage);
                        }
                        break;
                    default:
                        break;
                }

                break;
            case 31:
                // Header 31 (PK): sub-types 311/312 post the same queue EventBus events as
                // 301/302. 313 and 317 pass the data to PkModel as a PK creation and emit event
                // 50, and 314 closes the PK and resets the user's own mic grouping. 315 starts the
                // PK with events 50 and 52, 316 records the result, and 318 handles invitations
                // into PK teams.
                switch (second) {
                    case 311:
                        EventBus.getDefault().post(new QueuingMicNotEmptyEvent());
                        break;
                    case 312:
                        EventBus.getDefault().post(new QueuingMicEmptyEvent());
                        break;
                    case 313: {
                        Logger.e("PK 创建消息-> "
                                + "msgUuid：" + chatRoomMessage.getMsgID()
                                + " account:" + chatRoomMessage.getFrom()
                                + "  ClientType:" + chatRoomMessage.getSenderClientType()
                                + "接受到的时间：" + chatRoomMessage.getTimestamp());
                        Logger.e("PK 创建消息-> " + "attr:" + ((CustomAttachment) chatRoomMessage.getAttachment()).toJson(false));
                        RoomPkAttachment createAttachment = (RoomPkAttachment) chatRoomMessage.getAttachment();
                        RoomPkData roomPkData = createAttachment.getRoomPkData();
                        PkModel.get().onReceivePKCreate(roomPkData);
                        noticePKInfo();
                        addMessages(chatRoomMessage);
                    }
                    break;
                    case 314:
                        PkModel.get().onClosePk();
                        pkCloseUpdateSelfMicInfo();
                        addMessages(chatRoomMessage);
                        break;
                    case 315: {
                        Logger.e("PK 开始消息->  "
                                + "msgUuid：" + chatRoomMessage.getMsgID()
                                + " account:" + chatRoomMessage.getFrom()
                                + "  ClientType:" + chatRoomMessage.getSenderClientType()
                                + "接受到的时间：" + chatRoomMessage.getTimestamp());
                        Logger.e("PK 开始消息-> " + "attr:" + ((CustomAttachment) chatRoomMessage.getAttachment()).toJson(false));
                        RoomPkAttachment beginAttachment = (RoomPkAttachment) chatRoomMessage.getAttachment();
                        RoomPkData roomPkData1 = beginAttachment.getRoomPkData();
                        // The remaining time is set to the full duration before PkModel sees it,
                        // so a starting PK counts down from its whole length; a duration of 300
                        // leaves 300.
                        roomPkData1.setCurPkTimeUntilEnd(roomPkData1.getDuration());
                        PkModel.get().onReceivePKBegin(roomPkData1);
                        noticePKInfo();
                        noticePKStart();
                        addMessages(chatRoomMessage);
                    }
                    break;
                    case 316: {
                        Logger.e("PK 结果消息->  "
                                + "msgUuid：" + chatRoomMessage.getMsgID()
                                + " account:" + chatRoomMessage.getFrom()
                                + "  ClientType:" + chatRoomMessage.getSenderClientType()
                                + "接受到的时间：" + chatRoomMessage.getTimestamp());
                        Logger.e("PK 结果消息-> " + "attr:" + ((CustomAttachment) chatRoomMessage.getAttachment()).toJson(false));
                        //当前pk已处于状态3时不再处理结果
                        if (PkModel.get().getCurPkInfo() != null
                                && PkModel.get().getCurPkInfo().getPkStatus() == 3) {
                            break;
                        }
                        RoomPkAttachment resultAttachment = (RoomPkAttachment) chatRoomMessage.getAttachment();
                        RoomPkData roomPkData2 = resultAttachment.getRoomPkData();
                        PkModel.get().onReceivePKResult(roomPkData2);
                        addMessages(chatRoomMessage);
                    }
                    break;
                    case 317: {
                        RoomPkAttachment applyAttachment = (RoomPkAttachment) chatRoomMessage.getAttachment();
                        RoomPkData roomPkData3 = applyAttachment.getRoomPkData();
                        PkModel.get().onReceivePKCreate(roomPkData3);
                        noticePKInfo();
                        addMessages(chatRoomMessage);
                    }
                    break;
                    case 318: {
                        RoomPkAttachment respAttachment = (RoomPkAttachment) chatRoomMessage.getAttachment();
                        Map<String, RoomPKInvitedUpMicMember> invitedUpMicMembers = respAttachment.getRoomPKInvitedUpMicMemberMap();
                        // hasNotInTeam becomes true when at least one invited member has a
                        // non-zero group type and no team in the PK member list (team id 0 or
                        // less). Only then is the invitation shown; inviteInPKTeam runs for every
                        // invitation regardless.
                        boolean hasNotInTeam = false;
                        for (Map.Entry<String, RoomPKInvitedUpMicMember> entry : invitedUpMicMembers.entrySet()) {
                            RoomPKInvitedUpMicMember roomPKInvitedUpMicMember = entry.getValue();
                            //已在队伍中或未分组的成员跳过
                            if (PkModel.get().getTeamIdInPKMemberList(roomPKInvitedUpMicMember.getUid()) > 0
                                    || roomPKInvitedUpMicMember.getGroupType() == 0) {
                                continue;
                            }
                            hasNotInTeam = true;
                        }
                        if (hasNotInTeam) {
                            addMessagesImmediately(chatRoomMessage);
                        }
                        inviteInPKTeam(invitedUpMicMembers);
                    }
                    break;
                    default:
                        break;
                }
                break;
            case 33: {
                // The game info is read before the sub-type switch. Every header-33 message must
                // therefore carry a GameAttachment with nested game info, even for sub-types that
                // do not use it.
                GameInfo gameInfo = ((GameAttachment) chatRoomMessage.getAttachment()).getGameInfo().getGameInfo();
                // Sub-types map to GameEvent types: 331 to 1, 333 to 5, 334 to 6 (with result
                // info), 335 to 2 without display, 336 to 3 and 337 to 4. Sub-type 338 is only
                // displayed.
                switch (second) {
                    case 331:
                        AppEventBus.getInstance().post(new GameEvent().setType(1).setGameInfo(gameInfo));
                        addMessages(chatRoomMessage);
                        break;
                    case 333:
                        AppEventBus.getInstance().post(new GameEvent().setType(5).setGameInfo(gameInfo));
                        addMessages(chatRoomMessage);
                        break;
                    case 334: {
                        GameAttachment gameAttachment1 = (GameAttachment) chatRoomMessage.getAttachment();
                        GameResultInfo.ResultBean gameResultInfo = gameAttachment1.getGameInfo().getGameResultInfo();
                        AppEventBus.getInstance().post(new GameEvent().setType(6).setResultInfo(gameResultInfo));
                        addMessages(chatRoomMessage);
                    }
                    break;
                    case 335:
                        AppEventBus.getInstance().post(new GameEvent().setType(2).setGameInfo(gameInfo));
                        break;
                    case 336:
                        addMessages(chatRoomMessage);
                        AppEventBus.getInstance().post(new GameEvent().setType(3).setGameInfo(gameInfo));
                        break;
                    case 337:
                        addMessages(chatRoomMessage);
                        AppEventBus.getInstance().post(new GameEvent().setType(4).setGameInfo(gameInfo));
                        break;
                    case 338:
                        addMessages(chatRoomMessage);
                        break;
                    default:
                        break;
                }
            }
            break;
            case 35: {
                // Header 35 is displayed for any sub-type, with no other handling.
                addMessages(chatRoomMessage);
                break;
            }
            case 37:
                // Header 37 forwards the game info, the sub-type and the sender id as a
                // GameRespondEvent on AppEventBus.
                GameRespondAttachment respondAttachment = (GameRespondAttachment) chatRoomMessage.getAttachment();
                AppEventBus.getInstance().post(new GameRespondEvent(respondAttachment.getImGameInfo(), second, String.valueOf(chatRoomMessage.getFrom())));
                break;
            case 41:
                // Header 41 is shown only for sub-type 412.
                if (second == 412) {
                    addMessages(chatRoomMessage);
                }
                break;
            case 42:
                if (second == 421) {
                    // The instanceof check skips a mismatched attachment instead of failing the
                    // cast. The gift value update is passed true as its second argument.
                    if(chatRoomMessage.getAttachment() instanceof RoomGiftValueAttachment){
                        RoomGiftValueAttachment giftValueAttachment = (RoomGiftValueAttachment) chatRoomMessage.getAttachment();
                        if(giftValueAttachment.getRoomGiftValue() != null){
                            GiftValueMrg.get().updateRoomGiftValue(giftValueAttachment.getRoomGiftValue(),true);
                        }
                    }
                }
                break;
            case 43:
                if (second == 431){
                    // Header 43, sub-type 431, reuses sendLeaveModeEvent, the same local update
                    // the sender runs in leaveModeMessage. Receivers therefore store the
                    // leave-mode nick, gender and avatar and get event 57.
                    LeaveModeAttachment messageAttachment = (LeaveModeAttachment) chatRoomMessage.getAttachment();
                    sendLeaveModeEvent(messageAttachment.nick, messageAttachment.gender, messageAttachment.avatar);
                }
                break;
            case 50: {
                // A wrong attachment type returns from the whole method. Nothing after the switch
                // is lost, because header 50 sets no refresh flag.
                if (!(attachment instanceof SuperAdminOpAttachment)) {
                    return;
                }
                SuperAdminOpAttachment saOpAttachment = (SuperAdminOpAttachment) attachment;
                long currentUid = AuthModel.get().getCurrentUid();
                String targetUid = null;
                if (saOpAttachment.getInfo() != null) {
                    targetUid = saOpAttachment.getInfo().getTargetUid();
                }
                // Header 50: sub-type 505 clears the local slot when the current user is the
                // target (event 58) and shows the line. 503/504 and 501/502 are only shown, and
                // 506/507 are shown and emit event 59. 508 emits 59, shows the line, and also
                // emits 60 when the current user is the target.
                if (second == 505) {
                    // 自己被超级管理员踢下麦
                    if (Objects.equals(String.valueOf(currentUid), targetUid)) {
                        updateQueueInKickDownMicro(AvRoomDataManager.get().getMicPosition(currentUid), true, targetUid);
                    }
                    addMessages(chatRoomMessage);
                } else if (second == 504 || second == 503) {
                    addMessages(chatRoomMessage);
                } else if (second == 507 || second == 506) {
                    addMessages(chatRoomMessage);
                    noticeReceivedKickOrBlackBySAdmin(saOpAttachment);
                } else if (second == 508) {
                    noticeReceivedKickOrBlackBySAdmin(saOpAttachment);
                    addMessages(chatRoomMessage);
                    if (Objects.equals(String.valueOf(currentUid), targetUid)) {
                        noticeMyselfKickOutBySAdmin(saOpAttachment);
                    }
                } else if (second == 501 || second == 502) {
                    addMessages(chatRoomMessage);
                }
            }
            break;
            case 53:
                // Header 53, sub-type 531, posts the timer to EventBus. A missing timer bean ends
                // the whole method after an error log.
                if (second == 531) {
                    final ActivityTimerAttachment timerAttachment = (ActivityTimerAttachment) chatRoomMessage.getAttachment();
                    TimerBean timerBean = timerAttachment.getTimerBean();
                    if (timerBean == null) {
                        LogUtil.e("暴走倒计时房间消息出错了...");
                        return;
                    }
                    LogUtil.print("暴走倒计时:" + timerBean.getLimitTime());
                    EventBus.getDefault().post(new ActivityTimerEvent(timerBean));
                }
                break;
            case 55:
                if (second == 551) {
                    GiftAttachment giftAttachment = (GiftAttachment) attachment;
                    // Gifts with a positive lucky-bag id are not shown as a chat line but still
                    // feed the gift refresh below. A gift missing from the attachment is looked up
                    // by id and written back, so GiftModel receives the resolved object.
                    if (giftAttachment.getGiftReceiveInfo().getLuckybagId() <= 0) {
                        addMessages(chatRoomMessage);
                    }
                    GiftInfo gift = giftAttachment.getGiftReceiveInfo().getGift();
                    if (gift == null) {
                        gift = GiftModel.get().findGiftInfoById(giftAttachment.getGiftReceiveInfo().getGiftId());
                    }
                    giftAttachment.getGiftReceiveInfo().setGift(gift);
                    GiftModel.get().addNewGift(gift);
                    refreshMsgs.add(chatRoomMessage);
                    needGiftRefresh = true;
                } else if (second == 553) {
                    GiftBatchAttachment giftBatchAttachment = (GiftBatchAttachment) attachment;
                    // Sub-type 553 registers the batch's gift, shows the line and feeds the gift
                    // refresh. Unlike 551 and 552, it does no lookup by id.
                    GiftModel.get().addNewGift(giftBatchAttachment.getGiftMultiReceiverInfo().getGift());
                    addMessages(chatRoomMessage);
                    refreshMsgs.add(chatRoomMessage);
                    needGiftRefresh = true;
                } else if (second == 552) {
                    MultiGiftAttachment multiGiftAttachment = (MultiGiftAttachment) attachment;
                    GiftInfo gift = multiGiftAttachment.getMultiGiftReceiveInfo().getGift();
                    if (gift == null) {
                        gift = GiftModel.get().findGiftInfoById(multiGiftAttachment.getMultiGiftReceiveInfo().getGiftId());
                    }
                    multiGiftAttachment.getMultiGiftReceiveInfo().setGift(gift);
                    GiftModel.get().addNewGift(gift);
                    addMessages(chatRoomMessage);
                    refreshMsgs.add(chatRoomMessage);
                    needGiftRefresh = true;
                }
                break;
            case 56:
                // Header 56: sub-types 561, 562 and 563 are shown and passed to the gift refresh.
                if (second == 561 || second == 563 || second == 562) {
                    addMessages(chatRoomMessage);
                    refreshMsgs.add(chatRoomMessage);
                    needGiftRefresh = true;
                }
                break;
            case 60:
                // Header 60, sub-type 601, emits event 65 with the message.
                if (second == 601) {
                    noticeGuildTicketScreen(chatRoomMessage);
                }
                break;
            case 63:
                // Header 63, sub-type 630, emits event 70 only when the attachment carries
                // lucky-mic info.
                if (second == 630) {
                    LuckyMicAttachment luckyMicAttachment = (LuckyMicAttachment) attachment;
                    LuckMicInfo luckMicInfo = luckyMicAttachment.getInfo();
                    if (luckMicInfo != null) {
                        noticeLuckyMic(luckMicInfo);
                    }
                }
                break;
            case 66:
                // Handled as in dealSystemMessage: any header-66 message with a red-packet
                // attachment emits event 61.
                NewRedPacketAttachment newRedPacket = (NewRedPacketAttachment) chatRoomMessage.getAttachment();
                if (newRedPacket != null) {
                    noticeRoomRedPacket(newRedPacket);
                }
                break;
            case 77:
                // Header 77, sub-type 771, resets the three stored click timestamps to now when no
                // flow info is stored yet or when the incoming flow differs from the stored one.
                // With stored flow 2 and incoming flow 2, the timestamps are kept. The new flow
                // info then replaces the stored one and event 71 fires. Sub-type 772 emits event
                // 72 with the hand-in result.
                if (second == 771) {
                    BindDateRoomAttachment bindDateRoomFlowChange = (BindDateRoomAttachment) attachment;
                    if (AvRoomDataManager.get() != null) {
                        if (AvRoomDataManager.get().getBindDateRoomFlowTimeInfo() != null) {
                            if (AvRoomDataManager.get().getBindDateRoomFlowTimeInfo().getFlow() != bindDateRoomFlowChange.getBindDateRoomFlowTimeInfo().getFlow()) {
                                //房间流程切换  重置点击时间
                                SharedPreferenceUtils.put("binddateRoomNextClickTime", System.currentTimeMillis());
                                SharedPreferenceUtils.put("binddateRoomAddTimeClickTime", System.currentTimeMillis());
                                SharedPreferenceUtils.put("binddateRoomBottomEndClickTime", System.currentTimeMillis());
                            }
                        } else {
                            SharedPreferenceUtils.put("binddateRoomNextClickTime", System.currentTimeMillis());
                            SharedPreferenceUtils.put("binddateRoomAddTimeClickTime", System.currentTimeMillis());
                            SharedPreferenceUtils.put("binddateRoomBottomEndClickTime", System.currentTimeMillis());
                        }
                        AvRoomDataManager.get().setBindDateRoomFlowTimeInfo(bindDateRoomFlowChange.getBindDateRoomFlowTimeInfo());
                        noticeBindDateRoomFlowChange();
                    }
                } else if (second == 772) {
                    BindDateHandResultAttachment bindDateHandResultChange = (BindDateHandResultAttachment) attachment;
                    noticeBindDateHandResultChange(bindDateHandResultChange.getBindDateHandInResult());
                }
                break;
            case 79: {
                // Header 79, sub-type 791, shows the robot's entry line at once and sends the
                // helper welcome for the robot as for an entering user. The robot info is read for
                // every sub-type.
                RobotAttachment robotAttachment = (RobotAttachment) attachment;
                RobotInfo robotInfo = robotAttachment.getRobotInfo();
                if (second == 791) {
                    addMessagesImmediately(chatRoomMessage);
                    helperSendWelcomeMessage(robotInfo.getNick(), robotInfo.getUid(), false);
                }
            }
            break;
            case 89:
                if (second == 891) {
                    // Header 89, sub-type 891, stores the popular value and emits event 62.
                    RoomPopularValueAttachment popularValueAttachment = (RoomPopularValueAttachment) attachment;
                    noticePopularValueRoom(popularValueAttachment);
                }
                break;
            case 126:
                // Header 126 repeats the header-26 rules under sub-types 1261 to 1264: own prize
                // only for 1261, pure-mode filtering for 1262 and 1263. 1264 additionally emits
                // event 49 outside pure mode.
                switch (second) {
                    case 1261: {
                        RoomBoxPrizeAttachment boxPrizeAttachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
                        if (boxPrizeAttachment != null) {
                            roomBoxPrize = boxPrizeAttachment.getRoomBoxPrize();
                        }
                        if (roomBoxPrize != null && AuthModel.get().getCurrentUid() == roomBoxPrize.getUid()) {
                            addMessages(chatRoomMessage);
                        }
                    }
                    break;
                    case 1262:
                    case 1263:
                        if (AvRoomDataManager.get().isOpenPureMode()) {
                            RoomBoxPrizeAttachment boxPrizeAttachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
                            if (boxPrizeAttachment != null) {
                                roomBoxPrize = boxPrizeAttachment.getRoomBoxPrize();
                            }
                            if (roomBoxPrize != null && AuthModel.get().getCurrentUid() == roomBoxPrize.getUid()) {
                                addMessages(chatRoomMessage);
                            }
                        } else {
                            addMessages(chatRoomMessage);
                        }
                        break;
                    case 1264:
                        if (AvRoomDataManager.get().isOpenPureMode()) {
                            RoomBoxPrizeAttachment boxPrizeAttachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
                            if (boxPrizeAttachment != null) {
                                roomBoxPrize = boxPrizeAttachment.getRoomBoxPrize();
                            }
                            if (roomBoxPrize != null && AuthModel.get().getCurrentUid() == roomBoxPrize.getUid()) {
                                addMessages(chatRoomMessage);
                            }
                        } else {
                            addMessages(chatRoomMessage);
                            noticeBox(chatRoomMessage);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // Only one of the two flags can be set for a given message, so the else-if never drops a
        // refresh; the chosen model gets the single-element list.
        if (dynamicFaceRefresh) {
            DynamicFaceModel.get().onReceiveChatRoomMessages(refreshMsgs);
        } else if (needGiftRefresh) {
            GiftModel.get().onReceiveChatRoomMessages(refreshMsgs);
        }
    }

    /**
     * 被踢事件监听
     */
    private void registerKickoutEvent() {
        // Bridged the same way as the message observer, but without subscribeOn. Registration
        // happens on the thread that builds the singleton, and events are handled on the main
        // thread.
        Flowable.create((FlowableOnSubscribe<ChatRoomKickOutEvent>) emitter ->
                WJSDK.getService(ChatRoomServiceObserver.class).observeKickOutEvent(emitter::onNext, true)
        , BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ChatRoomKickOutEvent>) chatRoomKickOutEvent -> notifyKickOutEvent(chatRoomKickOutEvent));
    }

    /**
     * 通知被踢
     */
    private void notifyKickOutEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
        // Kick-outs from other rooms or from the public chat hall are ignored; the filter also
        // exits that other room.
        if (filterAnotherChatRoom(chatRoomKickOutEvent)) {
            return;
        }
        Logger.i("收到踢人信息");
        // The operator and the kicked account come from the event's remote extensions, under
        // "handleUid" and "account". Both stay null when there are no extensions, and a null
        // account is passed on in event 2.
        Map<String, String> map = chatRoomKickOutEvent.getRemoteExt();
        String account = null;
        String handleUid = null;
        if (map != null) {
            account = map.get("account");
            handleUid = map.get("handleUid");
        }
        // The kick is logged with the current room id, or an empty string when no room info is
        // held.
        StatisticManager.Instance().logToLocalFileAndSendAliyun(
                LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_KICKED)
                        .append("room_id", AvRoomDataManager.get().mCurrentRoomInfo != null ? String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()) : "")
                        .append("handleUid", handleUid)
                        .append("uid", account)
        );

        //正在排麦时，取消排麦
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            // A user waiting in the mic queue withdraws the application before the local room
            // state is released; the result of that request is not observed.
            if (AvRoomDataManager.get().isQueuingMicro() && AvRoomDataManager.get().myIsInQueue) {
                MicQueueModel.get().cancelApplyForQueuing().subscribe();
            }
        }
        // Event 2 is emitted before AvRoomDataManager.release(), so subscribers that handle it
        // synchronously still see the room data as it was before the release.
        noticeKickOutChatMember(chatRoomKickOutEvent, account);
        AvRoomDataManager.get().release();
    }

    /**
     * 聊天室在线状态监听
     */
    private void registerOnlineStatusChange() {
        // Chat-room connection-state changes are handled on the main thread by
        // notifyChatRoomOnlineStatus.
        Flowable.create((FlowableOnSubscribe<ChatRoomStatusChangeData>) emitter ->
                WJSDK.getService(ChatRoomServiceObserver.class).observeOnlineStatus(emitter::onNext, true)
        , BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<ChatRoomStatusChangeData>) chatRoomStatusChangeData -> notifyChatRoomOnlineStatus(chatRoomStatusChangeData));
    }

    /**
     * 好友关系：the friend changes the IM reports reach relationShipProcessor through IMFriendModel's
     * observer, registered from here on.
     */
    private void registerFriendChange() {
        IMFriendModel.get();
    }

    private void registerHasInRoomIds() {
        // Receives the list of room ids reported by the SDK. It only logs them, when the current
        // room id is missing from the list, and changes no state.
        Flowable.create((FlowableOnSubscribe<List<Long>>) emitter ->
                WJSDK.getService(ChatRoomServiceObserver.class).observeHasInRoomIds(emitter::onNext, true)
        , BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<Long>>) list -> {
                    if (!list.contains(AvRoomDataManager.get().getRoomId())) {
                        for (long roomID : list) {
                            Logger.t(IMNetEaseManager.TAG).d("observeHasInRoomIds roomID=" + roomID);
                        }
                    }
                });
    }

    /**
     * 通知聊天室在线状态
     *
     * @param statusData
     */
    private void notifyChatRoomOnlineStatus(ChatRoomStatusChangeData statusData) {
        // Status changes for other rooms are dropped before any caching or reconnect logic runs.
        if (filterAnotherChatRoom(statusData)) {
            return;
        }
        long currentUid = AuthModel.get().getCurrentUid();
        Logger.i("notifyChatRoomOnlineStatus: " + statusData.getChatRoomStatus());
        switch (statusData.getChatRoomStatus()) {
            case ENTER_FAILED:
                // When entry fails while the user is on mic, the current slot is copied into a new
                // RoomQueueInfo so the reconnect event can restore it. The gift value data object
                // is assigned by reference, so it stays shared with the live slot.
                if (AvRoomDataManager.get().isOnMic(currentUid)) {
                    RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(currentUid);
                    if (info == null) return;
                    // 缓存自己的麦位信息，重连后恢复
                    mCacheRoomQueueInfo = new RoomQueueInfo(info.mRoomMicInfo, info.mChatRoomMember);
                    mCacheRoomQueueInfo.giftValueData = info.giftValueData;
                }
                break;
            case SERVER_KICKED:
                // Re-enters the room with argument 3 unless a reconnect event was sent less than
                // 3000 ms ago. With retryTime 10000, a current time of 12500 skips, while 13000
                // proceeds. On success, if the audio engine is not connected, RTC restarts for the
                // current user and event 24 is emitted with the cached slot. Errors are ignored.
                if (System.currentTimeMillis() - retryTime >= 3000) {
                    AvRoomModel.get().enterRoom(AvRoomDataManager.get().mCurrentRoomInfo, 3)
                            .subscribe((data, e) -> {
                                if (e == null) {
                                    if (!AudioEngineManager.get().isConnect) {
                                        long currentUid1 = AuthModel.get().getCurrentUid();
                                        AudioEngineManager.get().startRtcEngine(currentUid1);
                                        noticeImNetReLogin(mCacheRoomQueueInfo);
                                    }
                                }
                            });
                }
                break;
            case IN_ROOM:
                //重连成功，3秒内不重复通知
                if ((System.currentTimeMillis() - retryTime) >= (3000)) {
                    noticeImNetReLogin(mCacheRoomQueueInfo);
                }
                Map<String, String> param = new HashMap<>(3);
                param.put("user_id", String.valueOf(currentUid));
                param.put("net_type", NetUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
                // The room id is added only when room info exists; the user id and network type
                // are always recorded.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    param.put("room_id", String.valueOf(roomInfo.getRoomId()));
                }
                StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_RECONNECTION_ROOM_CHAT, "重连聊天室事", param);

                StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_IM_LOG, LogProtocol.Event.EVENT_IM_CHANNEL)
                        .append("roomUid", roomInfo != null ? String.valueOf(roomInfo.getUid()) : "")
                        .append("uid", String.valueOf(AuthModel.get().getCurrentUid()))
                        .append("type", "3")
                );
                break;
            case LOSE_CONNECTION: {
                // Takes the same slot snapshot as ENTER_FAILED. If the user is on mic but no slot
                // info is found, the method returns and no lost-network statistic is recorded.
                if (AvRoomDataManager.get().isOnMic(currentUid)) {
                    RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(currentUid);
                    if (info == null) return;
                    mCacheRoomQueueInfo = new RoomQueueInfo(info.mRoomMicInfo, info.mChatRoomMember);
                    mCacheRoomQueueInfo.giftValueData = info.giftValueData;
                }
                Map<String, String> param1 = new HashMap<>(4);
                param1.put("user_id", String.valueOf(currentUid));
                param1.put("net_type", NetUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext()));
                RoomInfo roomInfo0 = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo0 != null) {
                    param1.put("room_id", String.valueOf(roomInfo0.getRoomId()));
                }
                // is_on_mic is recorded as "2" for a user on mic with slot info, and as "0" for
                // one off mic.
                if (AvRoomDataManager.get().isOnMic(currentUid)) {
                    RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(currentUid);
                    if (info == null) {
                        param1.put("is_on_mic", "1");
                        return;
                    }
                    param1.put("is_on_mic", "2");
                } else {
                    param1.put("is_on_mic", "0");
                }
                StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_LOST_NETWORK, "断网事件", param1);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 更新自己在聊天室中的扩展信息（用户、等级、贵族、座驾、头饰）
     */
    public void notifyMyRoomRole() {
        // Pushes the current user's profile decorations to the chat room as member extension data.
        // A non-positive uid does nothing.
        long currentUid = AuthModel.get().getCurrentUid();
        if (currentUid <= 0) {
            return;
        }
        // Fetches fresh user info from the server, then builds one map on io from the user fields,
        // merging in noble, level, car and headwear data. The chain is subscribed without
        // handlers, so failures such as missing user info or no current room are not reported.
        UserModel.get().getUserInfoFromServer(currentUid)
                .flatMap((Function<UserInfo, SingleSource<Object>>) userInfo -> {
                    if (userInfo == null) {
                        return Single.error(new Exception("获取用户的信息字段为空"));
                    }
                    return Single.create((SingleOnSubscribe<Object>) emitter -> {
                        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                        if (roomInfo == null || roomInfo.getRoomId() == 0) {
                            emitter.onError(new Exception("不在房间内或房间信息为空"));
                            return;
                        }
                        long roomId = roomInfo.getRoomId();
                        NobleInfo noble = userInfo.getNobleInfo();
                        UserLevelVo level = userInfo.getUserLevelVo();
                        HeadWearInfo headWear = userInfo.getUserHeadwear();
                        CarInfo carInfo = userInfo.getCarInfo();

                        ChatRoomMemberUpdate chatRoomMemberUpdate = new ChatRoomMemberUpdate();
                        Map<String, Object> extension = new HashMap<>(1);
                        Map<String, Object> map = userInfo.toMap(null, userInfo);
                        // Noble data is merged only when level data exists and the noble level is
                        // above 0, and headwear only when its status is 1. The merged map is
                        // stored under the user's uid as the only extension entry.
                        if (level != null) {
                            if (noble != null && noble.getLevel() > 0) {
                                map = noble.toMap(map);
                            }
                            map = level.toMap(map);
                        }
                        if (carInfo != null) {
                            map = carInfo.toMap(map, carInfo);
                        }
                        if (headWear != null && headWear.getStatus() == 1) {
                            map = headWear.toMap(map);
                        }
                        if (map != null && map.size() > 0) {
                            extension.put(String.valueOf(userInfo.getUid()), map);

                        }
                        chatRoomMemberUpdate.setExtension(extension);
                        // The same extension map is set on chatRoomMemberUpdate and also passed as
                        // the last argument to updateMyRoomRole, with the notify flag true.
                        NIMChatRoomSDK.getChatRoomService().updateMyRoomRole(String.valueOf(roomId), chatRoomMemberUpdate, true, extension);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                })
                .subscribe();
    }

    /**
     * Super admins are always hidden. Otherwise the noble resource "enterHide" decides: "1" hides
     * the entry, while "0" or any other value shows it.
     */
    private boolean needToHideEnterMessage(ChatRoomMessage chatRoomMessage) {
        if (SuperAdminUtil.isSuperAdmin(chatRoomMessage)) {
            return true;
        }
        String je = NobleUtil.getResource("enterHide", chatRoomMessage);
        if (je.toLowerCase().equals("0")) {
            return false;
        } else if (je.toLowerCase().equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * 过滤其他房间的状态变化
     *
     * @param statusChangeData
     * @return true可以丢弃
     */
    private boolean filterAnotherChatRoom(ChatRoomStatusChangeData statusChangeData) {
        // A null argument is never filtered. The three overloads differ only in where the room id
        // is read from.
        return statusChangeData != null && filterAnotherChatRoomInternal(statusChangeData.getChatRoomId());
    }

    /**
     * 过滤其他房间的踢出事件
     *
     * @param roomKickOutEvent
     * @return true可以丢弃
     */
    private boolean filterAnotherChatRoom(ChatRoomKickOutEvent roomKickOutEvent) {
        return roomKickOutEvent != null && filterAnotherChatRoomInternal(roomKickOutEvent.getRoomId());
    }

    /**
     * 过滤其他房间的消息
     *
     * @param message
     * @return true可以丢弃
     */
    private boolean filterAnotherChatRoom(ChatRoomMessage message) {
        return message != null && filterAnotherChatRoomInternal(message.getSessionId());
    }

    /**
     * 判断是否为非当前房间的数据
     *
     * @param anotherId
     * @return true可以丢弃
     */
    private boolean filterAnotherChatRoomInternal(long anotherId) {
        // Public chat hall ids are dropped first, even when the user is not in a room.
        if (anotherId == PublicChatHallDataManager.get().getPublicChatHallId()) {
            // 大厅的消息，直接丢弃
            return true;
        }

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            // 不在房间内，不过滤
            return false;
        }
        long currRoomId = roomInfo.getRoomId();
        boolean invalid = currRoomId != anotherId;
        // Any id that differs from the current room id triggers an exit from that chat room, even
        // when the return value ends up false. With current room 100, incoming id 200 exits room
        // 200 and drops the event. When either id is 0 or less, the event is kept.
        if (invalid) {
            // 与当前房间id不一致时，退出该聊天室
            NIMChatRoomSDK.getChatRoomService().exitChatRoom(String.valueOf(anotherId));
        }

        return anotherId > 0 && currRoomId > 0 && invalid;
    }

    /**
     * PK结束后重置自己的分组并更新麦位信息
     */
    private void pkCloseUpdateSelfMicInfo() {
        // Only a user on mic is affected. The cached login user's group type is reset to 0 and
        // then sent as the user's mic update, so the slot no longer shows a PK group.
        if (AvRoomDataManager.get().isOnMic(AuthModel.get().getCurrentUid())) {
            UserModel.get().getCacheLoginUserInfo().setGroupType(0);
            AvRoomModel.get().updateMyMicQueue(AvRoomDataManager.get().getMicPosition(AuthModel.get().getCurrentUid()),
                    String.valueOf(AvRoomDataManager.get().mCurrentRoomInfo.getRoomId()),
                    UserModel.get().getCacheLoginUserInfo())
                    .subscribe();
        }
    }

    /**
     * 邀请入队伍
     */
    private void inviteInPKTeam(Map<String, RoomPKInvitedUpMicMember> invitedUpMicMemberMap) {
        // For every invited member: if it is the current user, the mic is taken or updated through
        // AvRoomModel. Whenever isOneselfOnMic is false, event 51 is emitted with the invited uid.
        for (Map.Entry<String, RoomPKInvitedUpMicMember> entry : invitedUpMicMemberMap.entrySet()) {
            RoomPKInvitedUpMicMember roomPKInvitedUpMicMember = entry.getValue();
            //被邀请的是自己时，上麦或更新麦位
            if (String.valueOf(AuthModel.get().getCurrentUid()).equals(roomPKInvitedUpMicMember.getUid())) {
                AvRoomModel.get().updateOrUpMic(roomPKInvitedUpMicMember).subscribe();
            }

            if (!AvRoomDataManager.get().isOneselfOnMic()) { //未上麦
                noticePKInviteUpMic(roomPKInvitedUpMicMember.getUid());
            }
        }
    }

    private void noticePopularValueRoom(RoomPopularValueAttachment attachment) {
        // The value is stored on AvRoomDataManager before event 62, so subscribers can read it
        // there as well as from the attachment.
        AvRoomDataManager.get().value = attachment.value;
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(62).setRoomPopularValueAttachment(attachment));
    }


    private void noticePKInviteUpMic(String uid) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(51).setAccount(uid));
    }

    /**
     * 怪物奖励通知
     */
    private void noticeReceivedMonsterAward(AssistantAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(41).setMonsterAwardAttachment(attachment));
    }

    /**
     * 被踢出房间通知
     */
    private void noticeReceivedKickRoom(RoomQueueMsgAttachment msgAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(55).setAccount(msgAttachment.uid));
    }

    /**
     * 超级管理员踢人或拉黑通知
     */
    private void noticeReceivedKickOrBlackBySAdmin(SuperAdminOpAttachment msgAttachment) {
        // A missing target becomes an empty string, so event 59 never carries a null account.
        String targetUid = null;
        if (msgAttachment.getInfo() != null) {
            targetUid = msgAttachment.getInfo().getTargetUid();
        }
        if (targetUid == null) {
            targetUid = "";
        }
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(59).setAccount(targetUid));
    }

    /**
     * 自己被超级管理员踢出房间通知
     */
    private void noticeMyselfKickOutBySAdmin(SuperAdminOpAttachment msgAttachment) {
        // Same null-to-empty rule as noticeReceivedKickOrBlackBySAdmin, for event 60.
        String targetUid = null;
        if (msgAttachment.getInfo() != null) {
            targetUid = msgAttachment.getInfo().getTargetUid();
        }
        if (targetUid == null) {
            targetUid = "";
        }
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(60).setAccount(targetUid));
    }

    /**
     * 被拉黑通知
     */
    private void noticeReceivedAddBlack(RoomQueueMsgAttachment msgAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(56).setAccount(msgAttachment.uid));
    }

    private void chatRoomMemberIn(String account) {
        // 收到通知,有人加入直播间.
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        // The throwable is not inspected; the method relies only on the emptiness check of the
        // member list.
        fetchRoomMembersByIds(accounts)
                .subscribe((chatRoomMembers, throwable) -> {
                    if (ListUtils.isEmpty(chatRoomMembers)) {
                        return;
                    }
                    // 这里查询的是单个用户，所以直接取第一个
                    ChatRoomMember chatRoomMember = chatRoomMembers.get(0);
                    // A member counts as an admin or a super admin, checked in that order; being
                    // muted is tracked separately. Event 22 fires after these lists are updated.
                    if (AppChatRoomMember.isChatRoomAdmin(chatRoomMember)) {
                        // 管理员
                        addManagerMember(chatRoomMember);
                    } else if (SuperAdminUtil.isSuperAdmin(chatRoomMember)) {
                        // 超级管理员
                        AvRoomDataManager.get().addSuperAdmin(chatRoomMember);
                    }
                    if (chatRoomMember.isMuted()) {
                        AvRoomDataManager.get().addScreenBanMemeber(chatRoomMember);
                    }
                    noticeRoomMemberChange(true, account);
                });
    }

    private void chatRoomMemberExit(long userId) {
        // Event 23 fires first, even when no room is current. The slot, admin and PK cleanup below
        // needs a current room.
        noticeRoomMemberChange(false, String.valueOf(userId));
        //若当前房间为空，则不处理
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            return;
        }
        //退出的人在麦上时，清空其麦位
        if (AvRoomDataManager.get().isOnMic(userId)) {
            // Scans every local slot and clears the first one held by the leaving user, resetting
            // its gender and group type. keyAt(i) is the mic position reported in event 6, which
            // also resets that position's gift value.
            SparseArray<RoomQueueInfo> roomQueueInfoSparseArray = AvRoomDataManager.get().mMicQueueMemberMap;
            int count = roomQueueInfoSparseArray.size();
            for (int i = 0; i < count; i++) {
                RoomQueueInfo roomQueueInfo = roomQueueInfoSparseArray.valueAt(i);
                if (roomQueueInfo.mChatRoomMember != null
                        && Objects.equals(roomQueueInfo.mChatRoomMember.getUserId(), userId)) {
                    roomQueueInfo.mChatRoomMember = null;
                    roomQueueInfo.gender = 0;
                    roomQueueInfo.groupType = 0;
                    noticeDownMic(roomQueueInfoSparseArray.keyAt(i), String.valueOf(userId));
                    break;
                }
            }
        }
        // 从管理员列表中剔除
        AvRoomDataManager.get().removeManagerMember(userId);
        // 从超级管理员列表中剔除
        AvRoomDataManager.get().removeSuperAdmin(userId);

        //从PK队伍中移除
        PkModel.get().onTeamMemberExitRoom(userId);
        noticePKInfo();
    }

    /**
     * Requires a current room with a helper whose main switch is on; mic welcomes also need the
     * mic speech switch. The helper's nick and the matching speech are paired with the target's
     * nick and uid in a helper message that stays local.
     */
    private void helperSendWelcomeMessage(String nick, long uid, boolean isMicWelcome) {
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        RoomHelper helper = roomInfo.getRoomHelper();

        if (helper == null) {
            return;
        }

        if (!helper.getHelperSwitch()) {
            return;
        }

        if (isMicWelcome && !helper.getMicSpeechSwitch()) {
            return;
        }

        RoomHelperAttachment attachment = new RoomHelperAttachment(1001);
        attachment.setHelperName(helper.getHelperNick());
        attachment.setHelperContent(isMicWelcome ? helper.getMicWelcomingSpeech()
                : helper.getWelcomingSpeech());
        attachment.setTargetName(nick);
        attachment.setTargetUid(uid);
        // Entry welcomes (isMicWelcome false) are delayed 500 ms; mic welcomes are shown at once.
        sendRoomHelperMsg(attachment, !isMicWelcome);
    }

    /**
     * Builds a local message that is never sent through the SDK. It reaches subscribers as
     * RoomEvent 3, after the delay or at once, subject to the closed-screen check.
     */
    public void sendRoomHelperMsg(RoomHelperAttachment attachment, boolean isNextMsg) {
        AppChatRoomMessage appChatRoomMessage = new AppChatRoomMessage();
        appChatRoomMessage.setMsgType(MsgTypeEnum.custom);
        appChatRoomMessage.setAttachment(attachment);
        if (isNextMsg) {
            addMessagesDelay(appChatRoomMessage, 500L);
        } else {
            addMessagesImmediately(appChatRoomMessage);
        }
    }

    /**
     * 相亲房麦位亮灯状态变化：0→1 返回100，2→1 返回-100，其余返回-1
     */
    private int checkBindDateMicroLightStatusChange(List<MicroInfo> queueInfos) {
        // Only bind-date rooms are checked. The first slot, in list order, whose stored and
        // incoming "lightStatus" form a known transition decides the result: stored "0" to "1"
        // gives 100, "2" to "1" gives -100. Slots without a member, without a local entry or
        // without a stored status are skipped. Must run before the local slots are overwritten
        // with the new ext.
        if(!AvRoomDataManager.get().isBindDateRoom()){
           return   -1;
        }
        for (MicroInfo queueInfo : queueInfos) {
            String lightStatus = null;
            if (queueInfo == null || queueInfo.getChatRoomMember() == null) {
                continue;
            }
            if(queueInfo.getExt()!=null && queueInfo.getExt().containsKey("lightStatus")){
                lightStatus = queueInfo.getExt().get("lightStatus");
            }
            int position = queueInfo.getPosition();
            RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
            if (info == null) {
                continue;
            }
            if(info.getMRoomMicInfo() == null){
                continue;
            }
            String oldStatus = null;
            if(info.getMRoomMicInfo().getExt()!=null && info.getMRoomMicInfo().getExt().containsKey("lightStatus")){
                oldStatus = info.getMRoomMicInfo().getExt().get("lightStatus");
            }
            if(TextUtils.isEmpty(oldStatus)){
                continue;
            }
            switch (oldStatus){
                case "0":
                    if(TextUtils.equals(lightStatus,"1")){
                        return 100;
                    }
                    break;
                case "2":
                    if(TextUtils.equals(lightStatus,"1")){
                        return -100;
                    }
                    break;
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * 麦位信息变动，更新本地麦位并通知界面
     *
     * @param chatRoomMessage
     */
    private void microQueueChangeNotice(ChatRoomMessage chatRoomMessage) {
        ChatRoomNotification notificationAttachment = chatRoomMessage.getNotification();
        if (notificationAttachment == null) {
            return;
        }
        List<MicroInfo> queueInfos = notificationAttachment.getMicros();
        // An empty micros list exits before any state or audio role changes.
        if (queueInfos == null || queueInfos.isEmpty()) return;
        long currentUid = AuthModel.get().getCurrentUid();
        String substitutedUid = null;
        long substitutedUidInt = 0;
        // 以前在麦
        boolean oldOnMic = AvRoomDataManager.get().isOnMic(currentUid);
        boolean has = false;
        // Computed before the loop because it compares the incoming ext with the ext still held in
        // the local slots.
        int bindDateLightStatusChange = checkBindDateMicroLightStatusChange(queueInfos);
        int count = queueInfos.size();
        for (int i = 0; i < count; i++) {
            MicroInfo queueInfo = queueInfos.get(i);
            int position = queueInfo.getPosition();
            // Positions missing from the local map are skipped, so a notification cannot add new
            // slots.
            RoomQueueInfo info = AvRoomDataManager.get().mMicQueueMemberMap.get(position);
            if (info == null) {
                continue;
            }
            // 7号麦有人新上麦时，发送上麦欢迎语
            if (position == 7) {
                // Only slot 7 triggers a mic welcome, and only when it goes from empty to
                // occupied. The nick and uid are kept and used after all slots are updated.
                if (info.mChatRoomMember == null && queueInfo.getChatRoomMember() != null) {
                    has = true;
                    substitutedUid = queueInfo.getChatRoomMember().getNick();
                    substitutedUidInt = queueInfo.getChatRoomMember().getUserId();
                }
            }
            // The SDK's mic info replaces the stored position, member, mic state, position state
            // and ext.
            info.mRoomMicInfo.setPosition(position);
            info.mRoomMicInfo.setChatRoomMember(queueInfo.getChatRoomMember());
            info.mRoomMicInfo.setMicState(queueInfo.getMicStatus());
            info.mRoomMicInfo.setPosState(queueInfo.getPositionStatus());
            info.mRoomMicInfo.setExt(queueInfo.getExt());
            info.mChatRoomMember = queueInfo.getChatRoomMember();
            if (info.mChatRoomMember != null) {
                // The gender comes from the member's custom info through the extension helper and
                // is converted with AccountUtils.toInt.
                info.setGender(AccountUtils.toInt(AppChatRoomExtensionHelper.getGender(info.mChatRoomMember.getCustomInfo())));
                //如果是自己，根据麦位禁麦状态设置角色
                if (Objects.equals(info.mChatRoomMember.getUserId(), AuthModel.get().getCurrentUid())) {
                    // For the current user, the audio role follows the slot's mute flag: muted
                    // gives role 2, unmuted role 1. Every occupied slot's member is then passed to
                    // setRemoteMuteByChatRoomMember with false.
                    AudioEngineManager.get().setRole(info.mRoomMicInfo.isMicMute() ? 2 : 1);
                }
                AudioEngineManager.get().setRemoteMuteByChatRoomMember(info.mChatRoomMember, false);
            } else {
                // An emptied slot resets its gift value with an empty account; position -1 is
                // excluded.
                if (position != -1) {
                    GiftValueMrg.get().handleDownMic(position, "");
                }
            }
        }
        // Event 7 carries the bind-date light result (100, -100 or -1) as its code.
        noticeMicPosStateChange(bindDateLightStatusChange);
        // 是否在麦
        boolean onMic = AvRoomDataManager.get().isOnMic(currentUid);
        // 自己的上下麦状态发生变更
        if (oldOnMic != onMic) {
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(currentUid);
            int position = AvRoomDataManager.get().getMicPosition(currentUid);
            if (onMic) {
                if (info != null) {
                    AudioEngineManager.get().setRole(!info.mRoomMicInfo.isMicMute() ? 1 : 2);
                    if (!info.mRoomMicInfo.isMicMute()) {
                        // When the new slot is unmuted and mIsNeedOpenMic is set, the audio
                        // engine's setMute is called with true.
                        if (AvRoomDataManager.get().mIsNeedOpenMic) {
                            AudioEngineManager.get().setMute(true);
                            AvRoomDataManager.get().mIsNeedOpenMic = true;
                        }
                    }
                }
                noticeUpMic(position, String.valueOf(currentUid));
            } else {
                // 下麦后切换为观众角色
                AudioEngineManager.get().setRole(2);
                noticeDownMic(position, String.valueOf(currentUid));
            }
        } else {//状态未变更
            // When the user's own state did not change, the role is reapplied from the slot's mute
            // flag whenever the user holds a slot, so a mute change on that slot still takes
            // effect.
            RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(currentUid);
            if (info != null) {
                AudioEngineManager.get().setRole(!info.mRoomMicInfo.isMicMute() ? 1 : 2);
            }
        }
        if (has) {
            helperSendWelcomeMessage(substitutedUid, substitutedUidInt, true);
        }
    }

    /**
     * 成功进入AvRoom
     */
    public void notifyJoinAvRoom() {
        // Emits event 1 first. It starts the open-room timer only when the room's uid is the
        // current user. The stay-time timer and the enter-room count always run; roomUid is "0"
        // when there is no room info.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        noticeEnterMessages();

        if (roomInfo != null) {
            long myUid = AuthModel.get().getCurrentUid();
            if (roomInfo.getUid() == myUid) {
                StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_OPENROOM, "开房");
            }
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_LIST_LABEL, "区分房间标签:" + roomInfo.getRoomTag());

        }
        StatisticManager.Instance().onEventStart(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ROOM_LENGTH_OF_STAY_TIME, "在房间内停留时长");

        Map<String, String> param = new HashMap<>(2);
        param.put("userUid", "" + AuthModel.get().getCurrentUid());
        param.put("roomUid", roomInfo != null ? "" + roomInfo.getUid() : "0");
        StatisticManager.Instance().onEvent(BasicConfig.INSTANCE.getAppContext(), StatisticsProtocol.Event.EVENT_ENTER_ROOM_COUNT, "进入房间", param);
    }

    /**
     * 聊天室首条提示消息
     *
     * @return
     */
    public ChatRoomMessage getFirstMessageContent() {
        // Creates a local tip message with room id 0 and fixed notice text; it is returned, not
        // sent.
        ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage(0L);
        message.setText("聊天室封面、背景、文字等内容严禁涉及违法违规信息及交易行为，发现者一律封号处理，详情点击《平台社区规范》");
        return message;
    }


    /**
     * 过滤不需要展示的消息
     *
     * @param message
     * @return true不展示
     */
    private boolean checkNoNeedMsg(ChatRoomMessage message) {
        // Returns true for null, for the game attack and game end sub-types, and for a monster
        // with status 1 more than 15 seconds before it appears (20 hidden, 15 shown). It also
        // returns true for the kick-mic, kick-room and add-black sub-types whose target nick is
        // exactly empty. A null nick is not equal to "", so that message is shown.
        if (message == null) {
            return true;
        }
        if (message.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            if (customAttachment.getSecond() == CustomAttachment.CUSTOM_NOTI_SUB_GAME_ATTACK
                    || customAttachment.getSecond() == CustomAttachment.CUSTOM_NOTI_SUB_GAME_END) {
                return true;
            }
            if (customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_MONSTER_HUNTING) {
                MonsterStatusAttachment stateAttachment = (MonsterStatusAttachment) customAttachment;
                MonsterProtocol.DataBean data = stateAttachment.getDataBean();
                if (data.getMonsterStatus() == 1
                        && data.getBeforeAppearSeconds() > 15) {
                    return true;
                }
            }

            if (customAttachment.getSecond() == 82 ||
                    customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM
                    || customAttachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK) {
                return Objects.equals("", ((RoomQueueMsgAttachment) customAttachment).targetNick);
            }
        }
        return false;
    }

    /**
     * 立即通过房间事件展示消息
     *
     * @param message
     */
    public void addMessagesImmediately(ChatRoomMessage message) {
        // The closed-screen check comes before the null check, so a closed screen drops even valid
        // messages. Messages that survive are emitted as RoomEvent 3, not on the message stream.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (message == null) {
            Logger.e("addMessages fail, msg is null.");
            return;
        }
        if (checkNoNeedMsg(message)) {
            return;
        }
        noticeReceiverMessageImmediately(message);
    }

    /**
     * 延时展示消息
     *
     * @param message
     */
    private void addMessagesDelay(ChatRoomMessage message, long delayMs) {
        // Applies the same checks as addMessagesImmediately, at call time only. Single.timer waits
        // on RxJava's computation scheduler, so the event is emitted from that thread, and a
        // screen closed during the delay does not stop it.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (message == null) {
            Logger.e("addMessages fail, msg is null.");
            return;
        }
        if (checkNoNeedMsg(message)) {
            return;
        }
        Single.timer(delayMs, TimeUnit.MILLISECONDS).subscribe((aLong, throwable) -> noticeReceiverMessageImmediately(message));
    }

    /**
     * 通过消息流展示消息
     *
     * @param message
     */
    public void addMessages(ChatRoomMessage message) {
        // Entry point to the message stream: the closed-screen, null and checkNoNeedMsg filters
        // apply, in that order.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.isCloseScreen()) {
            return;
        }
        if (message == null) {
            Logger.e("addMessages fail, msg is null.");
            return;
        }
        if (checkNoNeedMsg(message)) {
            return;
        }
        noticeReceiverMessage(message);
    }

    /**
     * 关闭公屏时使用的消息添加方式，不做过滤
     *
     * @param message
     */
    public void addCloseScreenMessages(ChatRoomMessage message) {
        // Skips the closed-screen, null and checkNoNeedMsg filters and writes straight to the
        // message stream.
        noticeReceiverMessage(message);
    }

    // 订阅者只会接收到它在订阅之后发出的数据项
    Flowable<ChatRoomMessage> getChatRoomMsgFlowable() {
        // share() lets all subscribers use one upstream subscription; messages are buffered when a
        // subscriber lags and are delivered on the main thread.
        return getChatRoomMsgPublisher()
                .toFlowable(BackpressureStrategy.BUFFER)
                .share()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * 返回一个聊天室消息事件主体
     *
     * @return
     */
    private PublishSubject<ChatRoomMessage> getChatRoomMsgPublisher() {
        return msgProcessor;
    }

    /**
     * 返回一个聊天室事件主体，如上下麦/离场/进场等
     *
     * @return
     */
    public PublishProcessor<RoomEvent> getChatRoomEventObservable() {
        // Callers outside this class may also emit on it, as postRoomEvent does.
        return roomProcessor;
    }

    /**
     * 聊天室用户关系事件主体
     *
     * @return
     */
    public PublishProcessor<RelationShipEvent> getRelationShipEventObservable() {
        return relationShipProcessor;
    }

    /**
     * 发送文字消息
     *
     * @param message
     * @return
     */
    public Single<ChatRoomMessage> sendTextMsg(long roomId, String message) {
        // Blank or whitespace-only text fails without any network call. The message is built
        // first, so the local anti-spam check sees exactly what would be sent. A hit posts
        // AntiSpamEvent and fails with AntiSpamHitException.
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(message.trim())) {
            return Single.error(new ErrorThrowable("message == null !!!"));
        }

        // 本地敏感词检测
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createTextMessage(roomId, message);
        if (WuJieAntiSpamUtil.checkLocalAntiSpam(chatRoomMessage)) {
            EventBus.getDefault().post(new AntiSpamEvent());
            return Single.error(new AntiSpamHitException("检测到敏感词，需要过滤，不能发送"));
        }

        // sendChatRoomMessage does not echo text messages to the display stream, so the caller
        // shows its own text.
        return sendChatRoomMessage(chatRoomMessage, false);
    }


    /**
     * 获取聊天室成员
     *
     * @param accounts
     * @return
     */
    public Single<List<ChatRoomMember>> fetchRoomMembersByIds(List<String> accounts) {
        // The room and account checks run at subscription time, not when the Single is built. Each
        // account string is parsed as a long; a non-numeric id throws inside create, which RxJava
        // turns into onError.
        return Single.create((SingleOnSubscribe<List<ChatRoomMember>>) emitter -> {
            RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            if (roomInfo == null || ListUtils.isEmpty(accounts)) {
                emitter.onError(new IllegalArgumentException("RoomInfo is null or accounts is null"));
                return;
            }
            List<Long> ids = new ArrayList<>();
            for (String account : accounts) {
                ids.add(Long.valueOf(account));
            }
            WJSDK.getService(ChatRoomService.class).fetchRoomMembersByIds(roomInfo.getRoomId(), ids, FetchSortType.ASC, new CallBack<List<ChatRoomMemberWrapper>, ErrorResult>() {
                @Override
                public void onSuccess(List<ChatRoomMemberWrapper> wrappers) {
                    // Null wrappers and wrappers without a member are skipped, so success can
                    // carry an empty list. On failure the message falls back to "Exception=null"
                    // when the SDK gives no result.
                    List<ChatRoomMember> chatRoomMembers = new ArrayList<>();
                    if (wrappers != null) {
                        for (ChatRoomMemberWrapper wrapper : wrappers) {
                            if (wrapper != null && wrapper.getChatRoomMember() != null) {
                                chatRoomMembers.add(wrapper.getChatRoomMember());
                            }
                        }
                    }
                    emitter.onSuccess(chatRoomMembers);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    emitter.onError(new Exception(errorResult != null ? errorResult.getErrorMsg() : "Exception=null"));
                }
            });
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 被踢下麦后清空本地麦位信息
     *
     * @param micPosition
     */
    private void updateQueueInKickDownMicro(int micPosition, boolean isBySAdmin, String targetUid) {
        // A negative position or a missing map ends the method. A slot that is already empty also
        // does nothing, so no event fires.
        SparseArray<RoomQueueInfo> micQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        if (micPosition < 0 || micQueueMemberMap == null) {
            return;
        }
        RoomQueueInfo roomQueueInfo = micQueueMemberMap.get(micPosition);
        if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
            ChatRoomMember member = roomQueueInfo.mChatRoomMember;
            // 如果pk正在进行中，自动踢出队伍
            if (PkModel.get().getCurPkInfo() != null &&
                    PkModel.get().getCurPkInfo().getPkStatus() == 1) {
                UserInfo pkMember = new UserInfo();
                pkMember.setUid(member.getUserId());
                pkMember.setNick(member.getNick());
                pkMember.setAvatar(member.getAvatar());
                pkMember.setGender(roomQueueInfo.gender);
                PkModel.get().syncPkList(pkMember, 0);
                noticePKInfo();
            }

            String account = String.valueOf(roomQueueInfo.mChatRoomMember.getUserId());
            // For an account that isOwner accepts, the audio role drops to 2 and mIsNeedOpenMic is
            // cleared before the slot is emptied.
            if (AvRoomDataManager.get().isOwner(account)) {
                AudioEngineManager.get().setRole(2);
                AvRoomDataManager.get().mIsNeedOpenMic = false;
            }
            roomQueueInfo.mChatRoomMember = null;
            roomQueueInfo.groupType = 0;
            roomQueueInfo.gender = 0;
            // Super-admin kicks emit event 58 with the target uid; other kicks emit event 4 with
            // the position.
            if (isBySAdmin) {
                noticeKickDownMicBySAdmin(targetUid);
            } else {
                noticeKickDownMic(micPosition);
            }
        }
    }

    /**
     * Adapts downMicroBySdk to a Callback. Success passes the uid that held the slot; failure
     * passes -1 and the error message. A null callback is allowed.
     */
    public void downMicroPhoneBySdk(int micPosition, Callback<String> callback) {
        downMicroBySdk(micPosition)
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(String invitedUid) {
                        if (callback != null) {
                            callback.onSuccess(invitedUid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFail(-1, e.getMessage());
                        }
                    }
                });
    }

    /**
     * 自己下麦,仅供sdk调用
     *
     * @param micPosition
     */
    public Single<String> downMicroBySdk(int micPosition) {
        // Without a current room it fails at once with ErrorThrowable("50012"). The slot's uid is
        // read before the SDK call, so the success value names who held the slot at call time. The
        // SDK call itself runs only when the Single is subscribed.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }

        final String targetUid = AvRoomDataManager.get().getRoomQueueMemberUidByMicPosition(micPosition);
        Logger.d((Object) ("execute downMicroBySdk micPos=" + micPosition + " uid=" + targetUid));
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            WJSDK.getService(ChatRoomService.class).downMic(roomInfo.getRoomId(), micPosition, new CallBack<Void, ErrorResult>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Logger.d((Object) "downMicroBySdk onSuccess");
                    emitter.onSuccess(targetUid);
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    Logger.e("downMicroBySdk onFail, pos=" + micPosition + " uid=" + targetUid + " errCode=" + errorResult.getErrorCode() + " errMsg=" + errorResult.getErrorMsg());
                    emitter.onError(new Exception(errorResult.getErrorMsg()));
                }
            });
        });
    }

    /**
     * 踢人下麦,仅供sdk调用
     *
     * @param uid
     */
    public void kickDownMicroBySdk(long uid, Callback<String> callback) {
        // Without a current room it returns without calling the callback. The position is looked
        // up before the SDK call, and on success GiftValueMrg is told that this position and uid
        // left the mic.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        final int micPosition = AvRoomDataManager.get().getMicPosition(uid);
        Logger.d((Object) ("execute kickDownMicroBySdk pos=" + micPosition + " uid=" + uid));
        WJSDK.getService(ChatRoomService.class).kickChatRoomMic(roomInfo.getRoomId(), uid, micPosition, new CallBack<Void, ErrorResult>() {
            @Override
            public void onSuccess(Void aVoid) {
                final String targetUid = String.valueOf(uid);
                GiftValueMrg.get().requestDownMic(micPosition, targetUid);
                Logger.d((Object) "kickDownMicroBySdk onSuccess");
                if (callback != null) {
                    callback.onSuccess("抱TA下麦成功");
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                Logger.e("kickDownMicroBySdk onFail, pos=" + micPosition + " uid=" + uid + " errCode=" + errorResult.getErrorCode() + " errMsg=" + errorResult.getErrorMsg());
                if (callback != null) {
                    callback.onFail(-1, "抱TA下麦失败");
                }
            }
        });
    }

    /**
     * 设置用户禁言状态
     *
     * @param roomId,targetUid,enable
     */
    public void SetMemberScreenMuteBySdk(String roomId, long targetUid, boolean enable, Callback<String> callback) {
        // Without a current room it returns without calling the callback; the room info only gates
        // the call. roomId is parsed with Long.parseLong, so a non-numeric value throws here. The
        // duration argument equals Integer.MAX_VALUE, and failures pass the SDK error code on.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        Logger.d((Object) ("execute SetMemberScreenMuteBySdk uid=" + targetUid));
        ChatRoomMemberOption option = new ChatRoomMemberOption(Long.parseLong(roomId), targetUid);
        option.setEnable(enable);
        WJSDK.getService(ChatRoomService.class).markChatRoomMuted(option, 2147483647L, new CallBack<Void, ErrorResult>() {
            @Override
            public void onSuccess(Void aVoid) {
                Logger.d((Object) "SetMemberScreenMuteBySdk onSuccess");
                if (callback != null) {
                    callback.onSuccess("禁言成功");
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                Logger.e("SetMemberScreenMuteBySdk onFail,  uid=" + targetUid
                        + " errCode=" + errorResult.getErrorCode()
                        + " errMsg=" + errorResult.getErrorMsg()
                );
                if (callback != null) {
                    callback.onFail(errorResult.getErrorCode(), "禁言失败");
                }
            }
        });
    }

    private void addManagerMember(ChatRoomMember chatRoomMember) {
        AvRoomDataManager.get().addManagerMember(chatRoomMember);
    }

    /**
     * 拉黑或取消拉黑,仅供sdk调用
     *
     * @param
     */
    public Single<String> markBlackListBySdk(long roomId, long account, boolean blacked) {
        // The same call sets or clears the mark, depending on blacked, and returns the same
        // success text either way. The SDK call runs on subscription.
        ChatRoomMemberOption option = new ChatRoomMemberOption(roomId, account);
        option.setEnable(blacked);
        Logger.d((Object) ("execute markBlackListBySdk uid=" + account));
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            WJSDK.getService(ChatRoomService.class).markChatRoomBlack(option, new CallBack<Void, ErrorResult>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Logger.d((Object) "markBlackListBySdk onSuccess");
                    emitter.onSuccess("拉黑成功");
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    Logger.e("markBlackListBySdk onFail, roomId=" + roomId
                            + "account=" + account
                            + " errCode=" + errorResult.getErrorCode()
                            + " errMsg=" + errorResult.getErrorMsg()
                    );
                    emitter.onError(new Exception(errorResult.getErrorMsg()));
                }
            });
        });
    }

    public Single<ChatRoomMessage> sendMarkBlackListMsg(long roomId, long uid, boolean blacked, String targetNick) {
        // Announces the blacklist action using the kick-mic header and the add-black sub-type.
        // Receivers filter it out in checkNoNeedMsg when the target nick is empty.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_ADD_BLACK);
        attachment.uid = String.valueOf(uid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 踢出成员,仅供sdk调用
     *
     * @param account 被踢出的用户id
     */
    public Single<String> kickMemberFromRoomBySdk(long roomId, long account, Map<String, String> map) {
        // The map is attached as the kick notification's extension; this class's own kick handler
        // reads "account" and "handleUid" from a kick event's remote extensions.
        ChatRoomMemberOption option = new ChatRoomMemberOption(roomId, account);
        // 设置自定义通知字段
        option.setNotifyExt(map);
        Logger.d((Object) ("execute kickMemberFromRoomBySdk uid=" + account));
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            WJSDK.getService(ChatRoomService.class).kickMember(option, 0L, new CallBack<Void, ErrorResult>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Logger.d((Object) "kickMemberFromRoomBySdk onSuccess");
                    emitter.onSuccess("踢出房间成功");
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    Logger.e("kickMemberFromRoomBySdk onFail,  uid=" + account
                            + " errCode=" + errorResult.getErrorCode()
                            + " errMsg=" + errorResult.getErrorMsg()
                    );
                    emitter.onError(new Exception(errorResult.getErrorMsg()));
                }
            });
        });
    }

    public Single<ChatRoomMessage> sendKickMemberFromRoomMsg(long roomId, long uid, String targetNick) {
        // Announces a room kick using the kick-mic header and the kick-room sub-type, carrying
        // both the target and the operator.
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_KICK_ROOM);
        attachment.uid = String.valueOf(uid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 发送音质变更消息
     */
    public Single<ChatRoomMessage> updateAudiouality(long roomId) {
        // Sends the current room info as held at call time, under the room-info header with the
        // audio sub-type.
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_AUDIO);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 发送开关公屏消息
     */
    public Single<ChatRoomMessage> closeOpenScreen(long roomId, RoomInfo roomInfo) {
        // Unlike the neighbouring senders, it sends the RoomInfo passed in by the caller rather
        // than the current one.
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_CLOSE_SCREEN);
        attachment.roomInfo = roomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 发送礼物特效开关变更消息
     */
    public Single<ChatRoomMessage> updateGiftEffect(long roomId) {
        RoomInfoAttachment attachment = new RoomInfoAttachment(CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO, CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_INFO_GIFT);
        attachment.roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 发送邀请上麦消息
     */
    public Single<ChatRoomMessage> sendInviteMicroMsg(BaseInfo userInfo, int micPosition) {
        // Without a current room it fails with ErrorThrowable("50012"). The message is sent only
        // when the target is off mic or the caller is owner or admin, and the position is not
        // Integer.MIN_VALUE. Otherwise the filter empties the Maybe and toSingle() fails with
        // NoSuchElementException. Example: target on mic and caller an ordinary member gives an
        // error, and nothing is sent.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        long uid = userInfo.getUid();
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, 81);
            attachment.uid = String.valueOf(uid);
            attachment.micPosition = micPosition;
            attachment.handleUid = AuthModel.get().getCurrentUid();
            UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
            if (cacheLoginUserInfo != null) {
                // A missing nick on the cached login user becomes an empty string.
                attachment.handleNick = cacheLoginUserInfo.getNick() == null ? "" : cacheLoginUserInfo.getNick();
            }
            attachment.targetNick = userInfo.getNick();
            // The group type is set only when non-zero; otherwise the attachment keeps its
            // default.
            if (userInfo.getGroupType() != 0) {
                attachment.groupType = userInfo.getGroupType();
            }
            emitter.onSuccess(ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), attachment));
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                // 对方不在麦上，或自己是房主/管理员时才发送
                .filter((Predicate<ChatRoomMessage>) chatRoomMessage ->
                        (!AvRoomDataManager.get().isOnMic(uid) || AvRoomDataManager.get().isRoomOwner()
                                || AvRoomDataManager.get().isRoomAdmin()) && micPosition != Integer.MIN_VALUE)
                .toSingle()
                .flatMap((Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) chatRoomMessage -> sendChatRoomMessage(chatRoomMessage, false));
    }

    /**
     * 发送踢下麦消息
     */
    public Single<ChatRoomMessage> sendKickMicroMsg(long targetUid, String targetNick, long roomId) {
        RoomQueueMsgAttachment attachment = new RoomQueueMsgAttachment(8, 82);
        attachment.uid = String.valueOf(targetUid);
        attachment.handleUid = AuthModel.get().getCurrentUid();
        attachment.targetNick = targetNick;
        attachment.handleNick = UserModel.get().getCacheLoginUserInfo().getNick();
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomId, attachment);
        // The target's slot is looked up to read its noble level. When that level cannot be
        // kicked, the Single fails with the noble name in the message and nothing is sent. No slot
        // means no check.
        int micPosition = AvRoomDataManager.get().getMicPosition(targetUid);
        RoomQueueInfo roomQueueInfo = AvRoomDataManager.get().mMicQueueMemberMap.get(micPosition);
        if (roomQueueInfo != null) {
            // 部分贵族等级不能被踢下麦
            String level = (String) NobleUtil.getResource("level", roomQueueInfo.mChatRoomMember);
            String nobleName = NobleUtil.getNobleName(level);
            if (!NobleUtil.canKickMicroOrNot(level)) {
                return Single.error(new Exception(nobleName + "不能被踢下麦"));
            }
        }
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 超级管理员踢用户下麦的消息
     *
     * @param targetUid
     * @param roomId
     */
    public Single<ChatRoomMessage> sendKickMicroBySAdminMsg(long targetUid,
                                                            String targetNick, long roomId) {
        // Super-admin variant: the target and the operator go into SaOpInfo inside a super-admin
        // attachment with the kick-down-mic sub-type.
        SuperAdminOpAttachment superAdminOpAttachment = new SuperAdminOpAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SUPER_ADMIN, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_DOWN_MIC);
        SaOpInfo saOpInfo = new SaOpInfo();
        saOpInfo.setTargetNick(targetNick);
        saOpInfo.setTargetUid(String.valueOf(targetUid));
        saOpInfo.setHandleUid(String.valueOf(AuthModel.get().getCurrentUid()));
        saOpInfo.setHandleNick(UserModel.get().getNick());
        superAdminOpAttachment.setInfo(saOpInfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomId,
                superAdminOpAttachment);
        return sendChatRoomMessage(chatRoomMessage, false);
    }

    /**
     * 发送贵族进场消息
     */
    public Single<ChatRoomMessage> sendNobleInRoomMsgBySdk(NobleInfo nobleInfo, String nick, long uid) {
        // The filter rejects missing noble info, an empty nick or uid 0, making toSingle() fail
        // with NoSuchElementException instead of sending.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            NobleAttachment nobleMessageAttachment = new NobleAttachment(CustomAttachment.CUSTOM_MESS_HEAD_NOBLE, CustomAttachment.CUSTOM_MESS_SUB_ROOM_WELCOME);
            nobleMessageAttachment.uid = uid;
            nobleMessageAttachment.nick = nick;
            nobleMessageAttachment.nobleInfo = nobleInfo;
            emitter.onSuccess(ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), nobleMessageAttachment));
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) chatRoomMessage -> {
                    // 用户数据不全时，不发送进场消息
                    return nobleInfo != null
                            && !TextUtils.isEmpty(nick)
                            && uid != 0;
                }).toSingle()
                .flatMap((Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) chatRoomMessage -> sendChatRoomMessage(chatRoomMessage, false));
    }

    /**
     * 发送开通贵族消息
     */
    public Single<ChatRoomMessage> sendOpenNobleInRoomMsgBySdk(NobleInfo nobleInfo, String nick, long uid,
                                                               int nobleOpen) {
        // The caller picks the sub-type through nobleOpen under header 14, the header
        // dealCustomMessage reads noble messages from. The same completeness filter applies.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        Logger.t("sendOpenNobleInRoomMsgBySdk")
                .d("roomInfo is not null");
        Logger.t("sendOpenNobleInRoomMsgBySdk")
                .d("nobleMsgAttachment;" + uid + ";" + nick + ";" + (nobleInfo == null ? "noble null" :
                        "not null")
                        + ";" + roomInfo.getRoomId());
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            NobleAttachment nobleMessageAttachment = new NobleAttachment(14, nobleOpen);
            nobleMessageAttachment.uid = uid;
            nobleMessageAttachment.nick = nick;
            nobleMessageAttachment.nobleInfo = nobleInfo;
            emitter.onSuccess(ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), nobleMessageAttachment));
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) chatRoomMessage -> {
                    // 用户数据不全时，不发送消息
                    return nobleInfo != null
                            && !TextUtils.isEmpty(nick)
                            && uid != 0;
                }).toSingle()
                .flatMap((Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) chatRoomMessage -> sendChatRoomMessage(chatRoomMessage, false));
    }

    /**
     * 【进场特效】 座驾
     */
    public Single<ChatRoomMessage> sendCarPlayRoomMsgBySdk(CarInfo carInfo, UserInfo userInfo) {
        // Builds a car entry message from the car's effect and tip and the user's profile; isNew
        // is 1 for new users. The filter drops it when car info is missing, the nick is empty or
        // the uid is 0.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return Single.error(new ErrorThrowable("50012"));
        }
        return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> {
            CarAttachment carAttachment = new CarAttachment(CustomAttachment.CUSTOM_MESS_HEAD_CAR, CustomAttachment.CUSTOM_MESS_SUB_CAR_ENTER_ROOM);
            carAttachment.uid = userInfo.getUid();
            carAttachment.nick = userInfo.getNick();
            carAttachment.effect = carInfo.getEffect();
            carAttachment.animalTip = carInfo.getAnimationTip();
            carAttachment.avatar = userInfo.getAvatar();
            carAttachment.defUser = userInfo.getDefUser();
            carAttachment.isNew = userInfo.isNewUser() ? 1 : 0;
            if (userInfo.getNobleInfo() != null) {
                carAttachment.nobleBadge = userInfo.getNobleInfo().getBadge();
            }
            emitter.onSuccess(ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), carAttachment));
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .filter((Predicate<ChatRoomMessage>) chatRoomMessage -> {
                    // 用户数据不全时，不发送进场消息
                    return carInfo != null
                            && !TextUtils.isEmpty(userInfo.getNick())
                            && userInfo.getUid() != 0;
                }).toSingle()
                .flatMap((Function<ChatRoomMessage, SingleSource<? extends ChatRoomMessage>>) chatRoomMessage -> sendChatRoomMessage(chatRoomMessage, false));
    }

    /**
     * A null message throws synchronously rather than returning an error Single. Steps 1 to 3
     * collect members whose remote extension is missing: the sender always, mic members only for
     * custom messages. Any missing ones are fetched, so a failed fetch, for example with no
     * current room, fails the send. A failed sender lookup becomes an empty AppChatRoomMember,
     * which puts the sender in the missing list.
     */
    public Single<ChatRoomMessage> sendChatRoomMessage(ChatRoomMessage message, boolean updateList) {
        if (message == null) {
            throw new IllegalArgumentException("ChatRoomMessage can't be null!");
        }
        List<String> noExtensionAccounts = new ArrayList<>();

        return AvRoomDataManager.get()
                .getChatRoomMember(AuthModel.get().getCurrentUid())
                .onErrorReturnItem(new AppChatRoomMember())
                .flatMap((Function<ChatRoomMember, SingleSource<List<ChatRoomMember>>>) chatRoomMember -> {
                    //step1.判断自己
                    List<ChatRoomMember> canSendMembers = new ArrayList<>();
                    if (chatRoomMember.getRemoteExt() != null) {
                        canSendMembers.add(chatRoomMember);
                    } else {
                        noExtensionAccounts.add(String.valueOf(AuthModel.get().getCurrentUid()));
                    }
                    //step2.判断麦上成员
                    if (message.getMsgType() == MsgTypeEnum.custom) {
                        SparseArray<RoomQueueInfo> queueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
                        int count = queueMemberMap.size();
                        for (int i = 0; i < count; i++) {
                            // Iterates the slots by key. Members with extensions go into
                            // canSendMembers; members without them are queued for fetching.
                            RoomQueueInfo roomQueueInfo = queueMemberMap.get(queueMemberMap.keyAt(i));
                            if (roomQueueInfo != null && roomQueueInfo.mChatRoomMember != null) {
                                if (roomQueueInfo.mChatRoomMember.getRemoteExt() != null) {
                                    canSendMembers.add(roomQueueInfo.mChatRoomMember);
                                } else {
                                    noExtensionAccounts.add(String.valueOf(roomQueueInfo.mChatRoomMember.getUserId()));
                                }
                            }
                        }
                    }
                    return Single.just(canSendMembers);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<List<ChatRoomMember>, SingleSource<List<ChatRoomMember>>>) chatRoomMembers -> {
                    // When any member lacks extensions, the fetched list replaces the collected
                    // one; otherwise the collected list passes through.
                    if (!ListUtils.isEmpty(noExtensionAccounts)) {
                        //step3.拉取缺少扩展信息的成员
                        return fetchRoomMembersByIds(noExtensionAccounts);
                    }
                    return Single.just(chatRoomMembers);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap((Function<List<ChatRoomMember>, SingleSource<ChatRoomMessage>>) chatRoomMembers -> {
                    //step4.封装消息，带上自己的信息
                    Map<String, String> extensionMap = new HashMap<>();
                    // The cached login user is serialized with fastjson into the "userInfo" local
                    // extension before sending.
                    extensionMap.put("userInfo", JSON.toJSONString(UserModel.get().getCacheLoginUserInfo()));
                    message.setLocalExt(extensionMap);
                    //step5.SDK发送
                    return Single.create((SingleOnSubscribe<ChatRoomMessage>) emitter -> WJSDK.getService(ChatRoomService.class).sendMessage(message, new CallBack<Void, ErrorResult>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Successful non-text sends are echoed to the display stream; text is
                            // left to the caller.
                            if (message.getMsgType() != MsgTypeEnum.text) {
                                addMessages(message);
                            }
                            emitter.onSuccess(message);
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            String errMsg = errorResult != null ? errorResult.getErrorMsg() : "";
                            emitter.onError(new Exception(errMsg));
                        }
                    }));
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //发送失败后重试
    public Single<RetryChatRoomMessage> sendChatRoomMessageWithRetry(RetryChatRoomMessage msg,
                                                                     int maxRetryCount,
                                                                     long delaySend,
                                                                     ReconnectListener reconnectListener) {
        // Each attempt increments the message's retry count, fails early when the room is gone or
        // has changed, and otherwise sends. retryWhen resubscribes after delaySend ms while the
        // count is below maxRetryCount; with a maximum of 3, attempts 1, 2 and 3 run and the third
        // error is emitted. Room-exit errors are retried too. The count lives on msg, so reusing
        // it carries earlier attempts.
        return
                Single.create((SingleOnSubscribe<RetryChatRoomMessage>) emitter -> {
                    msg.setRetryCount(msg.getRetryCount() + 1);
                    ImRetryManager.logIde("start send im msg :" + msg.getRetryCount());
                    if (IMNetEaseManager.this.isExitRoom()) {
                        emitter.onError(new Throwable("exite room when send msg"));
                        return;
                    }
                    if (isChangeRoom(msg.getMessage())) {
                        emitter.onError(new Throwable("changed room when send msg"));
                        return;
                    }
                    IMNetEaseManager.this.sendChatRoomMessage(msg.getMessage(), false)
                            .subscribe((chatRoomMessage, throwable) -> {
                                if (throwable == null) {
                                    msg.setMessage(chatRoomMessage);
                                    emitter.onSuccess(msg);
                                } else {
                                    emitter.onError(throwable);
                                }
                            });
                }).retryWhen(flowable -> flowable
                        .flatMap((Function<Throwable, Flowable<Long>>) error ->
                                // 未达到最大重试次数时延时重发，否则抛出错误
                                Flowable.create((FlowableOnSubscribe<Long>) retryEmitter -> {
                                    if (msg.getRetryCount() >= maxRetryCount) {
                                        retryEmitter.onError(error);
                                        return;
                                    }
                                    // The delay runs on a timer; its emission is what makes
                                    // retryWhen resubscribe the create block.
                                    Single.timer(delaySend, TimeUnit.MILLISECONDS)
                                            .subscribe((time, throwable) -> retryEmitter.onNext(time));
                                }, BackpressureStrategy.BUFFER)))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //room是否退出
    public boolean isExitRoom() {
        return AvRoomDataManager.get().mCurrentRoomInfo == null;
    }

    //消息所属房间与当前房间不一致
    final boolean isChangeRoom(ChatRoomMessage message) {
        // A missing room, a room or session id of 0 or less, or a mismatch all count as changed.
        // With current room 100, session 100 gives false and session 200 gives true.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            ImRetryManager.log("isChangeRoom:roomInfo == null");
            return true;
        }
        long currRoomId = roomInfo.getRoomId();

        long imMessageRoomId = message.getSessionId();
        if (currRoomId <= 0 || imMessageRoomId <= 0) {
            ImRetryManager.log("isChangeRoom: empty roomId or sessionId");
            return true;
        }

        if (!Objects.equals(currRoomId, imMessageRoomId)) {
            ImRetryManager.log("isChangeRoom: currRoomId:"+ currRoomId +", sessionId:"+ imMessageRoomId);
            return true;
        }
        return false;
    }

    /**
     * Sends a non-chat-room IM message through MsgService. A failure code becomes an
     * ErrorThrowable with the code as text, and exceptions pass through unchanged. The SDK call
     * runs on subscription.
     */
    public Single<IMMessage> sendMessageSingle(IMMessage chatRoomMessage) {
        return Single.create((SingleOnSubscribe<IMMessage>) emitter -> {
            NIMClient.getService(MsgService.class)
                    .sendMessage(chatRoomMessage, true)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            emitter.onSuccess(chatRoomMessage);
                        }

                        @Override
                        public void onFailed(int code) {
                            emitter.onError(new ErrorThrowable(String.valueOf(code)));
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onError(exception);
                        }
                    });
        });
    }

    /**
     * Never errors: success yields true, and both failure paths yield false.
     */
    public Single<Boolean> sendMessage(IMMessage chatRoomMessage) {
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            NIMClient.getService(MsgService.class)
                    .sendMessage(chatRoomMessage, true)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            emitter.onSuccess(true);
                        }

                        @Override
                        public void onFailed(int code) {
                            emitter.onSuccess(false);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            emitter.onSuccess(false);
                        }
                    });
        });
    }

    /**
     * The callback receives the message passed in, not the Single's result; failures are reported
     * with code 0 and the throwable's message.
     */
    public void sendChatRoomMessage(ChatRoomMessage chatRoomMessage,
                                    Callback<ChatRoomMessage> callback) {
        sendChatRoomMessage(chatRoomMessage, false)
                .subscribe((message, throwable) -> {
                    if (callback != null) {
                        if (throwable == null) {
                            callback.onSuccess(chatRoomMessage);
                        } else {
                            callback.onFail(0, throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * 根据消息uuid查询本地消息
     *
     * @param uuid
     * @return
     */
    public IMMessage queryMessageByUuid(String uuid) {
        // Returns the first message queryMessageListByUuidBlock finds for the uuid, or null when
        // it finds none.
        List<String> uuids = new ArrayList<>();
        uuids.add(uuid);
        List<IMMessage> messages = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(uuids);
        return messages != null && messages.size() > 0 ? messages.get(0) : null;
    }

    /**
     * 存储消息到本地
     *
     * @param message
     */
    public void saveMessageToLocal(IMMessage message) {
        saveMessageToLocal(message, false);
    }

    public void saveMessageToLocal(IMMessage message, boolean needNotify) {
        // Saves the message with its own timestamp; needNotify is passed through unchanged.
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(message, needNotify, message.getTime());
    }

    /**
     * 更新消息到本地
     *
     * @param message
     */
    public void updateMessageToLocal(IMMessage message) {
        NIMClient.getService(MsgService.class).updateIMMessage(message);
    }


    // ----sharing----

    /**
     * 发送房间分享
     */
    public void sendSharingRoomMessage(int sessionType, String sessionId) {
        // Without a current room nothing is sent. The card routes with type 1 to the room owner's
        // uid, and send errors are not observed.
        InAppSharingRoomInfo info = new InAppSharingRoomInfo();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }
        info.setInfo(roomInfo);
        info.setTitle(String.format("我想邀请你进入：%1$s, 和我一起愉快的玩耍~", roomInfo.getTitle()));
        info.setAvatar(roomInfo.getAvatar() != null ? roomInfo.getAvatar() : "");
        info.setActionName("立即进入");
        info.setRouterType(1);
        info.setRouterValue(String.valueOf(roomInfo.getUid()));

        InAppSharingRoomAttachment attachment = new InAppSharingRoomAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(info);
        IMMessage message = MessageBuilder.createCustomMessage(
                sessionId,
                com.dratavan.xchat_android_core.share.bean.SessionType.get(sessionType),
                attachment);
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 发送家族分享
     */
    public void sendSharingFamilyMessage(int sessionType, String sessionId, FamilyInfo familyInfo) {
        // A Gson round trip copies the family, so clearing its groups, games and members leaves
        // the caller's object untouched. The card routes with type 10 to the family id.
        FamilyInfo familyInfo2 = new Gson().fromJson(new Gson().toJson(familyInfo), FamilyInfo.class);
        familyInfo2.setGroups(new ArrayList<>());
        familyInfo2.setGames(new ArrayList<>());
        familyInfo2.setMembers(new ArrayList<>());
        InAppSharingFamilyInfo info = new InAppSharingFamilyInfo();
        UserModel.get().getCacheLoginUserInfo();
        info.setInfo(familyInfo2);
        info.setTitle(String.format("我想邀请你加入：%1$s, 和我一起愉快的玩耍~", familyInfo2.getFamilyName()));
        info.setAvatar(familyInfo2.getFamilyIcon() != null ? familyInfo2.getFamilyIcon() : "");
        info.setActionName("立即加入");
        info.setRouterType(10);
        info.setRouterValue(familyInfo2.getFamilyId());

        InAppSharingFamilyAttachment attachment = new InAppSharingFamilyAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(info);
        IMMessage message = MessageBuilder.createCustomMessage(
                sessionId,
                com.dratavan.xchat_android_core.share.bean.SessionType.get(sessionType),
                attachment);
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 发送世界分享
     */
    public void sendSharingMiniWorldMessage(int sessionType, String sessionId, MiniWorldDetailInfo worldInfo) {
        if (worldInfo == null) {
            return;
        }
        InAppSharingMiniWorldInfo info = new InAppSharingMiniWorldInfo();
        info.setInfo(worldInfo);

        MiniWorldDetailInfoWithCurrentMember currentInfo = worldInfo.getCurrentMember();

        // A member of the world gets a title with the world name and their member number; anyone
        // else gets the generic title. Routing uses type 49 and the world id.
        if (worldInfo.isInWorld() && currentInfo != null) {
            String worldName = TextUtils.isEmpty(worldInfo.getName()) ? "" : worldInfo.getName();
            info.setTitle("作为“" + worldName + "”的第" + currentInfo.getMemberNo() + "位成员，世界那么大，我想带你一起去看看~");
        } else {
            info.setTitle("世界那么大，我想带你一起去看看~");
        }
        info.setAvatar(!TextUtils.isEmpty(worldInfo.getIcon()) ? worldInfo.getIcon() : "");
        info.setActionName("立即加入");
        info.setRouterType(49);
        info.setRouterValue(String.valueOf(worldInfo.getId()));

        InAppSharingMiniWorldAttachment attachment = new InAppSharingMiniWorldAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(info);
        IMMessage message = MessageBuilder.createCustomMessage(
                sessionId,
                com.dratavan.xchat_android_core.share.bean.SessionType.get(sessionType),
                attachment);
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    /**
     * 发送群分享
     */
    public void sendSharingTeamMessage(int sessionType, String sessionId, TeamInfo teamInfo) {
        InAppSharingTeamInfo info = new InAppSharingTeamInfo();
        // The avatar comes from the sender's cached profile, not from the team. Routing uses type
        // 11 and the team id.
        UserInfo userInfo = UserModel.get().getCacheLoginUserInfo();
        info.setInfo(teamInfo);
        info.setTitle(String.format("我想邀请你加入：%1$s, 和我一起愉快的玩耍~", teamInfo.getName()));
        info.setAvatar(userInfo != null ? userInfo.getAvatar() : "");
        info.setActionName("立即加入");
        info.setRouterType(11);
        info.setRouterValue(teamInfo.getId());

        InAppSharingTeamAttachment attachment = new InAppSharingTeamAttachment();
        attachment.setUid(String.valueOf(AuthModel.get().getCurrentUid()));
        attachment.setInfo(info);
        IMMessage message = MessageBuilder.createCustomMessage(
                sessionId,
                com.dratavan.xchat_android_core.share.bean.SessionType.get(sessionType),
                attachment);
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    // ----sharing----

    // --- luckyMoney ----

    /**
     * 发送红包消息
     *
     */
    public void sendLuckyMoneyMessage(int sessionType, String sessionId, String uid, LuckyMoneyInfo info) {
        // Sets claim status 1 on the caller's info before attaching it, so the caller's object
        // changes too. The message is added to the local list right away, whether or not the send
        // succeeds.
        info.setClaimStatus(1);
        LuckyMoneyAttachment attachment = new LuckyMoneyAttachment();
        attachment.setUid(uid);
        attachment.setLuckyMoneyInfo(info);
        IMMessage message = MessageBuilder.createCustomMessage(
                sessionId,
                com.dratavan.xchat_android_core.share.bean.SessionType.get(sessionType),
                attachment);
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        MessageListPanelHelper.getInstance().notifyAddMessage(message);
    }

    /**
     * 发送领取红包提示消息
     *
     */
    public void receiveLuckyMoneyMessage(int sessionType, String sessionId, String uid, LuckyMoneyInfo info) {
        // Same flow as sendLuckyMoneyMessage, but with a tips attachment and without changing the
        // info.
        LuckyMoneyTipsAttachment attachment = new LuckyMoneyTipsAttachment();
        attachment.setUid(uid);
        attachment.setLuckyMoneyInfo(info);
        IMMessage message = MessageBuilder.createCustomMessage(
                sessionId,
                com.dratavan.xchat_android_core.share.bean.SessionType.get(sessionType),
                attachment);
        sendMessage(message)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        MessageListPanelHelper.getInstance().notifyAddMessage(message);
    }

    /**
     * 更新红包存储消息
     *
     */
    public void updateLuckyMoneyMessage(String uuid, LuckyMoneyInfo info) {
        // Looks the message up by uuid and, when found, replaces its local extension with the
        // converted info; an unknown uuid does nothing.
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null) {
            message.setLocalExtension(LuckyMoneyInfo.convertToMap(info));
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    /**
     * 更新系统通知存储消息
     */
    public void updateErbanSysMsgInfoMessage(String uuid, ErbanSysMsgInfo sysMsgInfo) {
        // Same lookup-and-replace as updateLuckyMoneyMessage, using the converted system message
        // info.
        IMMessage message = queryMessageByUuid(uuid);
        if (message != null) {
            message.setLocalExtension(ErbanSysMsgInfo.convertToMap(sysMsgInfo));
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
    }

    // --- luckyMoney ----

    /**
     * 怪物结果通知
     */
    private void noticeReceivedMonsterResult(MonsterHuntingResultAttachment attachment) {
        // Each notice* method below emits one RoomEvent code on roomProcessor, on the caller's
        // thread; subscribers dispatch on that code.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(44)
                .setMonsterHuntingResultAttachment(attachment));
    }

    /**
     * 怪物状态通知
     */
    private void noticeReceivedMonsterStatus(MonsterStatusAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(43).setMonsterStatusAttachment(attachment));
    }

    /**
     * 怪物攻击通知
     */
    private void noticeReceivedMonsterHuntingAttack(MonsterAttackAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(41)
                .setMonsterAttackReceiveInfo(attachment.getMonsterAttackReceiveInfo()));
    }

    /**
     * 全麦魔法通知
     */
    private void noticeReceivedAllMicMagic(MagicAllMicAttachment magicAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(40).setMultiMagicReceivedInfo(magicAttachment.getMultiMagicReceivedInfo()));
    }

    private void noticeReceivedSingleMagic(MagicAttachment magicAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(39)
                .setMagicReceivedInfo(magicAttachment.getMagicReceivedInfo()));
    }

    /**
     * IM重连成功通知，并记录时间
     */
    private void noticeImNetReLogin(RoomQueueInfo cacheRoomQueueInfoLocal) {
        // Event 24 is emitted before retryTime is updated; the new timestamp is what the 3000 ms
        // debounce in notifyChatRoomOnlineStatus compares against.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(24)
                .setRoomQueueInfo(cacheRoomQueueInfoLocal));
        retryTime = System.currentTimeMillis();
    }

    private void noticeRoomMemberChange(boolean isIn, String account) {
        // Entry and exit share one method: event 22 for entering, 23 for leaving.
        getChatRoomEventObservable().onNext(
                new RoomEvent().setAccount(account)
                        .setEvent(isIn ? 22 : 23));
    }

    private void noticeManagerChange(boolean isAdd, String account) {
        // Event 11 marks a new manager and 12 a removed one.
        getChatRoomEventObservable().onNext(
                new RoomEvent().setEvent(isAdd ?
                        11 : 12)
                        .setAccount(account));
    }

    //管理员状态变化
    public void noticeManagerChange() {
        // Overload without an account; it always emits event 11.
        getChatRoomEventObservable().onNext(
                new RoomEvent().setEvent(11)
        );
    }

    /**
     * 通过房间事件发送消息
     */
    private void noticeReceiverMessageImmediately(ChatRoomMessage chatRoomMessage) {
        // Lines sent through the room event path use code 3, the same code noticeUpdateRoomInfo
        // uses with an attachment instead of a message.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3)
                .setChatRoomMessage(chatRoomMessage));
    }

    /**
     * 通过消息流发送消息
     */
    private void noticeReceiverMessage(ChatRoomMessage chatRoomMessage) {
        getChatRoomMsgPublisher().onNext(chatRoomMessage);
    }

    /**
     * 进入房间通知
     */
    private void noticeEnterMessages() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(1));
    }

    /**
     * 被踢出聊天室
     */
    public void noticeKickOutChatMember(ChatRoomKickOutEvent event, String senderUid) {
        // Event 2 carries the kick event as its reason and the account read from the event's
        // extensions.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(2)
                .setReason(event).setAccount(senderUid));
    }

    /**
     * 被踢下麦
     */
    private void noticeKickDownMic(int micPosition) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(4)
                .setMicPosition(micPosition));
    }

    /**
     * 被超级管理员踢下麦
     */
    private void noticeKickDownMicBySAdmin(String targetUid) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setAccount(targetUid)
                .setEvent(58));
    }

    /**
     * 下麦
     */
    private void noticeDownMic(int micPosition, String account) {
        // Besides emitting event 6, it resets the gift value of that position for the account.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(6)
                .setAccount(account)
                .setMicPosition(micPosition));
        GiftValueMrg.get().handleDownMic(micPosition, account);
    }

    /**
     * 邀请上麦
     */
    private void noticeInviteUpMic(int micPosition, String account) {
        // After event 5, if isOwner accepts the invited account and the room is a mini room, the
        // queue application is cancelled; myIsInQueue is cleared on success.
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(5)
                .setAccount(account)
                .setMicPosition(micPosition));
        // 自己被邀请上麦且在小房间时，取消排麦
        if (AvRoomDataManager.get().isOwner(account)) {
            if (AvRoomDataManager.get().isMiniRoom) {
                MicQueueModel.get().cancelApplyForQueuing(AvRoomDataManager.get().getRoomUid(), AuthModel.get().getCurrentUid())
                        .subscribe(o -> {
                            AvRoomDataManager.get().myIsInQueue = false;
                        });
            }
        }
    }

    /**
     * 麦位状态变更
     */
    private void noticeMicPosStateChange(int bindDateLighLightStatus) {
        // The bind-date light result travels as the event's code.
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(7).setCode(bindDateLighLightStatus));
    }

    /**
     * 黑名单增加成员
     */
    private void noticeChatMemberBlackAdd(String account) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(8).setAccount(account));
    }

    /**
     * 房间信息更新消息
     */
    private void noticeUpdateRoomInfo(CustomAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent()
                .setEvent(3)
                .setCustomAttachment(attachment));
    }

    /**
     * 上麦
     */
    private void noticeUpMic(int micPosition, String account) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(9)
                .setMicPosition(micPosition).setAccount(account));
    }

    /**
     * 用户被禁言
     */
    private void noticeMemberScreenBan(String uid) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(63).setAccount(uid));
    }

    /**
     * 用户被解除禁言
     */
    private void noticeMemberScreenRemoveBan(String uid) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(64).setAccount(uid));
    }

    /**
     * 房间信息更新
     */
    private void noticeRoomInfoUpdate() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(10));
    }

    /**
     * 房间模式切换
     */
    public void noticeRoomModelChange() {
        // Public, so callers outside the notification path can also emit event 73.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(73));
    }

    /**
     * 房间CP类型切换
     */
    private void noticeCpTypeChange() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(74));
    }

    private void noticeCarMemberIn(CarAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(33)
                .setRoomCarMsgAttachment(attachment));
    }

    private void noticeNobleMemberIn(NobleAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(30)
                .setRoomNobleMsgAttachment(attachment));
    }

    private void noticeOpenNoble(NobleAttachment attachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(31)
                .setRoomNobleMsgAttachment(attachment));
    }

    private void noticeQueueMemberInfoUpdate() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(32));
    }

    private void noticeDragonBarStart(ChatRoomMessage chatRoomMessage, int roomEvent) {
        // The caller chooses the event code; header 25 uses 45, 46 and 48.
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(roomEvent)
                .setChatRoomMessage(chatRoomMessage));
    }

    private void noticeBox(ChatRoomMessage chatRoomMessage) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(49)
                .setChatRoomMessage(chatRoomMessage));
    }

    private void noticeGuildTicketScreen(ChatRoomMessage chatRoomMessage) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(65)
                .setChatRoomMessage(chatRoomMessage));
    }

    private void noticeRoomRedPacket(NewRedPacketAttachment roomRedPacketAttachment) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(61)
                .setNewRedPacketAttachment(roomRedPacketAttachment));
    }

    private void noticePKInfo() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(50));
    }

    private void noticePKStart() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(52));
    }

    private void noticeLuckyMic(LuckMicInfo luckMicInfo) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(70).setLuckMicInfo(luckMicInfo));
    }

    private void noticeBindDateRoomFlowChange() {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(71));
    }

    private void noticeBindDateHandResultChange(BindDateHandInResult bindDateHandInResult) {
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(72).setBindDateHandInResult(bindDateHandInResult));
    }

    /**
     * 记录当天进入过的房间，格式：天数,房间1,房间2...
     *
     * @param roomId
     */
    private void saveCurrentDayRoomId(long roomId) {
        // The day number is epoch millis divided down to whole UTC days, e.g. 172800000 ms gives
        // day 2. With stored "2,100" on day 2, room 200 stores "2,100,200" and room 100 changes
        // nothing. On day 3, any room resets the record to "3,<room>".
        String roomIdRecord = (String) SharedPreferenceUtils.get(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), "");
        if (!TextUtils.isEmpty(roomIdRecord)) {
            String[] splitRecord = roomIdRecord.split(",");

            //是当天的记录
            if (splitRecord[0].equals(String.valueOf(System.currentTimeMillis() / 1000 / 60 / 60 / 24))) {
                String targetRoomId = String.valueOf(roomId);
                for (String s : splitRecord) {
                    //当天进入过此房间，则不继续记录
                    if (s.equals(targetRoomId)) {
                        return;
                    }
                }

                //当天进入的不同房间，则拼接
                roomIdRecord += "," + roomId;
                SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), roomIdRecord);
            } else {
                resetCurrentDayRoomId(roomId);
            }
        } else {
            resetCurrentDayRoomId(roomId);
        }
    }

    /**
     * 重置当天的进房记录
     *
     * @param roomId
     */
    private void resetCurrentDayRoomId(long roomId) {
        // Starts a fresh record for the current day holding only this room.
        String dayRoomRecord = System.currentTimeMillis() / 1000 / 60 / 60 / 24 + "," + roomId;
        SharedPreferenceUtils.put(ROOM_ENTER_DAY + AuthModel.get().getCurrentUid(), dayRoomRecord);
    }

    /**
     * Static shortcut for code outside this class; it creates the singleton if needed.
     */
    public static void postRoomEvent(RoomEvent event) {
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(event);
    }

    /**
     * 自己进入房间时记录当天进入的房间
     *
     * @param message
     */
    private void sendDescMessage(ChatRoomMessage message) {
        //房主不记录
        if (AvRoomDataManager.get().isRoomOwner()) {
            return;
        }

        ChatRoomNotification notification = message.getNotification();
        if (notification == null) {
            return;
        }

        ChatRoomMember chatRoomMember = notification.getSource();
        if (chatRoomMember == null) {
            return;
        }

        long account = chatRoomMember.getUserId();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            return;
        }

        //是我自己进入房间
        if (Objects.equals(account, AuthModel.get().getCurrentUid())) {
            saveCurrentDayRoomId(roomInfo.getUid());
        }
    }

    /**
     * 发送离开模式消息
     */
    public Single<ChatRoomMessage> leaveModeMessage(long roomId, String nick, int gender, String avatar) {
        // The local leave-mode event fires before sending, so local state changes even if the send
        // fails. String.valueOf turns a null nick into "null" in the message, while the local copy
        // keeps null.
        sendLeaveModeEvent(nick, gender, avatar);
        LeaveModeAttachment leaveMode = new LeaveModeAttachment();
        leaveMode.nick = String.valueOf(nick);
        leaveMode.gender = gender;
        leaveMode.avatar = avatar;
        ChatRoomMessage customMessage = ChatRoomMessageBuilder.createCustomMessage(roomId, leaveMode);
        return sendChatRoomMessage(customMessage, false);
    }

    private void sendLeaveModeEvent(String nick, int gender, String avatar){
        // Stores the leave-mode nick, gender and avatar on AvRoomDataManager, then emits event 57.
        // Used both by the local sender and for received header-43 messages.
        AvRoomDataManager.get().nick = nick;
        AvRoomDataManager.get().gender = gender;
        AvRoomDataManager.get().avatar = avatar;
        getChatRoomEventObservable().onNext(new RoomEvent().setEvent(57));
    }
    /**
     * 根据聊天室扩展信息设置房间信息
     */
    public boolean makeRoomInfoFromChatRoomInfo(ChatRoomInfo chatRoomInfo) {
        // The remote extension is copied, so removing "unionVo" and "roomHelper" leaves the SDK's
        // map intact. The remaining fields are serialized to JSON and parsed as RoomInfo, taking
        // the room id and online count from the chat room. Returns false when there are no
        // extensions or the JSON is empty.
        if (chatRoomInfo.getRemoteExt() == null) {
            return false;
        }
        Map<String, Object> remoteExt = new HashMap<>(chatRoomInfo.getRemoteExt());
        RoomInfo roomInfo = null;
        String unionVoStr = (String) remoteExt.remove("unionVo");
        String roomHelperStr = (String) remoteExt.remove("roomHelper");
        String otherInfo = JsonUtils.toJson(remoteExt);
        if (!TextUtils.isEmpty(otherInfo) && (!TextUtils.isEmpty(unionVoStr) || !TextUtils.isEmpty(roomHelperStr))) {
            roomInfo = JsonUtils.fromJson(otherInfo, RoomInfo.class);
            roomInfo.setRoomId(chatRoomInfo.getRoomId());
            roomInfo.onlineNum = chatRoomInfo.getOnlineCount();
        } else if (!TextUtils.isEmpty(otherInfo)) {
            roomInfo = JsonUtils.fromJson(otherInfo, RoomInfo.class);
            roomInfo.setRoomId(chatRoomInfo.getRoomId());
            roomInfo.onlineNum = chatRoomInfo.getOnlineCount();
        }
        if (!TextUtils.isEmpty(unionVoStr)) {
            // The union member is parsed only when its string is present; otherwise the room
            // info's union member is set to null.
            UnionMemberVo unionMemberVo = JsonUtils.fromJson(unionVoStr, UnionMemberVo.class);
            if (roomInfo != null) {
                roomInfo.setUnionVo(unionMemberVo);
            }
        } else {
            if (roomInfo != null) {
                roomInfo.setUnionVo(null);
            }
        }
        if (!TextUtils.isEmpty(roomHelperStr)) {
            RoomHelper roomHelper = JsonUtils.fromJson(roomHelperStr, RoomHelper.class);
            if (roomInfo != null) {
                // The helper is kept only when its roomUid equals the room's uid; a mismatch or a
                // null parse result clears it.
                if (roomHelper != null && roomHelper.getRoomUid() == roomInfo.getUid()) {
                    roomInfo.setRoomHelper(roomHelper);
                } else {
                    roomInfo.setRoomHelper(null);
                }
            }
        } else {
            if (roomInfo != null) {
                roomInfo.setRoomHelper(null);
            }
        }
        if (roomInfo != null) {
            RoomInfo tempRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
            // The new object replaces the current room info wholesale. Comparing it with the
            // previous one emits event 73 when the room type changed and 74 when the Cp room type
            // changed; type 1 to type 2, for example, fires 73. No events fire when no previous
            // room info existed.
            AvRoomDataManager.get().mCurrentRoomInfo = roomInfo;
            if (tempRoomInfo != null
                    && (tempRoomInfo.getType() != roomInfo.getType())) {//判断房间模式是否发生了变化
                noticeRoomModelChange();
            }
            if (tempRoomInfo != null
                    && (tempRoomInfo.getCproomType() != roomInfo.getCproomType())) {//判断房间CP类型是否发生了变化
                noticeCpTypeChange();
            }
            return true;
        }
        return false;
    }

    private void boxOrJiaoHua(ChatRoomMessage chatRoomMessage, int roomEvent) {
    }

    /**
     * 静态内部类单例模式
     */
    private static final class Helper {
        /**
         * Created on the first access to Helper, which happens in get().
         */
        private static final IMNetEaseManager INSTANCE = new IMNetEaseManager();
    }
}
