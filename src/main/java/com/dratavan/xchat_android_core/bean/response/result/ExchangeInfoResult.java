package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.withdraw.bean.ExchangerInfo;

/**
 * Answer to an exchange request.
 */
public class ExchangeInfoResult extends ServiceResult<ExchangerInfo> {
}
