/*
 * IM custom attachment with type codes 34/347 that holds a mission object whose type parameter is
 * SimpleGiftVo.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleGiftVo;

/**
 * Inherits the master mission-three attachment but keeps its own typed field; the inherited
 * getMissionVo is never filled, because parseData here does not call super.
 */
public class MentoringApprenticeMissionThreeAttachment extends MentoringMasterMissionThreeAttachment {

    private MissionVo<SimpleGiftVo> simpleGiftVoMissionVo;

    public MentoringApprenticeMissionThreeAttachment() {
        super(34, 347);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The anonymous TypeReference keeps the generic argument, so nested items become
        // SimpleGiftVo beans instead of plain JSON objects.
        simpleGiftVoMissionVo = JSON.parseObject(String.valueOf(data), new TypeReference<MissionVo<SimpleGiftVo>>() {
        });
    }

    @Override
    protected JSONObject packData() {
        // Writes the bean to a JSON string and reparses it to get a JSONObject.
        return JSON.parseObject(JSON.toJSONString(simpleGiftVoMissionVo));
    }

    public MissionVo<SimpleGiftVo> getSimpleGiftVoMissionVo() {
        return simpleGiftVoMissionVo;
    }
}
