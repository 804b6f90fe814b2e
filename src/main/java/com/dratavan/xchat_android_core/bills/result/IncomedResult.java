package com.dratavan.xchat_android_core.bills.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;

/**
 * Answer with one page of Income bills.
 */
public class IncomedResult extends ServiceResult<IncomeListInfo> {
}
