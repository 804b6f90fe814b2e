/*
 * MVP view callbacks for a failed charge or order lookup and for a ready AliPay order.
 */
package com.dratavan.xchat_android_core.pay.view;

import com.dratavan.xchat_android_core.pay.bean.alipay.AliPayResult;
import com.dratavan.xchat_android_library.base.MvpView;

public interface IPaymentView extends MvpView {

    void getChargeOrOrderInfoFail(String message);

    void requestAliPaySuccess(AliPayResult order);
}
