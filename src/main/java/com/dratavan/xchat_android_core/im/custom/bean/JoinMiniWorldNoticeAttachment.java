/*
 * Notice attachment that records who joined which world as four flat fields, packed by serializing
 * the whole object with fastjson and parsed by reading each key back by name.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import lombok.Data;

/**
 *  针对群成员加入小世界， 进行通知
 *
 */
@Data
public class JoinMiniWorldNoticeAttachment extends CustomAttachment {

    private long uid;

    private String nick;

    private long worldId;

    private String worldName;

    public JoinMiniWorldNoticeAttachment(){
        this(46, 465);
    }

    public JoinMiniWorldNoticeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        // fastjson serializes through the getters that @Data generates, so every property with a
        // getter ends up in the payload.
        return JSON.parseObject(JSON.toJSONString(this));
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // A null payload leaves the fields at their defaults, and getLongValue yields 0 for a
        // missing uid or worldId.
        if (data == null) {
            return;
        }
        uid = data.getLongValue("uid");
        nick = data.getString("nick");
        worldId = data.getLongValue("worldId");
        worldName = data.getString("worldName");
    }

}
