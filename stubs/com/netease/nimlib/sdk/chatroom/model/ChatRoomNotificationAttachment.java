// Stand-in for the NetEase IM SDK's ChatRoomNotificationAttachment: a chat room event (members in/out, roles…).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;
import java.util.Map;

public class ChatRoomNotificationAttachment extends NotificationAttachment {
    private final List<String> targets;
    private final String operator;
    private final String operatorNick;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, String operatorNick,
                                          List<String> targets, Map<String, Object> extension) {
        super(type);
        this.operator = operator;
        this.operatorNick = operatorNick;
        this.targets = targets;
        this.extension = extension;
    }

    public List<String> getTargets() {
        return targets;
    }

    public String getOperator() {
        return operator;
    }

    public String getOperatorNick() {
        return operatorNick;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }
}
