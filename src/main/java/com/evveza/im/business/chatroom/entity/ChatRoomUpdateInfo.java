/*
 * Collects a chat room update: the target room id, new values keyed by ChatroomUpdateTag,
 * notification extras, and a notify flag that defaults to true. Both maps start null and are
 * created on the first put, so their getters return null if nothing was added.
 */
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.chatroom.constant.ChatroomUpdateTag;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * 聊天室更新实体
 */
@Getter
public class ChatRoomUpdateInfo {

    private long roomId;

    private Map<ChatroomUpdateTag, String> updateInfo;

    private Map<String, String> notifyExt;

    // 是否需要通知，默认为 true
    @Setter
    private boolean isNeedNotify = true;

    /**
     * Putting the same tag twice keeps only the last value, because the map replaces the earlier
     * one.
     */
    public void putUpdateInfo(ChatroomUpdateTag tag, String value) {
        if (updateInfo == null) {
            updateInfo = new HashMap<>();
        }
        updateInfo.put(tag, value);
    }

    public void putNotifyExt(String key, String value) {
        if (notifyExt == null) {
            notifyExt = new HashMap<>();
        }
        notifyExt.put(key, value);
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
