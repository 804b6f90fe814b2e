/*
 * Turns a multi-recipient gift payload into a GiftMultiReceiverInfo and back, reading and writing
 * each key by hand rather than mapping the whole object. parseData builds a fresh info object,
 * copies the scalar fields, resolves the gift from either of two keys and decodes the optional
 * gift-value list with Gson; packData writes the same keys, so its output can be fed back into
 * parseData.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiver;
import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.util.List;

public class GiftBatchAttachment extends CustomAttachment {
    public GiftBatchAttachment(int first, int second) {
        super(first, second);
    }

    private GiftMultiReceiverInfo giftMultiReceiverInfo;

    public GiftMultiReceiverInfo getGiftMultiReceiverInfo() {
        return giftMultiReceiverInfo;
    }

    public void setGiftMultiReceiverInfo(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        this.giftMultiReceiverInfo = giftMultiReceiverInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A new object is built on every parse, so nothing from an earlier payload carries over.
        giftMultiReceiverInfo = new GiftMultiReceiverInfo();
        giftMultiReceiverInfo.setUid(data.getLong("uid"));
        giftMultiReceiverInfo.setGiftId(data.getInteger("giftId"));
        giftMultiReceiverInfo.setAvatar(data.getString("avatar"));
        giftMultiReceiverInfo.setNick(data.getString("nick"));
        giftMultiReceiverInfo.setTargetUsers(data.getObject("targetUsers", new TypeReference<List<GiftReceiver>>() {}));
        // getIntValue yields 0 when giftNum is absent, whereas the boxed getters above yield null.
        giftMultiReceiverInfo.setGiftNum(data.getIntValue("giftNum"));
        GiftInfo giftInfo;
        // The gift is looked up under "gift" first and "giftInfo" second; with neither key it is
        // null. packData always writes "gift", so a payload that arrived with "giftInfo" is
        // re-packed under "gift".
        if (data.containsKey("gift")) {
            giftInfo = JSON.parseObject(data.getJSONObject("gift").toJSONString(), GiftInfo.class);
        } else if (data.containsKey("giftInfo")) {
            giftInfo = JSON.parseObject(data.getJSONObject("giftInfo").toJSONString(), GiftInfo.class);
        } else {
            giftInfo = null;
        }
        giftMultiReceiverInfo.setGift(giftInfo);
        if (data.containsKey("giftValueVos")) {
            JSONArray jsonArray = data.getJSONArray("giftValueVos");
            String json = jsonArray == null ? null : jsonArray.toJSONString();
            // An absent array skips the setter, but an empty array serializes to "[]", passes this
            // check and stores an empty list.
            if (!TextUtils.isEmpty(json)) {
                List<IndexGiftValue> giftVos = new Gson().fromJson(json, new TypeToken<List<IndexGiftValue>>() {}.getType());
                giftMultiReceiverInfo.setGiftValueVos(giftVos);
            }
        }
        giftMultiReceiverInfo.setCurrentTime(data.getLong("currentTime"));
    }

    @Override
    protected JSONObject packData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", giftMultiReceiverInfo.getUid());
        jsonObject.put("giftId", giftMultiReceiverInfo.getGiftId());
        jsonObject.put("avatar", giftMultiReceiverInfo.getAvatar());
        jsonObject.put("nick", giftMultiReceiverInfo.getNick());
        jsonObject.put("targetUsers", giftMultiReceiverInfo.getTargetUsers());
        jsonObject.put("giftNum", giftMultiReceiverInfo.getGiftNum());
        jsonObject.put("gift", giftMultiReceiverInfo.getGift());
        // The key is omitted when the list is null, matching parseData, which leaves the list
        // unset when the key is missing.
        if (giftMultiReceiverInfo.getGiftValueVos() != null) {
            jsonObject.put("giftValueVos", giftMultiReceiverInfo.getGiftValueVos());
        }
        jsonObject.put("currentTime", giftMultiReceiverInfo.getCurrentTime());

        return jsonObject;
    }
}
