/*
 * IM custom attachment with main type 34 and sub type 3414 that carries a
 * GrabApprenticesMissionInfo. That bean is read from the attachment JSON with fastjson and written
 * back the same way.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.GrabApprenticesMissionInfo;

public class MentoringGrabApprenticesAttachment extends CustomAttachment {

    private GrabApprenticesMissionInfo grabApprenticesMissionInfo;

    public MentoringGrabApprenticesAttachment() {
        super(34, 3414);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Turns the JSONObject into text, then maps its fields onto the bean class by name.
        grabApprenticesMissionInfo = JSON.parseObject(String.valueOf(data), GrabApprenticesMissionInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Serializing and then reparsing builds a new JSONObject from the bean's current field
        // values.
        return JSON.parseObject(JSON.toJSONString(grabApprenticesMissionInfo));
    }

    public GrabApprenticesMissionInfo getGrabApprenticesMissionInfo() {
        return grabApprenticesMissionInfo;
    }
}
