/*
 * Pairs a UserInfo with an isSelected flag; Lombok generates the accessors, and toString prints
 * both fields.
 */
package com.dratavan.erban.public_chat_hall.bean;

import com.dratavan.xchat_android_core.user.bean.UserInfo;

import lombok.Getter;
import lombok.Setter;

/**
 * 聊天房的好友
 */
@Getter
@Setter
public class PublicChatHallFriendInfo {

    private UserInfo userInfo;

    private boolean isSelected;

    @Override
    public String toString() {
        return "PublicChatHallFriendInfo{userInfo=" + userInfo + ", isSelected=" + isSelected + "}";
    }
}
