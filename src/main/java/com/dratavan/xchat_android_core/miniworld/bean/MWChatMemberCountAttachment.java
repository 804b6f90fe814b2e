/*
 * Custom IM attachment that carries a mini-world chat's member count and room uid list. packData
 * writes worldId, count and roomUids under fixed keys, and parseData reads the same keys back, so
 * both sides must keep the key names in step.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

import java.util.List;

public class MWChatMemberCountAttachment extends CustomAttachment {
    private long worldId;
    private int count;
    private List<Long> roomUids;

    public long getWorldId() {
        return worldId;
    }

    public void setWorldId(long worldId) {
        this.worldId = worldId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<Long> getRoomUids() {
        return roomUids;
    }

    public void setRoomUids(List<Long> roomUids) {
        this.roomUids = roomUids;
    }

    public MWChatMemberCountAttachment() {
        // Fixes the two type codes passed to CustomAttachment; the sibling topic attachment shares
        // the first and differs in the second.
        super(46, 461);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getLong yields a boxed value that is unboxed here, so a missing worldId throws, while
        // getIntValue below yields 0 for a missing count.
        this.worldId = data.getLong("worldId");
        this.count = data.getIntValue("count");
        JSONArray jsonArray = data.getJSONArray("roomUids");
        // If roomUids is absent, getJSONArray gives null and this call throws, so senders must
        // always include the key.
        this.roomUids = jsonArray.toJavaList(Long.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("worldId", worldId);
        data.put("count", count);
        data.put("roomUids", roomUids);
        return data;
    }
}
