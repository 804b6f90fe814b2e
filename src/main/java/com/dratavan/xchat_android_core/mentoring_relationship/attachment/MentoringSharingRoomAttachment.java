/*
 * Attachment with type codes 34/3413 that carries a MentoringSharingRoomInfo. The info is either
 * parsed from incoming JSON or set through the setter, and packData turns it back into a
 * JSONObject through fastjson.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringSharingRoomInfo;

public class MentoringSharingRoomAttachment extends CustomAttachment {

    private MentoringSharingRoomInfo mentoringSharingRoomInfo;

    public MentoringSharingRoomAttachment() {
        super(34, 3413);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Stringifies the JSONObject and maps it onto the room-info bean by field name.
        mentoringSharingRoomInfo = JSON.parseObject(String.valueOf(data), MentoringSharingRoomInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Packs whatever info is currently held, whether it was parsed or set.
        return JSON.parseObject(JSON.toJSONString(mentoringSharingRoomInfo));
    }

    public MentoringSharingRoomInfo getMentoringSharingRoomInfo() {
        return mentoringSharingRoomInfo;
    }

    /**
     * Used when building an outgoing attachment, before packData serializes it.
     */
    public void setMentoringSharingRoomInfo(MentoringSharingRoomInfo mentoringSharingRoomInfo) {
        this.mentoringSharingRoomInfo = mentoringSharingRoomInfo;
    }
}
