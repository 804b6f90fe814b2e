/*
 * Carries a skiptype string and a data string in a custom message. Each is read only when its key
 * is present, so a missing key keeps the earlier value, and both are written back under the same
 * keys.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class MessageSendAttachment extends CustomAttachment {

    public int mSecond;
    public String skiptype;
    public String data;

    public MessageSendAttachment(int first, int second) {
        super(first, second);
        // mSecond keeps a public copy of the second value that is passed to the superclass.
        mSecond = second;
    }

    @Override
    protected void parseData(JSONObject data) {
        super.parseData(data);

        if (data != null) {

            if (data.containsKey("skiptype")) {
                skiptype = data.getString("skiptype");
            }

            if (data.containsKey("data")) {
                // The parameter named data shadows the field, so this.data is needed to store into
                // the field.
                this.data = data.getString("data");
            }
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("skiptype", skiptype);
        object.put("data", data);
        return object;
    }
}
