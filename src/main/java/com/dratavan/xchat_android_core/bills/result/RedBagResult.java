package com.dratavan.xchat_android_core.bills.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.RedBagListInfo;

/**
 * Answer with one page of RedBag bills.
 */
public class RedBagResult extends ServiceResult<RedBagListInfo> {
}
