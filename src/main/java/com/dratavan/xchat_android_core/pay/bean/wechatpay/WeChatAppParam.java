/*
 * Holds the payment parameters for a WeChat app charge, and both Gson and fastjson can map it from
 * JSON. The first five fields are bound to lowercase wire keys through both libraries'
 * annotations. The remaining fields keep their own names as keys. Lombok @Data generates the
 * accessors.
 */
package com.dratavan.xchat_android_core.pay.bean.wechatpay;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import lombok.Data;

@Data
public class WeChatAppParam {
    @SerializedName("appid")
    @JSONField(name = "appid")
    private String appId;
    @SerializedName("partnerid")
    @JSONField(name = "partnerid")
    private String partnerId;
    @SerializedName("prepayid")
    @JSONField(name = "prepayid")
    private String prepayId;
    @SerializedName("package")
    @JSONField(name = "package")
    private String packageValue;
    @SerializedName("noncestr")
    @JSONField(name = "noncestr")
    private String nonceStr;
    private String timestamp;
    private String sign;

    // 充值订单记录ID
    private String chargeRecordId;

    private UMSWX appPayRequest;
    private String channel;
    private int programType;
    private String originalId;
    private String chargePage;
}
