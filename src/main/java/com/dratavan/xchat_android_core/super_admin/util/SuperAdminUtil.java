/*
 * Answers super admin questions from four sources: the cached login profile, the room's super
 * admin list in AvRoomDataManager, a member's app member type, or the source member of a message's
 * notification.
 */
package com.dratavan.xchat_android_core.super_admin.util;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.AppChatRoomMember;
import com.dratavan.xchat_android_core.room.bean.AppMemberType;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class SuperAdminUtil {

    /**
     * 后台是不是超管账号
     */
    public static boolean isAppSuperAdmin() {
        // Account-level flag read from the cached profile; it is false when nothing is cached and
        // does not depend on any room.
        UserInfo localUserInfo = UserModel.get().getCacheLoginUserInfo();
        if (localUserInfo != null) {
            return localUserInfo.isSuperAdmin();
        }
        return false;
    }

    /**
     * 自己是超管么
     */
    public static boolean isSuperAdmin() {
        long currentUid = AuthModel.get().getCurrentUid();
        // Room-level check that is true when the current uid is found in the room's super admin
        // lookup.
        return AvRoomDataManager.get().findSuperAdmin(currentUid) != null;
    }

    public static boolean isSuperAdmin(long uid) {
        return AvRoomDataManager.get().findSuperAdmin(uid) != null;
    }

    /**
     * 对方是超管
     */
    public static boolean isSuperAdmin(ChatRoomMember member) {
        return AppChatRoomMember.getAppMemberType(member) == AppMemberType.SUPER_ADMIN;
    }


    public static boolean isSuperAdmin(ChatRoomMessage message) {
        // Returns false for a null message, a message without a notification, or a notification
        // without a source member.
        if (message != null && message.getNotification() != null) {
            ChatRoomMember inviter = message.getNotification().getSource();
            if (inviter == null) {
                return false;
            }else{
                return isSuperAdmin(inviter);
            }
        } else {
            return false;
        }
    }
}
