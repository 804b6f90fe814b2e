/*
 * Holds a plain text notice with a title and a router type and value, read from and written to
 * named JSON keys under the fixed type pair 19 / 191.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class AssistantAttachment extends CustomAttachment {
    public int mSecond;
    public String msg;
    public String routerValue;
    public int routerType;
    public String title;

    /**
     * Fixed type pair, so this class can be built with no arguments.
     */
    public AssistantAttachment() {
        super(19, 191);
    }

    protected void parseData(JSONObject data) {
        super.parseData(data);
        // Each key is read only when present, so a missing key leaves the field at its current
        // value (null or 0 on a new instance).
        if (data != null) {
            if (data.containsKey("msg"))
                msg = data.getString("msg");
            if (data.containsKey("routerType"))
                routerType = data.getInteger("routerType");
            if (data.containsKey("routerValue"))
                routerValue = data.getString("routerValue");
            if (data.containsKey("title"))
                title = data.getString("title");
        }
    }

    protected JSONObject packData() {
        // All four keys are always written, including fields that are still null.
        JSONObject data = new JSONObject();
        data.put("routerType", routerType);
        data.put("msg", msg);
        data.put("routerValue", routerValue);
        data.put("title", title);
        return data;
    }

}
