/*
 * Read-only adapter that exposes a protobuf chat room message through the ChatRoomInfo interface.
 * Each getter forwards to the wrapped message when it is called, so nothing is cached and the
 * values always match that message.
 */
package com.evveza.im.business.chatroom.entity_imp;

import com.evveza.im.business.chatroom.entity.ChatRoomInfo;

import java.util.Map;

import wjhd.baseservice.proto.chatroom.ChatroomOuterClass;

public class ChatRoomInfoImp implements ChatRoomInfo {

    /**
     * Set once by the constructor; a null message would make every getter throw
     * NullPointerException.
     */
    private ChatroomOuterClass.Chatroom chatRoom;

    public ChatRoomInfoImp(ChatroomOuterClass.Chatroom chatRoom){
        this.chatRoom = chatRoom;
    }

    @Override
    public String getAnnouncement() {
        return chatRoom.getAnnouncement();
    }

    @Override
    public long getOnlineCount() {
        return chatRoom.getOnlineCount();
    }

    @Override
    public long getOwner() {
        return chatRoom.getOwner();
    }

    @Override
    public Map<String, String> getRemoteExt() {
        return chatRoom.getRemoteExtMap();
    }

    @Override
    public long getRoomId() {
        return chatRoom.getRoomId();
    }

    @Override
    public String getRoomName() {
        return chatRoom.getRoomName();
    }

    @Override
    public boolean isMuteAll() {
        return chatRoom.getIsMuteAll();
    }
}
