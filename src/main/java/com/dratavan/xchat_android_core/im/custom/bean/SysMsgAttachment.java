/*
 * Wraps an ErbanSysMsgInfo and converts it with Gson both ways. The bean is built from the JSON
 * object's text and written back by re-parsing Gson's output. Lombok @Data generates accessors,
 * equals, hashCode and toString, and callSuper makes equality include the superclass fields.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.msg.sys.ErbanSysMsgInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;

//系统信息属性
@Data
@EqualsAndHashCode(callSuper = true)
public class SysMsgAttachment extends CustomAttachment {
    private ErbanSysMsgInfo erbanSysMsgInfo;

    public SysMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // data must be non-null, as toJSONString is called on it directly.
        erbanSysMsgInfo = gson.fromJson(data.toJSONString(), ErbanSysMsgInfo.class);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        return JSONObject.parseObject(gson.toJson(erbanSysMsgInfo));
    }
}
