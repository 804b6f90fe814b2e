package com.dratavan.xchat_android_core.bean.response.result;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.google.gson.JsonElement;

/**
 * Answer to a registration; only code and message are read.
 */
public class RegisterResult extends ServiceResult<JsonElement> {
}
