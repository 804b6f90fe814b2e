/*
 * Wraps a MonsterHuntingResult in a custom message. parseData decodes the payload with Gson.
 * packData serializes the result with fastjson and parses that text back into a JSONObject, so no
 * key list has to be kept in this class.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.dratavan.xchat_android_core.monsterhunting.bean.MonsterHuntingResult;

public class MonsterHuntingResultAttachment extends CustomAttachment {

    private MonsterHuntingResult result;

    public MonsterHuntingResultAttachment() {
        // Passes the fixed pair 17 and 173 to the superclass.
        super(17, 173);
    }

    public MonsterHuntingResult getResult() {
        return result;
    }

    public void setResult(MonsterHuntingResult result) {
        this.result = result;
    }

    @Override
    protected void parseData(JSONObject data) {
        result = new Gson().fromJson(data.toJSONString(), MonsterHuntingResult.class);
    }

    @Override
    protected JSONObject packData() {
        // Outgoing keys follow fastjson's getter-based naming, while parseData relies on Gson's
        // field names. The two must agree for a packed result to parse back unchanged.
        return JSON.parseObject(JSON.toJSONString(result));
    }

    @Override
    public String toString() {
        return "MonsterHuntingResultAttachment{" +
                "result=" + result +
                ", first=" + first +
                ", second=" + second +
                '}';
    }
}
