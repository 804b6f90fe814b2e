/*
 * Attachment, by default with type codes 34/341, that stores a mission whose type parameter is
 * SimpleUserVo. Parsing and packing go through fastjson, first converting the JSONObject to a
 * string, then to the typed bean and back again.
 */
package com.dratavan.xchat_android_core.mentoring_relationship.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.MissionVo;
import com.dratavan.xchat_android_core.mentoring_relationship.bean.SimpleUserVo;

public class MentoringMasterMissionOneAttachment extends CustomAttachment {

    /**
     * 展示任务数据信息
     */
    private MissionVo<SimpleUserVo> simpleUserVoMissionVo;

    /**
     * Allows reuse under other main and sub type codes with the same typed parsing.
     */
    public MentoringMasterMissionOneAttachment(int main, int sub) {
        super(main, sub);
    }

    public MentoringMasterMissionOneAttachment() {
        super(34, 341);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The TypeReference subclass keeps the SimpleUserVo argument at runtime, so nested user
        // entries are built as SimpleUserVo objects.
        simpleUserVoMissionVo = JSON.parseObject(String.valueOf(data), new TypeReference<MissionVo<SimpleUserVo>>() {
        });
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(simpleUserVoMissionVo));
    }

    public MissionVo<SimpleUserVo> getSimpleUserVoMissionVo() {
        return simpleUserVoMissionVo;
    }
}
