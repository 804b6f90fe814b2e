package com.dratavan.xchat_android_core.bills.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.ExpendListInfo;

/**
 * Answer with one page of Expend bills.
 */
public class ExpendResult extends ServiceResult<ExpendListInfo> {
}
