package com.dratavan.xchat_android_core.module_hall.hall.bean;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import java.util.List;

/**
 * Answer with the list of hall permissions.
 */
public class AuthListResult extends ServiceResult<List<AuthInfo>> {
}
