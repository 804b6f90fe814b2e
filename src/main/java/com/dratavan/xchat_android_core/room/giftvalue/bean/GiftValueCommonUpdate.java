/*
 * Builds one GiftValueCommonUpdate shape from a magic-effect value update or from any of three
 * gift-receive messages. The result is a gold flag plus a fresh RoomGiftValue carrying the value
 * list and currentTime. Each transform returns null for null input and otherwise copies only those
 * two fields across. The three gift overloads run the same steps and differ only in their input
 * type.
 */
package com.dratavan.xchat_android_core.room.giftvalue.bean;

import com.dratavan.xchat_android_core.gift.GiftModel;
import com.dratavan.xchat_android_core.gift.bean.GiftInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftMultiReceiverInfo;
import com.dratavan.xchat_android_core.gift.bean.GiftReceiveInfo;
import com.dratavan.xchat_android_core.gift.bean.MultiGiftReceiveInfo;

import lombok.Data;

@Data
public class GiftValueCommonUpdate {
    /**
     * Stays false unless a transform sets it, including when a gift overload can find no gift
     * info.
     */
    private boolean isGoldGift;
    private RoomGiftValue roomGiftValue;

    public GiftValueCommonUpdate(){

    }

    public static GiftValueCommonUpdate transformMagic(RoomGiftValue roomGiftValue) {
        if (roomGiftValue == null) return null;
        GiftValueCommonUpdate giftValueCommonUpdate = new GiftValueCommonUpdate();

        // 魔法表情都是金礼物
        giftValueCommonUpdate.setGoldGift(true);

        // A new RoomGiftValue is built rather than passing the input on, but it holds the same
        // list reference, so edits to that list show through both objects.
        RoomGiftValue giftValue = new RoomGiftValue();
        giftValue.setGiftValueVos(roomGiftValue.getGiftValueVos());
        giftValue.setCurrentTime(roomGiftValue.getCurrentTime());
        giftValueCommonUpdate.setRoomGiftValue(giftValue);
        return giftValueCommonUpdate;

    }

    public static GiftValueCommonUpdate transformGift(GiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo == null) return null;
        GiftValueCommonUpdate giftValueCommonUpdate = new GiftValueCommonUpdate();
        GiftInfo g = giftReceiveInfo.getGift();

        // The message may carry no embedded gift, so the id is looked up through GiftModel; both
        // the message and the lookup may yield null.
        if (g == null) {
            g = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());

        }

        if (g != null) {
            // Only consumeType 1 counts as gold. A gift with consumeType 2 gives false, and a
            // missing gift skips the setter and also leaves false.
            boolean isGoldGift = g.getConsumeType() == 1;
            giftValueCommonUpdate.setGoldGift(isGoldGift);
        }
        RoomGiftValue giftValue = new RoomGiftValue();
        giftValue.setGiftValueVos(giftReceiveInfo.getGiftValueVos());
        giftValue.setCurrentTime(giftReceiveInfo.getCurrentTime());
        giftValueCommonUpdate.setRoomGiftValue(giftValue);
        return giftValueCommonUpdate;
    }

    /**
     * Same steps as the GiftReceiveInfo overload, reading gift, id, value list and time from a
     * MultiGiftReceiveInfo.
     */
    public static GiftValueCommonUpdate transformGift(MultiGiftReceiveInfo giftReceiveInfo) {
        if (giftReceiveInfo == null) return null;
        GiftValueCommonUpdate giftValueCommonUpdate = new GiftValueCommonUpdate();

        GiftInfo g = giftReceiveInfo.getGift();
        if (g == null) {
            g = GiftModel.get().findGiftInfoById(giftReceiveInfo.getGiftId());

        }

        if (g != null) {
            boolean isGoldGift = g.getConsumeType() == 1;
            giftValueCommonUpdate.setGoldGift(isGoldGift);
        }

        RoomGiftValue giftValue = new RoomGiftValue();
        giftValue.setGiftValueVos(giftReceiveInfo.getGiftValueVos());
        giftValue.setCurrentTime(giftReceiveInfo.getCurrentTime());
        giftValueCommonUpdate.setRoomGiftValue(giftValue);
        return giftValueCommonUpdate;
    }

    /**
     * Same steps again, for a GiftMultiReceiverInfo.
     */
    public static GiftValueCommonUpdate transformGift(GiftMultiReceiverInfo giftMultiReceiverInfo) {
        if (giftMultiReceiverInfo == null) return null;
        GiftValueCommonUpdate giftValueCommonUpdate = new GiftValueCommonUpdate();

        GiftInfo g = giftMultiReceiverInfo.getGift();
        if (g == null) {
            g = GiftModel.get().findGiftInfoById(giftMultiReceiverInfo.getGiftId());

        }

        if (g != null) {
            boolean isGoldGift = g.getConsumeType() == 1;
            giftValueCommonUpdate.setGoldGift(isGoldGift);
        }

        RoomGiftValue giftValue = new RoomGiftValue();
        giftValue.setGiftValueVos(giftMultiReceiverInfo.getGiftValueVos());
        giftValue.setCurrentTime(giftMultiReceiverInfo.getCurrentTime());
        giftValueCommonUpdate.setRoomGiftValue(giftValue);
        return giftValueCommonUpdate;
    }
}
