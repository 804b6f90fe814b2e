/*
 * Custom IM attachment carrying a mini-world chat's new topic, written by packData and read by
 * parseData under the keys worldId and topic.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class MWChatTopicAttachment extends CustomAttachment {
    private long worldId;
    private String topic;

    public long getWorldId() {
        return worldId;
    }

    public void setWorldId(long worldId) {
        this.worldId = worldId;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public MWChatTopicAttachment() {
        super(46, 462);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A missing worldId fails on unboxing, whereas a missing topic simply leaves the field
        // null.
        this.worldId = data.getLong("worldId");
        this.topic = data.getString("topic");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("worldId", worldId);
        data.put("topic", topic);
        return data;
    }
}
