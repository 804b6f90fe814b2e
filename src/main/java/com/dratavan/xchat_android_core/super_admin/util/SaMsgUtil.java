/*
 * Decides whether a custom attachment is a super-admin operation message for the public screen.
 * first must equal the super-admin header type, and second must fall within the range of two
 * sub-type constants.
 */
package com.dratavan.xchat_android_core.super_admin.util;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 超管操作消息（first 50）：取消限制 501 … 踢出管理员 508
 */
public class SaMsgUtil {

    /**
     * Both bounds are inclusive; a sub-type outside this range is rejected.
     */
    public static boolean secondIsValid(int second) {
        return second >= CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_REMOVE_CP_ROOM_LIMIT
                && second <= CustomAttachment.CUSTOM_MSG_SUB_TYPE_SUPER_ADMIN_KICK_OUT_ADMIN;
    }

    /** 超管操作消息都要显示在公屏上 */
    public static boolean isNeedAddToMsgView(CustomAttachment attachment) {
        return attachment != null
                && attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SUPER_ADMIN
                && secondIsValid(attachment.getSecond());
    }
}
