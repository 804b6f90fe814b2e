/*
 * Custom chat-room attachment that carries a WorldDynamicBean for community dynamic pushes. The
 * first code is fixed at 54 and the caller supplies second, and notifyMessage expects 541 for this
 * type. parseData and packData convert between the fastjson object and the bean through a JSON
 * string and Gson.
 */
package com.dratavan.xchat_android_core.room.model.pushhome.attachment;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.community.bean.WorldDynamicBean;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * <p> 社区动态通知</p>
 */
public class CommunityDynamicAttachment extends CustomAttachment {

    private WorldDynamicBean worldDynamicBean;

    public WorldDynamicBean getWorldDynamicBean() {
        return worldDynamicBean;
    }

    public CommunityDynamicAttachment(int second) {
        super(54, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        worldDynamicBean = gson.fromJson(data.toJSONString(), WorldDynamicBean.class);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        return JSONObject.parseObject(gson.toJson(worldDynamicBean));
    }
}
