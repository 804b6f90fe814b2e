/*
 * List of lucky bags that can be sent, each one described as a GiftInfo.
 */
package com.dratavan.xchat_android_core.luckybag.bean;

import com.dratavan.xchat_android_core.gift.bean.GiftInfo;

import java.util.List;

import lombok.Data;

/**
 * 福袋列表：可赠送的福袋（以礼物的形式展示）
 */
@Data
public class LuckbagVo {
    private List<GiftInfo> gift;
}
