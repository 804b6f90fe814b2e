/*
 * Honour variant of BoxBuyKeyEvent holding HonourBuyKeyResultInfo; Lombok @Data also adds equals,
 * hashCode and toString alongside chaining accessors.
 */
package com.dratavan.treasure_box.event;

import com.dratavan.treasure_box.bean.HonourBuyKeyResultInfo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class HonourBoxBuyKeyEvent {
    private boolean isSuccess;
    private boolean isKeyDeficiency;// 是否钥匙不足
    private int count;
    private int code;
    private HonourBuyKeyResultInfo keyInfo;// 钥匙信息
}
