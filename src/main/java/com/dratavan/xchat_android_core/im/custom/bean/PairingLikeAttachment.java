/*
 * Carries a match profile of tags, age, a suitability score, location, constellation, a picture
 * list and gender, stored in a JSON object under the same key names. parseData sets a field only
 * when its key is present, so a missing key leaves the field at its current value (0 for the ints,
 * null for the rest). packData writes all seven fields, including nulls; uid has a getter and
 * setter, but neither JSON method reads or writes it.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * des 你刚才缘分匹配的忽悠
 */
public class PairingLikeAttachment extends CustomAttachment {
    private String uid;
    private List<String> matchMarks;
    private int age;
    private int suitablility;
    private String location;
    private String constellation;

    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }

    private List<String> pics;
    private int gender;
    public PairingLikeAttachment() {
        // The no-argument constructor fixes both type codes, 90 and 903, so callers pass none.
        super(90, 903);
    }


    @Override
    protected void parseData(JSONObject data) {
        if (data == null) return;
        // The key's value is taken as a string and re-parsed into a List<String>, so a JSON array
        // written by packData reads back as the same list.
        if (data.containsKey("matchMarks"))
            matchMarks = JSON.parseArray(data.getString("matchMarks"), String.class);
        if (data.containsKey("age")) age = data.getInteger("age");
        if (data.containsKey("suitablility")) suitablility = data.getInteger("suitablility");
        if (data.containsKey("location")) location = data.getString("location");
        if (data.containsKey("constellation")) constellation = data.getString("constellation");
        if (data.containsKey("pics")) pics = JSON.parseArray(data.getString("pics"), String.class);
        if (data.containsKey("gender")) gender = data.getInteger("gender");

    }
    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("matchMarks", matchMarks);
        data.put("age", age);
        data.put("suitablility", suitablility);
        data.put("location", location);
        data.put("constellation", constellation);
        data.put("pics", pics);
        data.put("gender", gender);

        return data;
    }

    public List<String> getMatchMarks() {
        return matchMarks;
    }

    public int getAge() {
        return age;
    }

    public int getSuitablility() {
        return suitablility;
    }

    public String getLocation() {
        return location;
    }

    public String getConstellation() {
        return constellation;
    }

    public List<String> getPics() {
        return pics;
    }

    public int getGender() {
        return gender;
    }
}
