/*
 * Custom IM attachment for an audio party opened in a world, carrying room uid, owner flag and
 * world id; parseData reads them from JSON and packData writes them back under the same three
 * keys, so a packed object parses back to equal values.
 */
package com.dratavan.xchat_android_core.miniworld.bean;

import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class OpenAudioPartyAttachment extends CustomAttachment {

    private long roomUid;
    private boolean ownerFlag;
    private long worldId;

    public long getWorldId() {
        return worldId;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }


    public void setOwnerFlag(boolean ownerFlag) {
        this.ownerFlag = ownerFlag;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public boolean isOwnerFlag() {
        return ownerFlag;
    }

    public void setWorldId(long worldId) {
        this.worldId = worldId;
    }

    /**
     * Passes two fixed codes to the CustomAttachment constructor; the fields start at zero and
     * false until setters or parseData fill them.
     */
    public OpenAudioPartyAttachment() {
        super(46, 463);
    }

    @Override
    protected void parseData(JSONObject data) {
        // All three keys must be present, because the boxed values returned by JSONObject are
        // unboxed into primitive fields.
        roomUid = data.getLong("roomUid");
        ownerFlag = data.getBoolean("ownerFlag");
        worldId = data.getLong("worldId");
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("roomUid", roomUid);
        object.put("ownerFlag", ownerFlag);
        object.put("worldId", worldId);
        return object;
    }
}
