/*
 * Describes one mic seat: the member on it, its position number, its mic and lock state constants,
 * and a string map of extra data.
 */
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;

import java.util.Map;

public interface MicroInfo {
    ChatRoomMember getChatRoomMember();

    int getPosition();

    MicroMICStatus getMicStatus();

    MicroPositionStatus getPositionStatus();

    Map<String, String> getExt();
}
