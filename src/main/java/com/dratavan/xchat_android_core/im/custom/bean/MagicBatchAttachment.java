/*
 * Carries a batch magic cast in a chat message. parseData maps the incoming JSON directly onto a
 * MagicMultiReceiverInfo with fastjson. packData builds the outgoing JSON key by key from that
 * same object. It also looks the magic up in MagicModel by its id, so the payload gains the
 * animation URLs and play position that the lookup returns.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MagicMultiReceiverInfo;

/**
 * 类描述：魔法批量发送
 */
public class MagicBatchAttachment extends CustomAttachment {

    private MagicMultiReceiverInfo magicMultiReceiverInfo;

    /**
     * Every instance passes the fixed pair 16 and 163 to the superclass, and no other constructor
     * lets a caller choose different values.
     */
    public MagicBatchAttachment() {
        super(16, 163);
    }

    public MagicMultiReceiverInfo getMagicMultiReceiverInfo() {
        return magicMultiReceiverInfo;
    }

    public void setMagicMultiReceiverInfo(MagicMultiReceiverInfo magicMultiReceiverInfo) {
        this.magicMultiReceiverInfo = magicMultiReceiverInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Turns the JSONObject back into text and parses it into a fresh info object, which
        // replaces any earlier one; keys are matched by fastjson's bean naming.
        magicMultiReceiverInfo = JSON.parseObject(data.toJSONString(), MagicMultiReceiverInfo.class);
    }

    @Override
    protected JSONObject packData() {
        // Expects magicMultiReceiverInfo to be set, because it is read here without a null check.
        // Some keys are renamed on the way out: magicId is sent as giftMagicId, number as
        // giftMagicNum and needShowExplode as playEffect.
        JSONObject object = new JSONObject();
        object.put("uid", magicMultiReceiverInfo.getUid());
        object.put("avatar", magicMultiReceiverInfo.getAvatar());
        object.put("nick", magicMultiReceiverInfo.getNick());
        object.put("giftMagicId", magicMultiReceiverInfo.getMagicId());
        object.put("giftMagicNum", magicMultiReceiverInfo.getNumber());
        object.put("playEffect", magicMultiReceiverInfo.isNeedShowExplode());
        object.put("targetUsers", magicMultiReceiverInfo.getTargetUsers());
        MagicInfo info = MagicModel.get().getMagicInfo(magicMultiReceiverInfo.getMagicId());
        // When MagicModel knows no magic with this id, the three animation keys are left out of
        // the payload.
        if (info != null) {
            object.put("magicSvgUrl", info.getPathAnim());
            object.put("effectSvgUrl", info.getExplodeAnim());
            object.put("playPosition", info.getPosition());
        }
        // 投出魔法后价值
        if (magicMultiReceiverInfo.getGiftValueVos() != null) {
            object.put("giftValueVos", magicMultiReceiverInfo.getGiftValueVos());
        }

        object.put("currentTime", magicMultiReceiverInfo.getCurrentTime());
        return object;
    }
}
