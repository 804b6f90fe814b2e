/*
 * Wraps a RobotInfo and moves it through Gson both ways. parseData renders the JSON object to text
 * and lets Gson build the bean; packData has Gson write the bean to text and parses that back into
 * a fastjson JSONObject.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.room.bean.RobotInfo;

public class RobotAttachment extends CustomAttachment {
    private RobotInfo robotInfo;

    public RobotInfo getRobotInfo() {
        return robotInfo;
    }

    public void setRobotInfo(RobotInfo robotInfo) {
        this.robotInfo = robotInfo;
    }

    public RobotAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        Gson gson = new Gson();
        // data must not be null here, since it is dereferenced without a check.
        robotInfo = gson.fromJson(data.toJSONString(), RobotInfo.class);
    }

    @Override
    protected JSONObject packData() {
        Gson gson = new Gson();
        return JSONObject.parseObject(gson.toJson(robotInfo));
    }
}
