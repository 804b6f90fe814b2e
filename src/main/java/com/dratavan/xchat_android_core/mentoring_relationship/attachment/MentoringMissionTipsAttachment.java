/*
 * Attachment under main type 34 whose sub type is chosen by the caller. It carries a
 * MentoringTipsInfo that can be set directly or parsed from incoming JSON, then serialized back
 * with fastjson.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MentoringTipsInfo;

public class MentoringMissionTipsAttachment extends CustomAttachment {

    private MentoringTipsInfo mentoringTipsInfo;

    /**
     * Unlike the sibling attachments, there is no default constructor, so every instance must be
     * given a sub type.
     */
    public MentoringMissionTipsAttachment(int subType) {
        super(34, subType);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Runs the parent's parsing on the same data before mapping it onto the tips bean.
        super.parseData(data);
        mentoringTipsInfo = JSON.parseObject(String.valueOf(data), MentoringTipsInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(mentoringTipsInfo));
    }

    public MentoringTipsInfo getMentoringTipsInfo() {
        return mentoringTipsInfo;
    }

    /**
     * Fills the bean that packData later serializes when an outgoing message is built.
     */
    public void setMentoringTipsInfo(MentoringTipsInfo mentoringTipsInfo) {
        this.mentoringTipsInfo = mentoringTipsInfo;
    }
}
