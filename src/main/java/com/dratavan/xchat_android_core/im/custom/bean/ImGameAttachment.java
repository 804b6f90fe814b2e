/*
 * Same ImGameInfo wrapping as a custom attachment: Gson serializes the object, and fastjson
 * re-parses that text into the JSONObject the base class expects.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;

public class ImGameAttachment extends CustomAttachment {

    public ImGameInfo getImGameInfo() {
        return imGameInfo;
    }

    public void setImGameInfo(ImGameInfo imGameInfo) {
        this.imGameInfo = imGameInfo;
    }

    private ImGameInfo imGameInfo;

    public ImGameAttachment(int first, int second) {
        super(first, second);
    }


    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(imGameInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // After the superclass sees the payload, Gson rebuilds imGameInfo from it by field name,
        // ignoring keys ImGameInfo does not declare.
        imGameInfo = new Gson().fromJson(data.toJSONString(), ImGameInfo.class);
    }
}
