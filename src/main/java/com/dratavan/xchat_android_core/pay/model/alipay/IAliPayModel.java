/*
 * Contract for the Alipay charge model: one call obtains an order and pays it, and the other
 * queries a union payment's result by charge record id.
 */
package com.dratavan.xchat_android_core.pay.model.alipay;

import android.app.Activity;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.Single;

import java.util.Map;

public interface IAliPayModel extends IModel {

    /**
     * 获取支付宝充值并且充值
     */
    Single<Map<String, String>> requestAliPay(Activity activity, String chargeProdId);

    /**
     * 获取联合支付结果
     */
    Single<ServiceResult<String>> getUmsPayResult(String chargeRecordId);
}
