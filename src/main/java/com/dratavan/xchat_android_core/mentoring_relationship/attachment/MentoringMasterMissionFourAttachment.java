/*
 * Attachment holding an untyped MissionVo under sub type 348 by default. Its two-argument
 * constructor lets other type codes reuse the same parse and pack logic.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;

public class MentoringMasterMissionFourAttachment extends CustomAttachment {

    /**
     * 展示任务数据信息
     */
    private MissionVo missionVo;

    /**
     * Lets a caller or subclass choose the main and sub type codes instead of 34/348.
     */
    public MentoringMasterMissionFourAttachment(int main, int sub) {
        super(main, sub);
    }

    public MentoringMasterMissionFourAttachment() {
        super(34, 348);
    }

    @Override
    protected void parseData(JSONObject data) {
        // Uses the raw MissionVo class, so any generic content comes back untyped rather than as a
        // specific item bean.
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
