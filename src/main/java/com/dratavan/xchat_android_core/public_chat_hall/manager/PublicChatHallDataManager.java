/*
 * Process-wide singleton that holds the public chat hall's message list and a cache of its admins.
 * The constructor subscribes to NIM chat room incoming messages. dealChatMessage drops messages
 * from other rooms and reacts to temp-mute notices, @ messages and gift messages by posting
 * EventBus events. It then stores custom and text messages newest first through addMessages, which
 * caps the list at 1000. loadHistory and fetchHistory replace or extend the same list from server
 * history. Until setPublicChatHallId is called the id is 0, so every incoming message whose
 * session id is non-empty and not "0" is filtered out.
 */
package com.dratavan.xchat_android_core.public_chat_hall.manager;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.orhanobut.logger.Logger;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.attachment.AitFriendsAttachment;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallAitMeEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallHistoryEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallMsgIncomingEvent;
import com.dratavan.xchat_android_core.public_chat_hall.event.PublicChatHallPlayGiftAnimationEvent;
import com.dratavan.xchat_android_core.public_chat_hall.model.PublicChatHallModel;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 公聊大厅数据管理器
 */
public class PublicChatHallDataManager {
    private static final String TAG = "PublicChatHallDataMgr";
    /**
     * 最大保存条目
     */
    private static final int MAX_MESSAGE_SIZE = 1000;
    /**
     * 消息列表
     */
    private volatile List<ChatRoomMessage> messages;

    /**
     * Public and mutable. addManagerMember fills it and skips accounts already present, and
     * isRoomAdmin(String) reads it.
     */
    public List<ChatRoomMember> mRoomManagerList;

    /**
     * Starts as an empty ChatRoomMember. isRoomAdmin() reads its member type, which keeps the
     * default value until this field is replaced.
     */
    public ChatRoomMember mOwnerMember;

    /**
     * Page size used by both history pulls.
     */
    private static final int LOAD_MESSAGE_COUNT = 10;

    /**
     * Serves both as the session id that incoming messages must match and as the room that
     * loadHistory pulls from.
     */
    private long publicChatHallId;

    private String publicChatHallUid;

    public long millisUntilFinished = -1;

