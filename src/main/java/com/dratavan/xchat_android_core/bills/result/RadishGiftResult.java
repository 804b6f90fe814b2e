package com.dratavan.xchat_android_core.bills.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.RadishGiftListInfo;

/**
 * Answer with one page of RadishGift bills.
 */
public class RadishGiftResult extends ServiceResult<RadishGiftListInfo> {
}
