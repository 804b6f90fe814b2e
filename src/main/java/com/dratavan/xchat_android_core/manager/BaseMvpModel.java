package com.dratavan.xchat_android_core.manager;

import com.dratavan.xchat_android_core.base.BaseModel;

/**
 * 带请求结果处理（execute、getSingleFunction 等）的模型基类
 */
public abstract class BaseMvpModel extends BaseModel {
}
