/*
 * Contract for card-based payment: apply for a charge order, pay it with a chosen card record and
 * payment password, then query the order's result.
 */
package com.dratavan.xchat_android_core.pay.model.unionpay;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.unionpay.UnionPayOrder;

import io.reactivex.Single;

public interface IUnionPayModel extends IModel {

    Single<UnionPayOrder> requestUnionPay(String chargeProdId);

    Single<String> unionPay(String orderNo, String id, String pwd);

    Single<ServiceResult<String>> unionPayResult(String orderNo);
}
