/*
 * Carries a GameAttachInfo as a custom message attachment, moving it between the message's
 * fastjson payload and a typed object through Gson in both directions.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.game.GameAttachInfo;

public class GameAttachment extends CustomAttachment {
    private GameAttachInfo gameInfo;

    public GameAttachInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameAttachInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    public GameAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // The whole payload is rendered to a string and mapped by field name, so payload keys must
        // match GameAttachInfo field names; keys it does not declare are ignored.
        gameInfo = new Gson().fromJson(data.toJSONString(), GameAttachInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(gameInfo));
    }

    @Override
    public String toString() {
        return "GameAttachment{" +
                "gameInfo=" + gameInfo +
                '}';
    }
}
