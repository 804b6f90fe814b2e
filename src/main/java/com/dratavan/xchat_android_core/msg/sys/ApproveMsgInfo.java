/*
 * Result of an approval-type system message, given as an integer status.
 */
package com.dratavan.xchat_android_core.msg.sys;

import java.io.Serializable;

import lombok.Data;

/**
 * 审批类系统消息的处理结果
 */
@Data
public class ApproveMsgInfo implements Serializable {
    private int status;
}
