/*
 * A gift to one receiver, shaped like GiftMultiReceiverInfo but with the single target in flat
 * fields.
 */
package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 单人送礼：送礼人、收礼人、礼物和数量
 */
@Data
public class GiftReceiveInfo implements Serializable {
    private long uid;
    private String nick;
    private String avatar;
    private long targetUid;
    private String targetNick;
    private String targetAvatar;
    private int giftId;
    private int giftNum;
    private GiftInfo gift;
    private long luckybagId;
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
    /**
     * Defaults to true; the accessors are isShowRoomBanners and setShowRoomBanners.
     */
    private boolean isShowRoomBanners = true;
}
