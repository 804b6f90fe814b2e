/*
 * Wraps an ActivityDataInfo in a custom message whose two type numbers come from the caller, and
 * maps the whole JSON payload to and from that object with Gson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.im.game.ActivityDataInfo;

/**
 * <p> 活动 </p>
 */

public class ActivityWebAttachment extends CustomAttachment {

    private ActivityDataInfo activityDataInfo;

    public ActivityDataInfo getActivityDataInfo() {
        return activityDataInfo;
    }

    public void setActivityDataInfo(ActivityDataInfo activityDataInfo) {
        this.activityDataInfo = activityDataInfo;
    }

    /**
     * There is no no-argument constructor, so callers must give both type numbers.
     */
    public ActivityWebAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);
        // The whole payload object is mapped, after the base parsing; Gson exceptions are not
        // caught here and reach the caller.
        activityDataInfo = new Gson().fromJson(data.toJSONString(), ActivityDataInfo.class);
    }

    @Override
    protected JSONObject packData() {
        return JSONObject.parseObject(new Gson().toJson(activityDataInfo));
    }
}
