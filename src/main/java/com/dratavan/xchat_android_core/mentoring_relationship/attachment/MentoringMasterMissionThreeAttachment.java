/*
 * Attachment holding an untyped MissionVo, by default with type codes 34/346. The apprentice
 * mission-three attachment extends it and replaces both parsing and packing.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;

public class MentoringMasterMissionThreeAttachment extends CustomAttachment {

    /**
     * 展示任务数据信息
     */
    private MissionVo missionVo;

    /**
     * Used by the apprentice subclass, which passes 34/347.
     */
    public MentoringMasterMissionThreeAttachment(int main, int sub) {
        super(main, sub);
    }

    public MentoringMasterMissionThreeAttachment() {
        super(34, 346);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Raw MissionVo class, so generic contents are not mapped onto a specific item type.
        missionVo = JSON.parseObject(String.valueOf(data), MissionVo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(missionVo));
    }

    public MissionVo getMissionVo() {
        return missionVo;
    }
}
