/*
 * Builds the chat-room messages that announce super admin actions. Each public method fills an
 * SaOpInfo and hands it to createSaChatRoomMessage. That method wraps the info in a
 * SuperAdminOpAttachment of main type 50 with the chosen sub type, addressed to the current room
 * id.
 */
package com.dratavan.xchat_android_core.super_admin.util;

import com.evveza.im.business.chatroom.ChatRoomMessageBuilder;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.super_admin.attachment.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.super_admin.bean.SaOpInfo;
import com.dratavan.xchat_android_core.user.UserModel;

public class SaAttachmentFactory {

    /**
     * 取消房间限制 公屏消息
     */
    public static ChatRoomMessage createRemoveLimitChatRoomMessage() {
        return createSaChatRoomMessage(501, new SaOpInfo());
    }

    /**
     * 取消房间密码
     */
    public static ChatRoomMessage createRemoveRoomPwdChatRoomMessage() {
        return createSaChatRoomMessage(502, new SaOpInfo());
    }

    /**
     * 禁麦或者封麦
     */
    public static ChatRoomMessage createMuteOrLockChatRoomMessage(int micNumber, int type) {
        SaOpInfo info = new SaOpInfo();
        info.setMicNumber(micNumber);
        // A type of 1 gives sub type 504; any other value gives 503.
        return createSaChatRoomMessage(type == 1 ? 504 : 503, info);
    }

    /**
     * 拉黑或者踢人
     */
    public static ChatRoomMessage createBlackOrKickOutChatRoomMsg(String account, String nick, int type) {
        SaOpInfo info = new SaOpInfo();
        // The sender is recorded as the operator, using the logged-in uid and nick.
        info.setHandleUid(String.valueOf(AuthModel.get().getCurrentUid()));
        info.setHandleNick(UserModel.get().getNick());
        info.setTargetUid(account);
        info.setTargetNick(nick);
        // Type 1 gives 506, type 2 gives 507, and anything else gives 508. SAdminOptUtil passes 2
        // for normal kicks and 3 for admin kicks.
        return createSaChatRoomMessage(type == 1 ? 506 :
                type == 2 ? 507 : 508, info);
    }


    private static ChatRoomMessage createSaChatRoomMessage(int subType, SaOpInfo info) {
        SuperAdminOpAttachment attachment = new SuperAdminOpAttachment(50, subType);
        if (info != null) attachment.setInfo(info);
        return ChatRoomMessageBuilder.createCustomMessage(AvRoomDataManager.get().getRoomId(), attachment);
    }

}
