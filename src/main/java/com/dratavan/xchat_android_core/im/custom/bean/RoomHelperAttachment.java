/*
 * Carries a helper notice made of the helper's name and content, a target's name and uid, and a
 * lucky-audience mic position. The first type code is fixed at 100 and the caller supplies the
 * second. parseData sets only the fields whose keys are present, and packData always writes all
 * five, so a parse followed by a pack yields every key even if the input had fewer.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;

public class RoomHelperAttachment extends CustomAttachment {
    private String helperName;
    private String helperContent;
    private String targetName;
    private long targetUid;
    /**
     * Defaults to -1 and stays -1 when the key is absent; packData then writes -1, which keeps
     * "unset" apart from position 0.
     */
    private int luckyMicPosition = -1;//幸运观众麦位的位置

    /**
     * Only the second type code varies, which lets one class serve several helper message kinds
     * under code 100.
     */
    public RoomHelperAttachment(int second) {
        super(100, second);
    }

    @Override
    protected void parseData(JSONObject data) {
        if (data == null) return;
        if (data.containsKey("helperName")) helperName = data.getString("helperName");
        if (data.containsKey("helperContent")) helperContent = data.getString("helperContent");
        if (data.containsKey("targetName")) targetName = data.getString("targetName");
        // The uid is read as a long; if the key is absent it stays 0.
        if (data.containsKey("targetUid")) targetUid = data.getLong("targetUid");
        if (data.containsKey("luckyMicPosition")) luckyMicPosition = data.getInteger("luckyMicPosition");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("helperName", helperName);
        data.put("helperContent", helperContent);
        data.put("targetName", targetName);
        data.put("targetUid", targetUid);
        data.put("luckyMicPosition", luckyMicPosition);
        return data;
    }


    public String getHelperName() {
        return helperName;
    }

    public void setHelperName(String helperName) {
        this.helperName = helperName;
    }

    public String getHelperContent() {
        return helperContent;
    }

    public void setHelperContent(String helperContent) {
        this.helperContent = helperContent;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public long getTargetUid() {
        return targetUid;
    }

    public void setTargetUid(long targetUid) {
        this.targetUid = targetUid;
    }

    public int getLuckyMicPosition() {
        return luckyMicPosition;
    }

    public void setLuckyMicPosition(int luckyMicPosition) {
        this.luckyMicPosition = luckyMicPosition;
    }
}
