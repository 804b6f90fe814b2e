/*
 * Serializable record of one gift sent by uid to several target uids, with the sender's nick and
 * avatar, the gift details and a list of gift values.
 */
package com.dratavan.xchat_android_core.gift.bean;

import com.dratavan.xchat_android_core.room.giftvalue.bean.IndexGiftValue;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MultiGiftReceiveInfo implements Serializable {
    private long uid;
    private List<Long> targetUids;
    private int giftId;
    private int giftNum;
    private String nick;
    private String avatar;
    private GiftInfo gift;
    private List<IndexGiftValue> giftValueVos;
    private long currentTime;
    /**
     * Defaults to true. Lombok names its accessors isShowRoomBanners and setShowRoomBanners.
     */
    private boolean isShowRoomBanners = true;
}
