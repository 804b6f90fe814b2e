/*
 * Wraps an ImGameInfo as a custom attachment, serializing it with Gson and re-reading that text
 * through fastjson so the base class receives a JSONObject.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;

public class GameRespondAttachment extends CustomAttachment {

    public ImGameInfo getImGameInfo() {
        return imGameInfo;
    }

    public void setImGameInfo(ImGameInfo imGameInfo) {
        this.imGameInfo = imGameInfo;
    }

    private ImGameInfo imGameInfo;

    public GameRespondAttachment(int first, int second) {
        super(first, second);
    }


    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(imGameInfo));
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Gson maps the payload keys onto ImGameInfo fields by name, so packData output parses
        // back to an equivalent object.
        imGameInfo = new Gson().fromJson(data.toJSONString(), ImGameInfo.class);
    }
}
