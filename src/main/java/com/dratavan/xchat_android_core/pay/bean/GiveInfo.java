/*
 * Data holder for one gold gift tier, with a mutable selected flag.
 */
package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 赠送金币的档位
 */
@Data
public class GiveInfo implements Serializable {
    private int goldNum;
    private String goldProdName;
    private boolean selected;
}
