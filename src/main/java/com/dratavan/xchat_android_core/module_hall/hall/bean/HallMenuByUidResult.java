package com.dratavan.xchat_android_core.module_hall.hall.bean;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import java.util.List;

/**
 * Answer with the hall menu of a user.
 */
public class HallMenuByUidResult extends ServiceResult<List<OptionInfo>> {
}
