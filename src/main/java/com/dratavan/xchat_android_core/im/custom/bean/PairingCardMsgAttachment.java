package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * des 配对卡消息
 */
public class PairingCardMsgAttachment extends CustomAttachment {
    public String msg;

    public PairingCardMsgAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        if (data == null) return;
        // msg gets a prompt chosen by the second type, unless it already ends with it: 901 gets one text
        // and every other type gets the other. packData writes msg back as it is stored.
        if (data.containsKey("msg")) {
            String stored = data.getString("msg");
            String prompt = getSecond() == CustomAttachment.CUSTOM_MSG_PAIRING_PASS_MSG ? "快去缘分配对吧>>" : "点击前往修改>>";
            msg = stored != null && stored.endsWith(prompt) ? stored : stored + prompt;
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("msg", this.msg);
        return data;
    }
}
