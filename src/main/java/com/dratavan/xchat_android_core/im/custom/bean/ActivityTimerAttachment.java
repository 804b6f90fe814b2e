/*
 * Carries a TimerBean inside a custom message, with both type numbers fixed, and converts it to
 * and from the message's JSON through Gson.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.activitytimer.TimerBean;

public class ActivityTimerAttachment extends CustomAttachment{

    private TimerBean timerBean;

    public ActivityTimerAttachment(){
        // Fixed pair 53 / 531, so this class can be built with no arguments.
        super(53, 531);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // If Gson fails, the trace is printed and timerBean keeps its earlier value, which is
            // null on a new instance.
            timerBean = new Gson().fromJson(data.toJSONString(), TimerBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject packData() {
        try {
            // On any failure an empty JSONObject is returned instead of null, so senders always
            // get an object.
            return JSONObject.parseObject(new Gson().toJson(timerBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public TimerBean getTimerBean() {
        return timerBean;
    }
}
