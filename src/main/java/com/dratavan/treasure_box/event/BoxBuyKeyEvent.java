/*
 * Key purchase outcome event with success and shortage flags, count, code and KeyInfo; Lombok
 * setters return this for chaining.
 */
package com.dratavan.treasure_box.event;

import com.dratavan.treasure_box.bean.KeyInfo;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class BoxBuyKeyEvent {
    private boolean isSuccess;
    private boolean isKeyDeficiency;// 是否钥匙不足
    private int count;
    private int code;
    private KeyInfo keyInfo;// 钥匙信息
}
