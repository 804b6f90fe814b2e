package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.recall.bean.CheckLostUserInfo;

/**
 * Answer to the lost-user (recall) check.
 */
public class CheckLostUserResult extends ServiceResult<CheckLostUserInfo> {
}
