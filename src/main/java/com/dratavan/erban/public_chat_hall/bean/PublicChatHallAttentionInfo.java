/*
 * Pairs an AttentionInfo with an isSelected flag; Lombok generates the getters and setters, and
 * toString prints both fields.
 */
package com.dratavan.erban.public_chat_hall.bean;

import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import lombok.Getter;
import lombok.Setter;

/**
 * 聊天房的关注数据
 */
@Getter
@Setter
public class PublicChatHallAttentionInfo {

    private AttentionInfo attentionInfo;

    private boolean isSelected;

    @Override
    public String toString() {
        return "PublicChatHallAttentionInfo{attentionInfo=" + attentionInfo + ", isSelected=" + isSelected + "}";
    }
}
