/*
 * Wraps the key-value map returned by the payment SDK. It keeps the status, result, memo and
 * UnionPay code, and exposes static maps from status codes to display text.
 */
package com.dratavan.xchat_android_core.pay.bean.alipay;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝 / 银联支付结果，由 SDK 返回的键值表构造
 */
public class AliPayResult {
    /**
     * Maps each status code of the first SDK to its message text. Both maps are shared and
     * mutable, and the static block fills them once.
     */
    public static final Map<String, String> resultStatusMap = new HashMap<>();
    public static final Map<String, String> uppayResultStatusMap = new HashMap<>();

    static {
        resultStatusMap.put("9000", "订单支付成功");
        resultStatusMap.put("8000", "正在处理中");
        resultStatusMap.put("4000", "订单支付失败");
        resultStatusMap.put("5000", "重复请求");
        resultStatusMap.put("6001", "已取消支付");
        resultStatusMap.put("6002", "网络连接出错");
        resultStatusMap.put("6004", "支付结果未知");
        uppayResultStatusMap.put("0000", "支付成功");
        uppayResultStatusMap.put("1000", "已取消支付");
        uppayResultStatusMap.put("2000", "支付失败");
    }

    private String resultStatus;
    private String result;
    private String memo;
    private String upPayResultStatus;

    /**
     * A null map leaves all four fields null. A key missing from the map also leaves its own field
     * null, because the lookup returns null.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // The UnionPay status comes from the key uppresultCode, not from resultStatus.
        upPayResultStatus = rawResult.get("uppresultCode");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    public String getUPPayResultStatus() {
        return upPayResultStatus;
    }
}
