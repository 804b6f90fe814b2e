/*
 * Data holder for the first-charge package: its image URL and its product id, kept as a string.
 */
package com.dratavan.xchat_android_core.pay.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * 首充礼包：展示图和对应的充值商品
 */
@Data
public class FirstChargePackageBean implements Serializable {
    private String imgUrl;
    private String chargeProdId;
}
