/*
 * Per-message delivery options, defaulting to history and routing on, medium priority and no
 * receive receipt.
 */
package com.evveza.im.business.message.entity;

import com.evveza.im.business.message.constant.MsgPriority;

import java.io.Serializable;

import lombok.Data;

@Data
public class MsgSetting implements Serializable {
    private boolean enableHistory = true;
    private boolean enableRoute = true;
    // 消息优先级
    private MsgPriority msgPriority = MsgPriority.medium;
    // 送达状态回执通知
    private boolean receiptForReceive = false;
}
