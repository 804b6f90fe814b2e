/*
 * Attachment, by default with type codes 34/344, that stores a mission whose type parameter is
 * SimpleGiftVo. Data moves through fastjson in both directions, via an intermediate JSON string.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleGiftVo;

public class MentoringMasterMissionTwoAttachment extends CustomAttachment {

    /**
     * 展示任务数据信息
     */
    private MissionVo<SimpleGiftVo> simpleGiftVoMissionVo;

    /**
     * Lets callers reuse this gift-typed parsing under other type codes.
     */
    public MentoringMasterMissionTwoAttachment(int main, int sub) {
        super(main, sub);
    }

    public MentoringMasterMissionTwoAttachment() {
        super(34, 344);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The TypeReference keeps the SimpleGiftVo argument, so gift entries deserialize to that
        // class rather than to generic JSON maps.
        simpleGiftVoMissionVo = JSON.parseObject(String.valueOf(data), new TypeReference<MissionVo<SimpleGiftVo>>() {
        });
    }

    @Override
    protected JSONObject packData() {
        // Serializes the typed mission and reparses it into a JSONObject for the parent to send.
        return JSON.parseObject(JSON.toJSONString(simpleGiftVoMissionVo));
    }

    public MissionVo<SimpleGiftVo> getSimpleGiftVoMissionVo() {
        return simpleGiftVoMissionVo;
    }
}
