// Stand-in for the NetEase IM SDK's RobotAttachment: the body of a robot message.
package com.netease.nimlib.sdk.robot.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class RobotAttachment implements MsgAttachment {
    private String fromRobotAccount;

    public String getFromRobotAccount() {
        return fromRobotAccount;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"robotAccid\":\"" + (fromRobotAccount == null ? "" : fromRobotAccount) + "\"}";
    }
}
