package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;

/**
 * Answer with a page of fans.
 */
public class FansListResult extends ServiceResult<FansListInfo> {
}
