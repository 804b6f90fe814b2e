/*
 * Adapts protobuf notification content to ChatRoomNotification and builds new wrapper objects on
 * every call instead of caching them. Optional parts (room info, source, targets and the micro
 * list) are checked with their has-methods first, so an absent part comes back as null rather than
 * a protobuf default instance. The maps and the event type are read straight from the content.
 */
package com.evveza.im.business.chatroom.entity_imp;

import com.evveza.im.business.chatroom.constant.ChatRoomNotifyType;
import com.evveza.im.business.chatroom.entity.ChatRoomInfo;
import com.evveza.im.business.chatroom.entity.ChatRoomMember;
import com.evveza.im.business.chatroom.entity.ChatRoomNotification;
import com.evveza.im.business.chatroom.entity.MicroInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wjhd.baseservice.proto.chatroom_member.ChatroomMember;
import wjhd.baseservice.proto.chatroom_micro.ChatroomMicroOuterClass;
import wjhd.baseservice.proto.chatroom_notification.ChatroomNotification;

public class ChatRoomNotificationImp implements ChatRoomNotification {

    private ChatroomNotification.ChatroomNotificationContent content;

    public ChatRoomNotificationImp(ChatroomNotification.ChatroomNotificationContent content){
        this.content = content;
    }

    //通知中没有聊天室信息时返回null
    @Override
    public ChatRoomInfo getChatRoomInfo() {
        if(content.hasChatroom()){
            return new ChatRoomInfoImp(content.getChatroom());
        }
        return null;
    }

    @Override
    public List<MicroInfo> getMicros() {
        // Returns null when no micro notification is present but an empty list when one is present
        // with no micros, so callers must tell these two cases apart.
        if(!content.hasMicros()){
            return null;
        }
        ChatroomMicroOuterClass.ChatroomMicroNotification micros = content.getMicros();
        // A fresh list on each call; each entry wraps one protobuf micro, in the same order as the
        // repeated field.
        List<MicroInfo> microInfos = new ArrayList<>();
        for(ChatroomMicroOuterClass.ChatroomMicro micro : micros.getMicrosList()){
            MicroInfoImp impl = new MicroInfoImp(micro);
            microInfos.add(impl);
        }
        return microInfos;
    }

    @Override
    public Map<String, String> getNotifyExt() {
        return content.getNotifyExtMap();
    }

    @Override
    public ChatRoomNotifyType getNotifyType() {
        // Passes the raw event number to the project's ChatRoomNotifyType lookup, so numbers that
        // the protobuf enum does not know still reach that lookup.
        return ChatRoomNotifyType.forNumber(content.getEventTypeValue());
    }

    @Override
    public Map<String, String> getRemoteExt() {
        return content.getRemoteExtMap();
    }

    //通知中没有发起人时返回null
    @Override
    public ChatRoomMember getSource() {
        if(content.hasSource()){
            return new ChatRoomMemberImp(content.getSource());
        }
        return null;
    }

    //通知中没有目标成员时返回null
    @Override
    public List<ChatRoomMember> getTargets() {
        if(!content.hasTargets()){
            return null;
        }
        ChatroomNotification.ChatroomNotificationGroup targets = content.getTargets();
        List<ChatRoomMember> members = new ArrayList<>();
        for(ChatroomMember.ChatroomMemberBaseInfo info: targets.getMembersList()){
            ChatRoomMemberImp impl = new ChatRoomMemberImp(info);
            members.add(impl);
        }
        return members;
    }
}
