/*
 * Wraps a protobuf member base-info record as a ChatRoomMember and forwards each getter to it on
 * demand. Kick and mute data live in nested status messages, which the getters unwrap one level.
 */
package com.evveza.im.business.chatroom.entity_imp;

import com.evveza.im.business.chatroom.entity.ChatRoomMember;

import java.util.List;
import java.util.Map;

import wjhd.baseservice.proto.chatroom_member.ChatroomMember;

public class ChatRoomMemberImp implements ChatRoomMember {


    private ChatroomMember.ChatroomMemberBaseInfo baseInfo;


    public ChatRoomMemberImp(ChatroomMember.ChatroomMemberBaseInfo baseInfo){
        this.baseInfo = baseInfo;
    }

    @Override
    public String getAvatar() {
        return baseInfo.getRoomAvatar();
    }

    @Override
    public Map<String, String> getCustomInfo() {
        return baseInfo.getCustomInfoMap();
    }

    @Override
    public long getEnterTime() {
        // The enter time comes from the record's enter-time-interval field and is returned
        // unchanged.
        return baseInfo.getEnterTimeInterval();
    }

    @Override
    public long getKickedEndTime() {
        // If the kick status sub-message is unset, protobuf returns its default instance, so this
        // yields 0 and isKick() yields false instead of throwing.
        return baseInfo.getKickStatus().getEndTime();
    }

    @Override
    public long getMutedEndTime() {
        return baseInfo.getMuteStatus().getEndTime();
    }

    @Override
    public String getNick() {
        return baseInfo.getRoomNickname();
    }

    @Override
    public Map<String, String> getRemoteExt() {
        return baseInfo.getChatroomRemoteExtMap();
    }

    @Override
    public List<Integer> getRole() {
        // Roles are returned as raw integers straight from the repeated field, not mapped to any
        // enum.
        return baseInfo.getRoleList();
    }

    @Override
    public long getUserId() {
        return baseInfo.getUserId();
    }

    @Override
    public boolean isInBlackList() {
        return baseInfo.getIsInBlockList();
    }

    @Override
    public boolean isKick() {
        return baseInfo.getKickStatus().getIsKick();
    }

    @Override
    public boolean isMuted() {
        return baseInfo.getMuteStatus().getIsMute();
    }

    @Override
    public boolean isOnline() {
        return baseInfo.getIsOnline();
    }

    @Override
    public boolean isRobot() {
        return baseInfo.getIsRobot();
    }
}
