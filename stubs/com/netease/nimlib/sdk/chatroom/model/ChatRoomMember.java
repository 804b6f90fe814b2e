// Stand-in for the NetEase IM SDK's ChatRoomMember: an account's presence in a chat room.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

import java.io.Serializable;
import java.util.Map;

public class ChatRoomMember implements Serializable {
    private String roomId;
    private String account;
    private MemberType memberType = MemberType.GUEST;
    private int memberLevel;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;
    private boolean online;
    private boolean inBlackList;
    private boolean muted;
    private boolean tempMuted;
    private long tempMuteDuration;
    private boolean valid = true;
    private long enterTime;
    private long updateTime;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    public void setMemberType(MemberType memberType) {
        this.memberType = memberType;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    /**
     * Nothing sets muted, inBlackList or memberLevel, so they stay false, false and 0, and isValid
     * stays true, while the SDK reports the member's actual state.
     */
    public boolean isMuted() {
        return muted;
    }

    public boolean isTempMuted() {
        return tempMuted;
    }

    public void setTempMuted(boolean tempMuted) {
        this.tempMuted = tempMuted;
    }

    public long getTempMuteDuration() {
        return tempMuteDuration;
    }

    public void setTempMuteDuration(long tempMuteDuration) {
        this.tempMuteDuration = tempMuteDuration;
    }

    public boolean isValid() {
        return valid;
    }

    public long getEnterTime() {
        return enterTime;
    }

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