    /**
     * Lazy holder idiom: INSTANCE is created when Helper is first initialised, on the first call.
     * The JVM's class-initialisation locking makes the constructor run once.
     */
    public static PublicChatHallDataManager get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        /**
         * 持有单例对象
         */
        private static final PublicChatHallDataManager INSTANCE = new PublicChatHallDataManager();
    }

    /**
     * Building the singleton also registers the incoming-message observer, so listening starts
     * with the first get() call.
     */
    private PublicChatHallDataManager() {
        messages = new ArrayList<>();
        // 注册接受消息事件
        registerInComingRoomMessage();
        // 初始化管理员列表
        mRoomManagerList = new ArrayList<>();
        // 初始化房主
        mOwnerMember = new ChatRoomMember();
    }

    public long getPublicChatHallId() {
        return publicChatHallId;
    }

    public void setPublicChatHallId(long publicChatHallId) {
        this.publicChatHallId = publicChatHallId;
    }

    public String getPublicChatHallUid() {
        return publicChatHallUid;
    }

    /**
     * A null or non-numeric uid such as "abc" makes Long.valueOf throw, and the method then
     * returns 0 instead.
     */
    public long getPublicChatHallUidTypeLong() {
        try {
            return Long.valueOf(publicChatHallUid);
        } catch (Exception e) {
            return 0L;
        }
    }

    public void setPublicChatHallUid(String publicChatHallUid) {
        this.publicChatHallUid = publicChatHallUid;
    }

    /**
     * 根据房间身份，判断是否是管理员
     */
    public boolean isRoomAdmin() {
        // Only an exact ADMIN type counts; any other member type, including the default of the
        // empty placeholder, returns false.
        return mOwnerMember.getMemberType() == MemberType.ADMIN;
    }

    /**
     * 根据缓存的管理员列表判断该ucid是否是管理员
     */
    public boolean isRoomAdmin(String ucid) {
        if (ListUtils.isEmpty(mRoomManagerList)) {
            return false;
        }

        for (ChatRoomMember member : mRoomManagerList) {
            // Matching uses Objects.equals, so a null ucid matches only a cached member whose
            // account is also null.
            if (Objects.equals(member.getAccount(), ucid)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 注册接受消息事件
     */
    private void registerInComingRoomMessage() {
        // The boolean true registers the observer rather than removing it. Batches that ListUtils
        // reports empty are dropped before processing.
        NIMChatRoomSDK.getChatRoomServiceObserve().observeReceiveMessage((Observer<List<ChatRoomMessage>>) chatRoomMessages -> {
            if (ListUtils.isEmpty(chatRoomMessages)) {
                return;
            }
            dealChatMessage(chatRoomMessages);
        }, true);
    }

    /**
     * Walks the batch in arrival order. Notifications only cause side effects and are never
     * stored, while custom and text messages are stored. Any other message type is ignored.
     */
    private void dealChatMessage(List<ChatRoomMessage> messages) {
        List<IMMessage> noticeMsgList = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // Only this message is skipped; later ones in the batch are still handled.
            if (filterAnotherChatRoom(message))
                continue;
            if (message.getMsgType() == MsgTypeEnum.notification) {
                // 检测通知类的消息
                NotificationAttachment notificationAttachment = (NotificationAttachment) message.getAttachment();
                if (null == notificationAttachment) {
                    continue;
                }
                // The current uid is turned into a string for the lookup, so uid 1234 matches the
                // target "1234". The returned stream is subscribed without handlers, which starts
                // the owner-info request and ignores its result.
                if (notificationAttachment.getType() == NotificationType.ChatRoomMemberTempMuteAdd) {
                    ChatRoomNotificationAttachment chatRoomNotificationAttachment = (ChatRoomNotificationAttachment) notificationAttachment;
                    List<String> targets = chatRoomNotificationAttachment.getTargets();
                    if (targets.contains(AuthModel.get().getCurrentUid() + "")) {
                        PublicChatHallModel.get().getOwnerInfo()
                                .subscribe();
                    }
                }
            } else if (message.getMsgType() == MsgTypeEnum.custom) {
                // The cast expects every custom attachment in the room to be a CustomAttachment
                // subclass.
                CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
                if (customAttachment == null) {
                    continue;
                }
                Logger.i("自定义消息:" + customAttachment);
                int second = customAttachment.getSecond();
                switch (customAttachment.getFirst()) {
                    // Only first value 28 is inspected. Other first values, and 28 with seconds
                    // other than 281 and 282 (such as 284), go straight to storage with no event.
                    case 28:
                        switch (second) {
                            case 282:
                                AitFriendsAttachment aitFriendsAttachment = (AitFriendsAttachment) customAttachment;
                                List<String> atUids = aitFriendsAttachment.getAitFriendsInfo().getAtUids();
                                // Uids are compared as strings: for current uid 1001, the list
                                // must contain "1001" for the @ event to be posted with the
                                // sender's nick.
                                if (null != atUids && atUids.contains(String.valueOf(AuthModel.get().getCurrentUid()))) {
                                    EventBus.getDefault().post(new PublicChatHallAitMeEvent().setNick(message.getFromNick()));
                                }
                                break;
                            case 281:
                                GiftAttachment giftAttachment = (GiftAttachment) customAttachment;
                                GiftReceiveInfo receiveInfo = giftAttachment.getGiftReceiveInfo();
                                if (receiveInfo != null) {
                                    GiftInfo giftInfo = receiveInfo.getGift();
                                    // If the gift is not embedded, the local gift table is
                                    // searched by gift id. When neither lookup finds it, no
                                    // animation event is posted.
                                    if (giftInfo == null)
                                        giftInfo = GiftModel.get().findGiftInfoById(receiveInfo.getGiftId());
                                    // The animation threshold applies to the total: a price of 10
                                    // with 7 gifts gives 70 and posts the event, while 10 with 6
                                    // gives 60 and does not.
                                    if (giftInfo != null && giftInfo.getGoldPrice() * receiveInfo.getGiftNum() >= 66) {
                                        EventBus.getDefault().post(new PublicChatHallPlayGiftAnimationEvent().setGiftReceiveInfo(receiveInfo));
                                    }
                                }
                                break;
                        }
                        break;
                }
                // Runs after the switch for every non-null custom attachment from this room,
                // whether or not an event was posted.
                addMessages(message);
            } else if (message.getMsgType() == MsgTypeEnum.text) {
                // 仅处理文本消息
                addMessages(message);
            }

        }
    }

    private boolean filterAnotherChatRoom(ChatRoomMessage message) {
        // A null message is not treated as belonging to another room.
        if (message == null) {
            return false;
        }
        String sessionId = message.getSessionId();
        return filterAnotherChatRoomInternal(sessionId);
    }

    /**
     * Filters only when both ids are non-empty and differ. The hall id comes from a long, so its
     * string is never empty. With an id of 0 it is "0", so sessionId "5001" is filtered, while a
     * null or empty sessionId is always kept.
     */
    private boolean filterAnotherChatRoomInternal(String sessionId) {
        boolean filter = false;
        String publicChatHallId = String.valueOf(PublicChatHallDataManager.get().getPublicChatHallId());
        System.out.println("publicChatHallId: " + publicChatHallId + ", sessionId: " + sessionId);
        boolean isEqual = Objects.equals(publicChatHallId, sessionId);
        if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(publicChatHallId) && !isEqual) {
            filter = true;
        }
        return filter;
    }

    /**
     * @Description 发出去的消息至于回调后push到列表中
     */
    public void pushMyMessage(ChatRoomMessage message) {
        // 如果消息已经存在, 不保存
        if (messages.contains(message)) {
            return;
        }
        // The duplicate check exists only on this path; dealChatMessage calls addMessages without
        // it.
        addMessages(message);
    }

    /**
     * Inserting at index 0 keeps the list newest first. The event is posted before trimming, so
     * with a full list, a listener run synchronously by the post sees 1001 entries.
     */
    private void addMessages(ChatRoomMessage chatRoomMessage) {
        if (chatRoomMessage == null) {
            return;
        }
        if (checkNoNeedMsg(chatRoomMessage)) {
            return;
        }
        messages.add(0, chatRoomMessage);
        noticeReceiverMessage(chatRoomMessage);
        keepSizeUnderLimit();
    }

    /**
     * 检测消息
     */
    private boolean checkNoNeedMsg(ChatRoomMessage chatRoomMessage) {
        // Returns false for every message, so nothing is rejected at this step.
        return false;
    }

    /**
     * @Description 控制消息条数, 取范围内
     */
    private void keepSizeUnderLimit() {
        // 简单的防止OM场景
        while (messages.size() > MAX_MESSAGE_SIZE) {
            // Removes from the tail, where the oldest entries sit. For example, 1001 entries take
            // one removal to return to 1000.
            messages.remove(messages.size() - 1);
        }
    }

    public void startCountingDown() {

    }

    /**
     * 推送房间收到的消息
     */
    private void noticeReceiverMessage(ChatRoomMessage chatRoomMessage) {
        EventBus.getDefault().post(new PublicChatHallMsgIncomingEvent().setChatRoomMessage(chatRoomMessage));
    }


    /**
     * Returns the live list itself. Callers see later inserts, clears and trims, and their own
     * changes alter the stored list.
     */
    public List<ChatRoomMessage> getMessages() {
        return messages;
    }

    public void loadHistory() {
        // Only the anchor's time, 0, is used. fetchHistory likewise treats anchor time 0 as a
        // first page and clears the list.
        IMMessage anchor = ChatRoomMessageBuilder.createEmptyChatRoomMessage(String.valueOf(publicChatHallId), 0L);
        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistoryExType(String.valueOf(publicChatHallId),
                        anchor.getTime(), LOAD_MESSAGE_COUNT, QueryDirectionEnum.QUERY_OLD,
                        new MsgTypeEnum[]{MsgTypeEnum.custom, MsgTypeEnum.text})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> messageList, Throwable exception) {
                        // On success the stored list is replaced by this page and a history event
                        // is posted. History messages skip dealChatMessage, so no @ or gift events
                        // fire for them. On failure the list is left as it was and the error is
                        // only logged.
                        if (code == ResponseCode.RES_SUCCESS && messages != null) {
                            messages.clear();
                            messages.addAll(messageList);
                            EventBus.getDefault().post(new PublicChatHallHistoryEvent().setMessages(messageList));
                        } else if (exception != null) {
                            exception.printStackTrace();
                        } else {
                            Log.e(TAG, "onResult: code: " + code);
                        }
                    }
                });
    }

    /**
     * 拉取历史消息
     */
    public void fetchHistory(final Container container, final IMMessage anchor, final RequestCallbackWrapper callback) {
        // 获取房间历史消息，返回结果将按照时间逆序排列
        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistoryExType(container.account,
                        anchor.getTime(),
                        LOAD_MESSAGE_COUNT,
                        QueryDirectionEnum.QUERY_OLD,
                        new MsgTypeEnum[]{MsgTypeEnum.custom, MsgTypeEnum.text})
                .setCallback(new RequestCallbackWrapper<List<ChatRoomMessage>>() {
                    @Override
                    public void onResult(int code, List<ChatRoomMessage> messages, Throwable exception) {
                        // The room comes from container.account, not publicChatHallId. Anchor time
                        // 0 clears the list first; later pages append older messages at the tail.
                        // The size cap runs only in addMessages, so the list can exceed 1000 until
                        // the next incoming message. The caller's callback gets every result,
                        // success or not, with the raw page.
                        if (code == ResponseCode.RES_SUCCESS && PublicChatHallDataManager.this.messages != null) {
                            if (anchor.getTime() == 0) {
                                PublicChatHallDataManager.this.messages.clear();
                            }

                            PublicChatHallDataManager.this.messages.addAll(messages);
                        }
                        callback.onResult(code, messages, exception);
                    }
                });
    }

    /**
     * 添加管理员列表
     *
     * @param member member
     */
    public void addManagerMember(ChatRoomMember member) {
        // A null member is ignored.
        if (member == null) {
            return;
        }

        // The field is public and can be set to null from outside, so it is recreated before use.
        if (mRoomManagerList == null) {
            mRoomManagerList = new ArrayList<>();
        }

        boolean isSame = false;
        for (ChatRoomMember tempMember : mRoomManagerList) {
            // Cached entries that are null or have an empty account are skipped in the comparison
            // but stay in the list.
            if (tempMember == null || TextUtils.isEmpty(tempMember.getAccount())) {
                continue;
            }

            // If the new member's account is null, equals returns false for every entry, so that
            // member is appended on every call.
            if (tempMember.getAccount().equals(member.getAccount())) {
                isSame = true;
                break;
            }
        }
        if (!isSame) {
            mRoomManagerList.add(member);
        }

    }
}
