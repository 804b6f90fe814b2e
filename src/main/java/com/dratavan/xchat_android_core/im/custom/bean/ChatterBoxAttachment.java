/*
 * Topic box message holding a topic list and a start time, written to and read from JSON under the
 * same two keys.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.chatterbox.TopicBoxItemInfo;

import java.util.List;

/**
 * 话题盒子消息：发出的话题列表和发出时间
 */
public class ChatterBoxAttachment extends CustomAttachment {
    public List<TopicBoxItemInfo> listArray;
    public long startTime;

    public ChatterBoxAttachment() {
        // Always uses this fixed type pair, so the constructor takes no type arguments.
        super(CUSTOM_MSG_CHATTER_BOX, 441);
    }

    @Override
    protected void parseData(JSONObject data) {
        listArray = JSON.parseArray(data.getString("listArray"), TopicBoxItemInfo.class);
        // getLongValue yields 0 when the key is missing, and packData then restamps the time.
        startTime = data.getLongValue("startTime");
    }

    @Override
    protected JSONObject packData() {
        // Stamps the current time on the first pack only; a message that already has a time keeps
        // it.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        JSONObject object = new JSONObject();
        object.put("listArray", listArray);
        object.put("startTime", startTime);
        return object;
    }
}
