/*
 * Auction message payload: the JSON data object maps to and from AuctionInfo, with one Rival entry
 * for each bid.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 房间竞拍消息
 */
public class AuctionAttachment extends CustomAttachment {
    private AuctionInfo auctionInfo;

    public AuctionAttachment(int first, int second) {
        super(first, second);
    }

    public AuctionInfo getAuctionInfo() {
        return auctionInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Turns the JSONObject back into text and parses that as AuctionInfo, so fields bind by
        // name.
        auctionInfo = JSON.parseObject(data.toJSONString(), AuctionInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Returns null when auctionInfo is unset, since fastjson maps null to null.
        return (JSONObject) JSON.toJSON(auctionInfo);
    }

    /** 竞拍：拍卖人、当前最高出价人、出价列表（最高在前） */
    @Data
    public static class AuctionInfo implements Serializable {
        private long auctUid;
        private long curMaxUid;
        private List<Rival> rivals;
    }

    @Data
    public static class Rival implements Serializable {
        private long uid;
        private long auctMoney;
    }
}
