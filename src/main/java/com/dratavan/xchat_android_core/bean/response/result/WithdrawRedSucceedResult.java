package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.redPacket.bean.WithdrawRedSucceedInfo;

/**
 * Answer to a red packet withdrawal.
 */
public class WithdrawRedSucceedResult extends ServiceResult<WithdrawRedSucceedInfo> {
}
