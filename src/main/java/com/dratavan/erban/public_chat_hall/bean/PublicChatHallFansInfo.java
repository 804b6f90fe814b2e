/*
 * Pairs a FansInfo with an isSelected flag; Lombok generates the accessors, and toString prints
 * both fields.
 */
package com.dratavan.erban.public_chat_hall.bean;

import com.dratavan.xchat_android_core.user.bean.FansInfo;

import lombok.Getter;
import lombok.Setter;

/**
 * 聊天房的粉丝
 */
@Getter
@Setter
public class PublicChatHallFansInfo {

    private FansInfo fansInfo;

    private boolean isSelected;

    @Override
    public String toString() {
        return "PublicChatHallFansInfo{fansInfo=" + fansInfo + ", isSelected=" + isSelected + "}";
    }
}
