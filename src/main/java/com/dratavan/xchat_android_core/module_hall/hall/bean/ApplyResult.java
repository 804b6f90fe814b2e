/*
 * Carries the code and message returned for an apply request; two codes mark an expired or already
 * handled message.
 */
package com.dratavan.xchat_android_core.module_hall.hall.bean;

import lombok.Data;

@Data
public class ApplyResult {

    public static final int CODE_MSG_OUT_OF_DATE = 90121;   // 消息过期
    public static final int CODE_MSG_HAS_HANDLE = 90122;    // 消息已处理
    private int code;
    private String msg;

}
