package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.ChargeBean;
import java.util.List;

/**
 * Answer with the recharge products.
 */
public class ChargeListResult extends ServiceResult<List<ChargeBean>> {
}
