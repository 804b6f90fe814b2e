/*
 * Serializable data holder for the WeChat payment request parameters returned when an order is
 * placed.
 */
package com.dratavan.xchat_android_core.pay.bean.wechatpay;

import java.io.Serializable;

import lombok.Data;

/**
 * 银商微信支付下单返回的请求参数
 */
@Data
public class UMSWX implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
}
