package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

/**
 * Answer with a yes/no.
 */
public class BooleanResult extends ServiceResult<Boolean> {
}
