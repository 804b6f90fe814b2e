/*
 * A gift sent to several users at once: one sender, many receivers, one gift and a count per
 * person.
 */
package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 多人送礼：送礼人、收礼人列表、礼物和每人数量
 */
@Data
public class GiftMultiReceiverInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private List<GiftReceiver> targetUsers;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
    /**
     * Defaults to true; Lombok drops the is prefix, so the accessors are isShowRoomBanners and
     * setShowRoomBanners.
     */
    private boolean isShowRoomBanners = true;
}
