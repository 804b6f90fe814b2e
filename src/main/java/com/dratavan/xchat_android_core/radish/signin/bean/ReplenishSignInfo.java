/*
 * Make-up sign-in option: type says how it is paid, price what it costs.
 */
package com.dratavan.xchat_android_core.radish.signin.bean;

import lombok.Data;

/**
 * 补签信息
 */
@Data
public class ReplenishSignInfo {

    /**
     * 类型 1.分享 2.萝卜币
     */
    private int type;
    /**
     * 价格
     */
    private int price;

    /**
     * Value of type for paying by sharing.
     */
    public static final int TYPE_SHARE = 1;

    public static final int TYPE_RADISH = 2;
}
