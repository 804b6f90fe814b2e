/*
 * Converts gift events between three shapes (one sender to one receiver, one sender to a list of
 * receiver objects, one sender to a list of bare receiver uids) and sends them as custom IM
 * messages to a voice room, a private chat, a team or the public chat hall. Every sender swaps in
 * the gift from the GiftModel catalogue when one with a non-empty URL exists for the id. The room
 * senders read the current room from AvRoomDataManager, subscribe themselves, report success to
 * GiftModel and log both outcomes to statistics. The chat senders build sender details from the
 * cached login user and hand back a Single that the caller must subscribe to.
 */
package com.dratavan.xchat_android_core.gift.toolbox;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftBatchAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_core.retry.ImRetryManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.statistic.LogFactory;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.LogProtocol;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class GiftToolbox {
    /**
     * -------------format gift---------------------
     */
    public static MultiGiftReceiveInfo transformToMultiGiftReceiveInfo(GiftMultiReceiverInfo info) {
        MultiGiftReceiveInfo multiGiftReceiveInfo = new MultiGiftReceiveInfo();
        multiGiftReceiveInfo.setUid(info.getUid());
        multiGiftReceiveInfo.setAvatar(info.getAvatar());
        multiGiftReceiveInfo.setNick(info.getNick());
        multiGiftReceiveInfo.setGiftId(info.getGiftId());
        multiGiftReceiveInfo.setGiftNum(info.getGiftNum());
        multiGiftReceiveInfo.setGift(info.getGift());
        List<Long> targetUsers = new ArrayList<>();
        // Nothing here checks getTargetUsers() for null, so the caller must supply a list.
        for (GiftReceiver receiver : info.getTargetUsers()) {
            targetUsers.add(receiver.getUid());
        }
        multiGiftReceiveInfo.setTargetUids(targetUsers);
        multiGiftReceiveInfo.setGiftValueVos(info.getGiftValueVos());
        multiGiftReceiveInfo.setCurrentTime(info.getCurrentTime());
        return multiGiftReceiveInfo;
    }

    /**
     * Wraps a single-receiver event into the multi-receiver shape as a one-element receiver list
     * built from the target uid, nick and avatar. The sender fields and gift are carried over as
     * they are.
     */
    public static GiftMultiReceiverInfo transformToGiftMultiReceiverInfo(GiftReceiveInfo info) {
        GiftMultiReceiverInfo receiverInfo = new GiftMultiReceiverInfo();
        receiverInfo.setUid(info.getUid());
        receiverInfo.setNick(info.getNick());
        receiverInfo.setAvatar(info.getAvatar());
        receiverInfo.setGift(info.getGift());
        receiverInfo.setGiftId(info.getGiftId());
        receiverInfo.setGiftNum(info.getGiftNum());
        List<GiftReceiver> receivers = new ArrayList<>();
        GiftReceiver receiver = new GiftReceiver();
        receiver.setUid(info.getTargetUid());
        receiver.setNick(info.getTargetNick());
        receiver.setAvatar(info.getTargetAvatar());
        receivers.add(receiver);
        receiverInfo.setTargetUsers(receivers);
        return receiverInfo;
    }

    /**
     * Reverses the multi-receiver shape into a one-to-one event by taking only the first receiver.
     * An empty receiver list throws IndexOutOfBoundsException, and any receivers after index 0 are
     * silently dropped.
     */
    public static GiftReceiveInfo transformToGiftReceiveInfo(GiftMultiReceiverInfo info) {
        List<GiftReceiver> receivers = info.getTargetUsers();
        GiftReceiver receiver = receivers.get(0);

        GiftReceiveInfo receiveInfo = new GiftReceiveInfo();
        receiveInfo.setUid(info.getUid());
        receiveInfo.setNick(info.getNick());
        receiveInfo.setAvatar(info.getAvatar());
        receiveInfo.setGiftId(info.getGiftId());
        receiveInfo.setGiftNum(info.getGiftNum());
        receiveInfo.setGift(info.getGift());

        receiveInfo.setTargetUid(receiver.getUid());
        receiveInfo.setTargetNick(receiver.getNick());
        receiveInfo.setTargetAvatar(receiver.getAvatar());
        receiveInfo.setGiftValueVos(info.getGiftValueVos());
        receiveInfo.setCurrentTime(info.getCurrentTime());
        return receiveInfo;
    }

    /**
     * --------------------------------send-----------------------------
     */

    /**
     * singleGift
     */
    public static void sendGiftRoomMessage(GiftReceiveInfo controlMessage) {
        // The room comes from shared manager state, so this sends nothing when the user is not in
        // a room or no message was given.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || controlMessage == null) {
            return;
        }
        long uid = AuthModel.get().getCurrentUid();
        // The attachment's uid is the logged-in account from AuthModel, not the uid carried inside
        // controlMessage, and is stored as its decimal string.
        GiftAttachment giftAttachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
        giftAttachment.setUid(uid + "");
        giftAttachment.setGiftReceiveInfo(controlMessage);
        int giftId = controlMessage.getGiftId();
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
        // Gift resolution rule shared by every sender: the catalogue entry replaces the caller's
        // gift only when it exists and has a non-empty URL. For example, if id 12 is in the
        // catalogue with a URL, that entry is used; if it is missing or its URL is empty, the
        // caller's gift is kept, even when that is null.
        controlMessage.setGift(giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? controlMessage.getGift() : giftInfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), giftAttachment);
        // The chain is subscribed here and nothing is returned, so callers cannot observe the
        // outcome. Failures end in the doOnError log rather than reaching the caller, and roomInfo
        // is the one captured before the send, even if the room changes before the result arrives.
        ImRetryManager.sendRoomGiftMsg(chatRoomMessage)
                .doOnSuccess(v -> {
            // the sender sees its own gift: the room hands it to the display queue as it does a received one
            GiftModel.get().onSendRoomMessageSuccess(v.getMessage());
            // 礼物发送成功时发送log
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                    .append("result", "true").append("room_id", String.valueOf(roomInfo.getRoomId()))
                    .append("senderUid", String.valueOf(controlMessage.getUid()))
                    .append("receiveUid", String.valueOf(controlMessage.getTargetUid()))
                    .append("number", String.valueOf(controlMessage.getGiftNum()))
                    .append("send_time", TimeFormatUtils.getCurrentTimeString()));
                }).doOnError(throwable -> {
            // 礼物发送失败时发送log
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                    .append("result", "false").append("room_id", String.valueOf(roomInfo.getRoomId()))
                    .append("senderUid", String.valueOf(controlMessage.getUid()))
                    .append("receiveUid", String.valueOf(controlMessage.getTargetUid()))
                    .append("number", String.valueOf(controlMessage.getGiftNum()))
                            .append("send_time", TimeFormatUtils.getCurrentTimeString()));
        }).subscribe();
    }

    /**
     * allMicGift
     */
    public static void sendMultiGiftRoomMessage(MultiGiftReceiveInfo controlMessage) {
        // Same early-exit rule as the single-gift sender: no current room or no message means no
        // send.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || controlMessage == null) {
            return;
        }
        // No sender uid is set on this attachment; the sender identity travels only inside
        // controlMessage.
        MultiGiftAttachment giftAttachment = new MultiGiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_MULTI_GIFT);
        giftAttachment.setMultiGiftAttachment(controlMessage);
        int giftId = controlMessage.getGiftId();
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
        controlMessage.setGift(giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? controlMessage.getGift() : giftInfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), giftAttachment);
        LogUtil.print("all mic send gift");
        // The success and failure logs record receiveUid as the uid list's string form, such as
        // "[101, 102]", instead of a single uid.
        ImRetryManager.sendRoomGiftMsg(chatRoomMessage).doOnSuccess(v -> {
            // the sender sees its own gift: the room hands it to the display queue as it does a received one
            GiftModel.get().onSendRoomMessageSuccess(v.getMessage());
            // 礼物发送成功时发送log
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                    .append("result", "true").append("room_id", String.valueOf(roomInfo.getRoomId()))
                    .append("senderUid", String.valueOf(controlMessage.getUid()))
                    .append("receiveUid", String.valueOf(controlMessage.getTargetUids()))
                    .append("number", String.valueOf(controlMessage.getGiftNum()))
                            .append("send_time", TimeFormatUtils.getCurrentTimeString()));
        }).doOnError(throwable -> {
            // 礼物发送失败时发送log
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                    .append("result", "false").append("room_id", String.valueOf(roomInfo.getRoomId()))
                    .append("senderUid", String.valueOf(controlMessage.getUid()))
                    .append("receiveUid", String.valueOf(controlMessage.getTargetUids()))
                    .append("number", String.valueOf(controlMessage.getGiftNum()))
                            .append("send_time", TimeFormatUtils.getCurrentTimeString()));
        }).subscribe();
    }

    /**
     * batchGift
     */
    public static void sendBatchGiftRoomMessage(GiftMultiReceiverInfo controlMessage) {
        // Same guard as the other room senders: both a current room and a message are required
        // before anything is built.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null || controlMessage == null) {
            return;
        }
        // This uses the multi-gift header with the batch sub-type, so receivers tell batch sends
        // apart from all-mic sends by the sub-type alone.
        GiftBatchAttachment giftAttachment = new GiftBatchAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_BATCH_SEND_GIFT);
        // deep copy so the receivers' avatars can be stripped without touching the caller's object
        GiftMultiReceiverInfo obj = new Gson().fromJson(new Gson().toJson(controlMessage), GiftMultiReceiverInfo.class);
        // Receiver avatars are nulled only in the copy; nicks and uids are kept. A null target
        // list would throw here, after the copy.
        for (GiftReceiver gr : obj.getTargetUsers()) {
            gr.setAvatar(null);
        }
        final GiftMultiReceiverInfo attachment = obj;
        giftAttachment.setGiftMultiReceiverInfo(attachment);
        int giftId = attachment.getGiftId();
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(giftId);
        // The gift is resolved on the copy, so the caller's controlMessage keeps whatever gift it
        // had.
        attachment.setGift(giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? attachment.getGift() : giftInfo);
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createCustomMessage(roomInfo.getRoomId(), giftAttachment);

        LogUtil.print("multi send gift");
        // The logs read the caller's original object, so receiveUid is the JSON of the full
        // receiver list, avatars included, not only uids.
        ImRetryManager.sendRoomGiftMsg(chatRoomMessage).doOnSuccess(v -> {
            // the sender sees its own gift: the room hands it to the display queue as it does a received one
            GiftModel.get().onSendRoomMessageSuccess(v.getMessage());
            // 礼物发送成功时发送log
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_VERBOSE, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                    .append("result", "true").append("room_id", String.valueOf(roomInfo.getRoomId()))
                    .append("senderUid", String.valueOf(controlMessage.getUid()))
                    .append("receiveUid", new Gson().toJson(controlMessage.getTargetUsers()))
                    .append("number", String.valueOf(controlMessage.getGiftNum()))
                    .append("send_time", TimeFormatUtils.getCurrentTimeString()));
        }).doOnError(throwable -> {
            // 礼物发送失败时发送log
            StatisticManager.Instance().sendAliyunLog(LogFactory.create(LogProtocol.LogLevel.LEVEL_ERROR, LogProtocol.Topic.TOPIC_BUSINESS_LOG, LogProtocol.Event.EVENT_GIFT_CHANNEL)
                    .append("result", "false").append("room_id", String.valueOf(roomInfo.getRoomId()))
                    .append("senderUid", String.valueOf(controlMessage.getUid()))
                    .append("receiveUid", new Gson().toJson(controlMessage.getTargetUsers()))
                    .append("number", String.valueOf(controlMessage.getGiftNum()))
                            .append("send_time", TimeFormatUtils.getCurrentTimeString()));
        }).subscribe();
    }

    /**
     * private chat
     */
    public static Single<IMMessage> sendGiftPrivateChatMessage(GiftMultiReceiverInfo controlMessage) {
        // Sender uid, nick and avatar come from the cached login user, not from controlMessage, so
        // this fails with a Single error when no user is cached.
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo == null) {
            return Single.error(new Throwable("current cached user is null"));
        }
        GiftInfo gift = controlMessage.getGift();
        // Gift id precedence: the message's own id if positive, else the gift object's id, else 0.
        // For example, getGiftId() of 0 with a gift of id 7 yields 7; no id and no gift yields 0.
        int giftId = controlMessage.getGiftId() > 0 ? controlMessage.getGiftId() : gift != null ? gift.getGiftId() : 0;
        if (gift == null) {
            gift = new GiftInfo();
            gift.setGiftId(giftId);
            gift.setCount(controlMessage.getGiftNum());
        }

        // The peer is the first receiver only, and its uid becomes the P2P session id. An empty or
        // null target list throws before any message is built.
        long chatTogetherUid = controlMessage.getTargetUsers().get(0).getUid();
        String nick = controlMessage.getTargetUsers().get(0).getNick();
        GiftAttachment giftAttachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
        giftAttachment.setUid(cacheLoginUserInfo.getUid() + "");
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setNick(cacheLoginUserInfo.getNick());
        info.setTargetUid(chatTogetherUid);
        info.setTargetNick(nick);
        info.setAvatar(cacheLoginUserInfo.getAvatar());
        info.setGiftId(giftId);
        info.setUid(cacheLoginUserInfo.getUid());
        info.setGiftNum(controlMessage.getGiftNum());
        info.setGift(controlMessage.getGift());
        giftAttachment.setGiftReceiveInfo(info);
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(info.getGiftId());
        // Catalogue lookup uses the id derived above, so a gift found only through the gift
        // object's id can still be replaced by the catalogue entry.
        info.setGift(giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? info.getGift() : giftInfo);
        giftAttachment.setGiftReceiveInfo(info);
        CustomMessageConfig config = new CustomMessageConfig();
        // NIM's enablePush flag is off, so the recipient gets no push notification for this gift
        // message.
        config.enablePush = false;
        // The text content is empty; clients render the gift from the attachment alone.
        IMMessage customMessage = MessageBuilder.createCustomMessage(chatTogetherUid + "", SessionTypeEnum.P2P, "", giftAttachment, config);
        return IMNetEaseManager.get().sendMessageSingle(customMessage);
    }


    /**
     * public_chat_hall
     */
    public static Single<com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage> sendGiftPublicChatHallMessage(GiftMultiReceiverInfo controlMessage) {
        // Unlike the private and team senders, this returns null instead of a failing Single when
        // no user is cached, so callers must check for null before subscribing.
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo == null) {
            return null;
        }
        GiftReceiveInfo controlMessageInfo = new GiftReceiveInfo();
        // The public chat hall uses its own header and sub-type, so these gifts are told apart
        // from room and private gifts by type.
        GiftAttachment giftAttachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_PUBLIC_CHAT_HALL, CustomAttachment.CUSTOM_MSG_SUB_PUBLIC_CHAT_HALL_GIFT);
        giftAttachment.setUid(cacheLoginUserInfo.getUid() + "");
        controlMessageInfo.setUid(cacheLoginUserInfo.getUid());
        controlMessageInfo.setNick(cacheLoginUserInfo.getNick());
        controlMessageInfo.setAvatar(cacheLoginUserInfo.getAvatar());
        List<GiftReceiver> receivers = controlMessage.getTargetUsers();
        // Target fields are filled from the first receiver only when the list is non-empty; an
        // empty or null list leaves them unset and the message is still sent.
        if (!ListUtils.isEmpty(receivers) && receivers.size() >= 1) {
            controlMessageInfo.setTargetUid(receivers.get(0).getUid());
            controlMessageInfo.setTargetNick(receivers.get(0).getNick());
            controlMessageInfo.setTargetAvatar(receivers.get(0).getAvatar());
        }
        controlMessageInfo.setGiftNum(controlMessage.getGiftNum());
        giftAttachment.setGiftReceiveInfo(controlMessageInfo);
        // The gift is taken from controlMessage as is, with no catalogue lookup and no gift id set
        // on the info.
        controlMessageInfo.setGift(controlMessage.getGift());

        // The destination is the hall id held by PublicChatHallDataManager, converted to a string,
        // not a room or session given by the caller.
        com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage customMessage = com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder.createChatRoomCustomMessage(PublicChatHallDataManager.get().getPublicChatHallId() + "", giftAttachment);
        return PublicChatHallModel.get().sendChatRoomMessage(customMessage, true);
    }

    /**
     * Builds the same gift attachment and info as the private-chat sender, but sends it to the
     * team given by sessionId. The first receiver is recorded only as the named target inside the
     * message.
     */
    public static Single<IMMessage> sendGiftTeamMessage(String sessionId, GiftMultiReceiverInfo controlMessage) {
        UserInfo cacheLoginUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (cacheLoginUserInfo == null) {
            return Single.error(new Throwable("current cached user is null"));
        }
        GiftInfo gift = controlMessage.getGift();
        // Same id precedence as the private sender: a positive message id wins, then the gift
        // object's id, then 0.
        int giftId = controlMessage.getGiftId() > 0 ? controlMessage.getGiftId() : gift != null ? gift.getGiftId() : 0;
        if (gift == null) {
            gift = new GiftInfo();
            gift.setGiftId(giftId);
            gift.setCount(controlMessage.getGiftNum());
        }

        // The receiver list must be non-empty even for a team, because its first entry supplies
        // the target uid and nick shown in the message.
        long chatTogetherUid = controlMessage.getTargetUsers().get(0).getUid();
        String nick = controlMessage.getTargetUsers().get(0).getNick();
        GiftAttachment giftAttachment = new GiftAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT, CustomAttachment.CUSTOM_MSG_SUB_TYPE_SEND_GIFT);
        giftAttachment.setUid(cacheLoginUserInfo.getUid() + "");
        GiftReceiveInfo info = new GiftReceiveInfo();
        info.setNick(cacheLoginUserInfo.getNick());
        info.setTargetUid(chatTogetherUid);
        info.setTargetNick(nick);
        info.setAvatar(cacheLoginUserInfo.getAvatar());
        info.setGiftId(giftId);
        info.setUid(cacheLoginUserInfo.getUid());
        info.setGiftNum(controlMessage.getGiftNum());
        info.setGift(controlMessage.getGift());
        giftAttachment.setGiftReceiveInfo(info);
        GiftInfo giftInfo = GiftModel.get().findGiftInfoById(info.getGiftId());
        info.setGift(giftInfo == null || TextUtils.isEmpty(giftInfo.getGiftUrl()) ? info.getGift() : giftInfo);
        giftAttachment.setGiftReceiveInfo(info);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        // The team session id comes straight from the caller, and push is disabled just as for
        // private chat.
        IMMessage customMessage = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.Team, "", giftAttachment, config);
        return IMNetEaseManager.get().sendMessageSingle(customMessage);
    }

}
