/*
 * Adapts one protobuf micro record to MicroInfo. The member is wrapped only when present, and the
 * two status getters turn raw protobuf numbers into the project's own enums by matching values,
 * falling back to UNDEFINED.
 */
package com.evveza.im.business.chatroom.entity_imp;

import com.evveza.im.business.chatroom.constant.MicroMICStatus;
import com.evveza.im.business.chatroom.constant.MicroPositionStatus;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.MicroInfo;

import java.util.Map;

import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;

public class MicroInfoImp implements MicroInfo {

    private ChatroomMicroOuterClass.ChatroomMicro micro;

    public MicroInfoImp(ChatroomMicroOuterClass.ChatroomMicro micro){
        this.micro = micro;
    }


    @Override
    public ChatRoomMember getChatRoomMember() {

        // Without this check protobuf would return an empty default member; null signals that no
        // member is attached.
        if(micro.hasChatroomMember()){
            return new ChatRoomMemberImp(micro.getChatroomMember());
        }
        return null;
    }

    @Override
    public Map<String, String> getExt() {
        return micro.getExtMap();
    }

    @Override
    public MicroMICStatus getMicStatus() {
        // Linear scan comparing each constant's getValue() with the raw wire number; a raw number
        // that no constant carries fails every iteration and ends at UNDEFINED.
        for(int i=0; i<MicroMICStatus.values().length; i++){
            if(MicroMICStatus.values()[i].getValue() == micro.getMicroStatusValue()){
                return MicroMICStatus.values()[i];
            }
        }
        return MicroMICStatus.UNDEFINED;
    }

    @Override
    public int getPosition() {
        return micro.getPosition();
    }

    @Override
    public MicroPositionStatus getPositionStatus() {

        for(int i=0; i<MicroPositionStatus.values().length; i++){
            if(MicroPositionStatus.values()[i].getValue() == micro.getPositionStatusValue()){
                return MicroPositionStatus.values()[i];
            }
        }
        return MicroPositionStatus.UNDEFINED;
    }
}
