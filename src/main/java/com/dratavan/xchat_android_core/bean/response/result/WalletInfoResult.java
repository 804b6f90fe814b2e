package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;

/**
 * Answer with the wallet after a change.
 */
public class WalletInfoResult extends ServiceResult<WalletInfo> {
}
