/*
 * Exit outcome: an overall error result plus the ids of rooms that failed to exit.
 */
package com.evveza.im.business.chatroom.entity;

import com.evveza.im.business.ErrorResult;

import java.util.List;

import lombok.Data;

@Data
public class ExitChatRoomResult {
    ErrorResult result;
    List<Long> failRoomIds;
}
