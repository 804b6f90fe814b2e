/*
 * Adapts a NetEase NIM chat room info object into the app's own ChatRoomInfo type. Lombok's @Data
 * generates the accessors that convert uses to copy id, name, announcement, owner, extension,
 * online count and mute flag into a new instance.
 */
package com.dratavan.xchat_android_core.room.bean;

import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.dratavan.xchat_android_library.utils.AccountUtils;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class AppChatRoomInfo implements ChatRoomInfo {

    /**
     * 聊天室Id
     */
    private long    roomId;

    /**
     * 聊天室名字
     */
    private String roomName;

    /**
     * 聊天室公告
     */
    private String announcement;


    /**
     * 聊天室属主的账号
     */
    private long owner;


    /**
     * 第三方扩展字段
     */
    private Map<String, String> remoteExt;

    private long onlineCount;

    private boolean isMuteAll;

    public static ChatRoomInfo convert(com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo nimChatRoomInfo) {
        AppChatRoomInfo chatRoomInfo = new AppChatRoomInfo();

        // Room id and creator arrive as strings and are turned into longs by AccountUtils.toLong.
        chatRoomInfo.setRoomId(AccountUtils.toLong(nimChatRoomInfo.getRoomId()));
        chatRoomInfo.setRoomName(nimChatRoomInfo.getName());
        chatRoomInfo.setAnnouncement(nimChatRoomInfo.getAnnouncement());
        chatRoomInfo.setOwner(AccountUtils.toLong(nimChatRoomInfo.getCreator()));
        Map<String, String> temp = new HashMap<>();
        Map<String, Object> remoteExt = nimChatRoomInfo.getExtension();
        // Each extension value is turned into text with String.valueOf, so an Integer 5 becomes
        // "5" and a null value becomes "null"; getExtension must return a non-null map or keySet
        // throws.
        for (String key : remoteExt.keySet()) {
            temp.put(key, String.valueOf(remoteExt.get(key)));
        }
        chatRoomInfo.setRemoteExt(temp);
        chatRoomInfo.setOnlineCount(nimChatRoomInfo.getOnlineUserCount());
        chatRoomInfo.setMuteAll(nimChatRoomInfo.isMute());
        return chatRoomInfo;
    }

}
