/*
 * Read-only view of one chat room member: id, nick, avatar, enter time, a blacklist flag, mute and
 * kick flags with their end times, roles as integer codes, online and robot flags, and custom and
 * extra maps.
 */
package com.evveza.im.business.chatroom.entity;

import java.util.List;
import java.util.Map;

public interface ChatRoomMember {
    long getUserId();
    String getNick();
    String getAvatar();
    long getEnterTime();
    boolean isInBlackList();
    boolean isMuted();
    long getMutedEndTime();
    boolean isKick();
    long getKickedEndTime();

    List<Integer> getRole();
    boolean isOnline();
    boolean isRobot();
    Map<String, String> getCustomInfo();
    Map<String, String> getRemoteExt(); // 扩展字段
}
