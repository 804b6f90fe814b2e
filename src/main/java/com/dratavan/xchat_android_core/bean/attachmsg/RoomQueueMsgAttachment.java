/*
 * Custom IM attachment for mic-queue actions. parseData reads six fields out of the received JSON,
 * and packData writes the same six under the same keys, so a packed message parses back to the
 * same values.
 */
package com.dratavan.xchat_android_core.bean.attachmsg;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * Mic-queue messages: invite up (8/81), kick down (8/82), kick out of the room (18/181),
 * blacklist (18/182). uid is the target; handleUid/handleNick the one who did it.
 */
public class RoomQueueMsgAttachment extends CustomAttachment {
    public String uid;
    public int micPosition;
    public long handleUid;
    public String handleNick;
    public String targetNick;
    public int groupType;

    public RoomQueueMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        // uid stays a string while handleUid is a long. With fastjson, getIntValue and
        // getLongValue give 0 for a missing key, and getString gives null.
        uid = data.getString("uid");
        micPosition = data.getIntValue("micPosition");
        handleUid = data.getLongValue("handleUid");
        handleNick = data.getString("handleNick");
        targetNick = data.getString("targetNick");
        groupType = data.getIntValue("groupType");
    }

    @Override
    protected JSONObject packData() {
        // The keys here must match those read in parseData; renaming one on either side silently
        // loses that field.
        JSONObject object = new JSONObject();
        object.put("uid", uid);
        object.put("micPosition", micPosition);
        object.put("handleUid", handleUid);
        object.put("handleNick", handleNick);
        object.put("targetNick", targetNick);
        object.put("groupType", groupType);
        return object;
    }
}
