/*
 * Adapts the protobuf broadcast sent when a member is kicked from a chat room to the
 * ChatRoomKickOutEvent interface, forwarding each getter to the wrapped broadcast.
 */
package com.evveza.im.business.chatroom.entity_imp;

import com.evveza.im.business.chatroom.constant.ChatRoomKickOutReason;
import com.evveza.im.business.chatroom.entity.ChatRoomKickOutEvent;

import java.util.Map;

import wjhd.baseservice.proto.chatroom_kick.ChatroomKick;

public class ChatRoomKickOutEventImp implements ChatRoomKickOutEvent {

    private ChatroomKick.ChatRoomMemberBeKickedBcst kickedBcst;

    public ChatRoomKickOutEventImp(ChatroomKick.ChatRoomMemberBeKickedBcst kickedBcst){
        this.kickedBcst = kickedBcst;
    }

    @Override
    public long getDuration() {
        return kickedBcst.getDuration();
    }

    @Override
    public Map<String, String> getNotifyExt() {
        return kickedBcst.getNotifyExtMap();
    }

    @Override
    public ChatRoomKickOutReason getReason() {
        // Reads the raw reason number rather than the protobuf enum and maps it through the
        // project's own ChatRoomKickOutReason, so the two must agree on their numbers.
        return ChatRoomKickOutReason.forNumber(kickedBcst.getKickedReasonValue());
    }

    @Override
    public Map<String, String> getRemoteExt() {
        return kickedBcst.getRemoteExtMap();
    }

    @Override
    public long getRoomId() {
        return kickedBcst.getRoomId();
    }
}
