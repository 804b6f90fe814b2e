/*
 * Holds a room's gifts in one list field named gift.
 */
package com.dratavan.xchat_android_core.gift.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 房间礼物列表
 */
@Data
public class GiftListInfo implements Serializable {
    private List<GiftInfo> gift;
}
