/*
 * Carries a lottery activity message whose whole payload is one LotteryInfo. parseData binds the
 * payload to that bean with fastjson, and packData turns the bean back into a JSON object.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.activity.bean.LotteryInfo;

/**
 * 活动（抽奖）消息
 */
public class LotteryAttachment extends CustomAttachment {
    private LotteryInfo lotteryInfo;

    public LotteryAttachment(int first, int second) {
        super(first, second);
    }

    public LotteryInfo getLotteryInfo() {
        return lotteryInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // The payload is written out as text and then bound to LotteryInfo, so its keys must match
        // the bean's property names.
        lotteryInfo = JSON.parseObject(data.toJSONString(), LotteryInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return (JSONObject) JSON.toJSON(lotteryInfo);
    }
}
