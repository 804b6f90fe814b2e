/*
 * Turns a NetEase chat room notification message into the app's ChatRoomNotification. convert
 * calls setNotifyType first, which maps the SDK attachment type to a ChatRoomNotifyType and may
 * fill remoteExt, notifyExt and targets. setSource then records the operator. setTargets fills
 * targets only if setNotifyType left them empty. Last, the attachment extension is written into
 * both maps. That order matters: setTargets reads what setNotifyType stored, and the last step
 * writes into maps that setNotifyType may have created.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomQueueChangeAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.chatroom.entity.MicroInfo;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.room.helper.AppChatRoomExtensionHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class AppChatRoomNotification implements ChatRoomNotification {
    private ChatRoomNotifyType notifyType;
    private ChatRoomMember source;
    /**
     * String-valued copy of a sender or attachment extension. Which source fills it depends on the
     * notification type.
     */
    private Map<String, String> remoteExt;
    private Map<String, String> notifyExt;

    /**
     * convert never sets chatRoomInfo or micros, so they stay null on converted results.
     */
    private ChatRoomInfo chatRoomInfo;
    private List<ChatRoomMember> targets;
    private List<MicroInfo> micros;


    /**
     * Both casts throw ClassCastException if the message's attachment is not a chat room
     * notification attachment. For manager add or remove messages, this call waits on a member
     * fetch before returning.
     */
    public static ChatRoomNotification convert(ChatRoomMessage data) {
        AppChatRoomNotification result = new AppChatRoomNotification();
        NotificationAttachment notificationAttachment = (NotificationAttachment) data.getAttachment();
        setNotifyType(data, result, notificationAttachment);
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) notificationAttachment;
        setSource(result, attachment);
        setTargets(result, attachment);
        // Runs after setNotifyType, so it writes into whichever remoteExt and notifyExt maps that
        // method assigned.
        AppChatRoomExtensionHelper.setExtension(attachment.getExtension(), result.getRemoteExt());
        AppChatRoomExtensionHelper.setExtension(attachment.getExtension(), result.getNotifyExt());

        return result;
    }

    private static void setTargets(AppChatRoomNotification result, ChatRoomNotificationAttachment attachment) {
        // Skipped when setNotifyType already set targets, i.e. the members a manager add or
        // remove fetched.
        if (!ListUtils.isEmpty(result.getTargets())) {
            return;
        }
        // Otherwise the list is made of members that carry only the account id from the
        // attachment. If the attachment has no id list, the result is an empty list.
        List<String> tmp = attachment.getTargets();
        List<ChatRoomMember> targets = new ArrayList<>();
        if (tmp != null) {
            for (String str: tmp) {
                AppChatRoomMember member = new AppChatRoomMember();
                member.setAccount(str);
                targets.add(member);
            }
        }
        result.setTargets(targets);
    }

    /**
     * The operator becomes a member with only account and nick set. No other member fields are
     * filled.
     */
    private static void setSource(AppChatRoomNotification result, ChatRoomNotificationAttachment attachment) {
        AppChatRoomMember source = new AppChatRoomMember();
        source.setAccount(attachment.getOperator());
        source.setNick(attachment.getOperatorNick());
        result.setSource(source);
    }

    /**
     * Chooses the notify type from the attachment type. Each case may replace remoteExt, notifyExt
     * or targets. Types not listed in the switch leave notifyType null.
     */
    private static void setNotifyType(ChatRoomMessage data, AppChatRoomNotification result, NotificationAttachment notificationAttachment) {
        // The sender extension is copied only when it has an entry keyed by the sender's own
        // account. The whole map is copied, not just that entry. Cases below can overwrite this
        // remoteExt.
        if (data.getChatRoomMessageExtension() != null && data.getChatRoomMessageExtension().getSenderExtension() != null && data.getChatRoomMessageExtension().getSenderExtension().get(data.getFromAccount()) != null) {
            Map<String ,Object> mapSenderExtension = data.getChatRoomMessageExtension().getSenderExtension();
            Map<String, String> mapSender = new HashMap<>();
            AppChatRoomExtensionHelper.setExtension(mapSenderExtension, mapSender);
            result.setRemoteExt(mapSender);
        }

        switch (notificationAttachment.getType()){
            case ChatRoomMemberIn:
                result.setNotifyType(ChatRoomNotifyType.ENTER);
                break;
            case ChatRoomMemberExit:
                result.setNotifyType(ChatRoomNotifyType.EXIT);
                break;
            // Batch and single queue changes both map to MICRO_STATUS_CHANGE. remoteExt is then
            // replaced by the sender extension. The early return has the same effect as break,
            // because nothing follows the switch.
            case ChatRoomQueueBatchChange:
            case ChatRoomQueueChange:
                result.setNotifyType(ChatRoomNotifyType.MICRO_STATUS_CHANGE);
                Map<String ,Object> mapExtension = data.getChatRoomMessageExtension().getSenderExtension();
                if (mapExtension == null) {
                    return;
                }
                Map<String, String> stringMap = new HashMap<>();
                AppChatRoomExtensionHelper.setExtension(mapExtension, stringMap);
                result.setRemoteExt(stringMap);
                break;
            case ChatRoomClose:
                result.setNotifyType(ChatRoomNotifyType.CLOSED);
                break;
            case ChatRoomRoomDeMuted:
                result.setNotifyType(ChatRoomNotifyType.ROOM_MUTE_DISABLE);
                break;
            case ChatRoomRoomMuted:
                result.setNotifyType(ChatRoomNotifyType.ROOM_MUTE_ENABLE);
                break;
            case ChatRoomMemberBlackAdd:
                result.setNotifyType(ChatRoomNotifyType.ADD_BLACK);
                break;
            case ChatRoomMemberBlackRemove:
                ((ChatRoomNotificationAttachment) notificationAttachment).getTargets();
                result.setNotifyType(ChatRoomNotifyType.REMOVE_BLACK);
                break;
            case ChatRoomMemberMuteAdd:
                result.setNotifyType(ChatRoomNotifyType.ADD_MUTE);
                break;
            case ChatRoomMemberMuteRemove:
                result.setNotifyType(ChatRoomNotifyType.REMOVE_MUTE);
                break;
            // If no target ids are listed, the method returns before setting a type, so notifyType
            // stays null. setTargets then builds an empty list.
            case ChatRoomManagerAdd: {
                List<String> ids = ((ChatRoomNotificationAttachment) notificationAttachment).getTargets();
                if (ids == null || ids.isEmpty()) {
                    return;
                }
                // blockingGet waits for the member fetch on the calling thread. The raw List cast
                // lets the fetched member list be stored as targets.
                result.setTargets((List) IMNetEaseManager.get().fetchRoomMembersByIds(ids).blockingGet());
                result.setNotifyType(ChatRoomNotifyType.MEMBER_ROLE_UPDATE);
                Map<String, String> map = new HashMap<>();
                // With NORMAL = 5 and MANGER = 3, notifyExt becomes old_role_id "5" and
                // new_role_id "3".
                map.put("old_role_id", String.valueOf(AppMemberType.NORMAL.getValue()));
                map.put("new_role_id", String.valueOf(AppMemberType.MANGER.getValue()));
                result.setNotifyExt(map);
                break;
            }
            case ChatRoomManagerRemove: {
                List<String> mutes = ((ChatRoomNotificationAttachment) notificationAttachment).getTargets();
                if (mutes == null || mutes.isEmpty()) {
                    return;
                }
                result.setTargets((List) IMNetEaseManager.get().fetchRoomMembersByIds(mutes).blockingGet());
                result.setNotifyType(ChatRoomNotifyType.MEMBER_ROLE_UPDATE);
                Map<String, String> map = new HashMap<>();
                // This is the reverse of a manager add: old_role_id "3" and new_role_id "5".
                map.put("old_role_id", String.valueOf(AppMemberType.MANGER.getValue()));
                map.put("new_role_id", String.valueOf(AppMemberType.NORMAL.getValue()));
                result.setNotifyExt(map);
                break;
            }
            // remoteExt is replaced by the attachment's extension, discarding any sender extension
            // copied earlier.
            case ChatRoomInfoUpdated:
                result.setNotifyType(ChatRoomNotifyType.CHAT_ROOM_INFO_UPDATED);
                Map<String, Object> update = ((ChatRoomNotificationAttachment) notificationAttachment).getExtension();
                Map<String, String> sFClone = new HashMap<>();
                AppChatRoomExtensionHelper.setExtension(update, sFClone);
                result.setRemoteExt(sFClone);
                break;
            case ChatRoomMyRoomRoleUpdated:

                result.setNotifyType(ChatRoomNotifyType.MEMBER_INFO_UPDATED);
                ChatRoomMessageExtension chatRoomMessageExtension = data.getChatRoomMessageExtension();
                Map<String, Object> map = null;
                // The attachment extension is used when the attachment is a queue-change
                // attachment. Otherwise, or if that extension is null, the sender extension is
                // used. If both are missing, remoteExt keeps whatever was copied at the top of
                // this method.
                if (notificationAttachment instanceof ChatRoomQueueChangeAttachment) {

                    ChatRoomQueueChangeAttachment attachment = (ChatRoomQueueChangeAttachment) notificationAttachment;
                    map = attachment.getExtension();
                }

                if (map == null && chatRoomMessageExtension != null) {
                    map = chatRoomMessageExtension.getSenderExtension();
                }

                if (map == null) {
                    return;
                }

                Map<String, String> retMap = new HashMap<>();
                AppChatRoomExtensionHelper.setExtension(map, retMap);
                result.setRemoteExt(retMap);
                break;
            default:
                break;
        }
    }

}
