package com.dratavan.xchat_android_core.radish;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.bills.bean.RadishRecordListInfo;

/**
 * 萝卜收支记录的整个回包（code、message、data）
 */
public class RadishRecordResult extends ServiceResult<RadishRecordListInfo> {
}
