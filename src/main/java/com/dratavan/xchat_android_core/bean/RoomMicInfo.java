/*
 * Mutable state of one mic seat. Lock and mute are written as enums but read back only as two
 * booleans. The member and the ext map stay null until they are set.
 */
package com.dratavan.xchat_android_core.bean;

import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;

import java.util.Map;

/**
 * One mic position of a room: its lock and mute state, the member on it and its extra values.
 */
public class RoomMicInfo {

    private int position;
    /**
     * Starts unlocked, so a new seat reads isMicLock as false until setPosState changes it.
     */
    private MicroPositionStatus posState = MicroPositionStatus.UNLOCK;
    /**
     * Starts open, so a new seat reads isMicMute as false until setMicState changes it.
     */
    private MicroMICStatus micState = MicroMICStatus.OPEN;
    private ChatRoomMember chatRoomMember;
    private Map<String, String> ext;

    public RoomMicInfo(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Only LOCK counts as locked; any other status, including null, gives false.
     */
    public boolean isMicLock() {
        return posState == MicroPositionStatus.LOCK;
    }

    /**
     * Only MUTE counts as muted; OPEN and null both give false.
     */
    public boolean isMicMute() {
        return micState == MicroMICStatus.MUTE;
    }

    public void setPosState(MicroPositionStatus posState) {
        this.posState = posState;
    }

    public void setMicState(MicroMICStatus micState) {
        this.micState = micState;
    }

    /**
     * Null until setChatRoomMember is called; callers must check before reading the member.
     */
    public ChatRoomMember getChatRoomMember() {
        return chatRoomMember;
    }

    public void setChatRoomMember(ChatRoomMember chatRoomMember) {
        this.chatRoomMember = chatRoomMember;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    @Override
    public String toString() {
        // Leaves out chatRoomMember and ext, so the printed text shows only the seat number and
        // its two states.
        return "RoomMicInfo{position=" + position + ", posState=" + posState + ", micState=" + micState + '}';
    }
}
