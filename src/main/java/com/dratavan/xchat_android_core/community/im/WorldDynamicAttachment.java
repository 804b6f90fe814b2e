/*
 * Custom IM attachment that carries a DynamicImMsg as its JSON data. createShareMsg builds a
 * peer-to-peer message that holds one. packData turns the object into JSON when the message is
 * sent, and parseData rebuilds it when the message is received. isShareMsg recognises the same
 * header and sub-type pair on the receiving side.
 */
package com.dratavan.xchat_android_core.community.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

public class WorldDynamicAttachment extends CustomAttachment {

    private DynamicImMsg dynamicImMsg;

    public void setDynamicImMsg(DynamicImMsg dynamicImMsg) {
        this.dynamicImMsg = dynamicImMsg;
    }

    public DynamicImMsg getDynamicImMsg() {
        return dynamicImMsg;
    }

    public WorldDynamicAttachment(int type1, int type2) {
        super(type1, type2);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // On a parse failure the stack trace is printed and dynamicImMsg keeps its previous
            // value, which is null on a fresh attachment.
            dynamicImMsg = JSON.parseObject(data.toJSONString(), DynamicImMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            if (null != dynamicImMsg) {
                data = JSONObject.parseObject(JSON.toJSONString(dynamicImMsg));
            }
        } catch (Exception e) {
        }
        // A null message or a serialization failure still yields an empty object rather than null.
        if (data == null) {
            data = new JSONObject();
        }
        return data;
    }


    public static IMMessage createShareMsg(DynamicImMsg dynamicImMsg, String account) {
        WorldDynamicAttachment attachment = new WorldDynamicAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_WORLD_DYNAMIC, CustomAttachment.CUSTOM_MSG_SUB_TYPE_WORLD_DYNAMIC_SHARE);
        attachment.setDynamicImMsg(dynamicImMsg);
        return MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
    }

    public static boolean isShareMsg(CustomAttachment attachment) {
        if (attachment == null) {
            return false;
        }
        // Both values must match the constants that createShareMsg passes to the constructor; a
        // world-dynamic header with any other sub-type returns false.
        if (attachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_WORLD_DYNAMIC
                && attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SUB_TYPE_WORLD_DYNAMIC_SHARE) {
            return true;
        }
        return false;
    }
}
