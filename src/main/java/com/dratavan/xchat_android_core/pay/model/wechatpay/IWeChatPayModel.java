/*
 * Contract for applying for a WeChat charge order, returning the app parameters wrapped in the
 * server's result.
 */
package com.dratavan.xchat_android_core.pay.model.wechatpay;

import android.app.Activity;

import com.dratavan.xchat_android_core.base.IModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.wechatpay.WeChatAppParam;

import io.reactivex.Single;

public interface IWeChatPayModel extends IModel {

    Single<ServiceResult<WeChatAppParam>> requestWeChatPay(Activity context, String chargeProdId);
}
