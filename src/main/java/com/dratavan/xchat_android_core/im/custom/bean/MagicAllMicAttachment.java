/*
 * Packs a multi-target magic event. parseData maps incoming JSON straight onto
 * MultiMagicReceivedInfo with fastjson. packData writes the info's fields by hand, renames some
 * keys, and takes the animation URLs and play position from the MagicInfo that MagicModel returns
 * for the magic id.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratavan.xchat_android_core.magic.MagicModel;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;
import com.dratavan.xchat_android_core.magic.bean.MultiMagicReceivedInfo;

public class MagicAllMicAttachment extends CustomAttachment {

    private String uid;
    private MultiMagicReceivedInfo mMultiMagicReceivedInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public MagicAllMicAttachment() {
        super(16, 162);
    }

    public MultiMagicReceivedInfo getMultiMagicReceivedInfo() {
        return mMultiMagicReceivedInfo;
    }

    public void setMultiMagicReceivedInfo(MultiMagicReceivedInfo mMultiMagicReceivedInfo) {
        this.mMultiMagicReceivedInfo = mMultiMagicReceivedInfo;
    }

    @Override
    protected void parseData(JSONObject data) {
        mMultiMagicReceivedInfo = JSON.parseObject(data.toJSONString(), MultiMagicReceivedInfo.class);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", mMultiMagicReceivedInfo.getUid());
        data.put("avatar", mMultiMagicReceivedInfo.getAvatar());
        data.put("nick", mMultiMagicReceivedInfo.getNick());
        data.put("targetUids", mMultiMagicReceivedInfo.getTargetUids());
        // The magic id and count are written as "giftMagicId" and "giftMagicNum", and
        // isNeedShowExplode as "playEffect", so these keys differ from the getter names.
        data.put("giftMagicId", mMultiMagicReceivedInfo.getMagicId());
        data.put("giftMagicNum", mMultiMagicReceivedInfo.getNumber());
        data.put("playEffect", mMultiMagicReceivedInfo.isNeedShowExplode());
        // If MagicModel has no MagicInfo for this id, the three animation keys are left out
        // instead of being written as null.
        MagicInfo magicInfo = MagicModel.get().getMagicInfo(mMultiMagicReceivedInfo.getMagicId());
        if (magicInfo != null) {
            data.put("magicSvgUrl", magicInfo.getPathAnim());
            data.put("effectSvgUrl", magicInfo.getExplodeAnim());
            data.put("playPosition", magicInfo.getPosition());//用本地magicInfo里这个字段来判断播放位置
        }
        // giftValueVos is added only when it is present, so a null list produces no key.
        if (mMultiMagicReceivedInfo.getGiftValueVos() != null) {
            data.put("giftValueVos", mMultiMagicReceivedInfo.getGiftValueVos());
        }
        data.put("currentTime", mMultiMagicReceivedInfo.getCurrentTime());
        return data;
    }
}
