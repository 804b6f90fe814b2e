/*
 * Serializable holder for a system message's review status and description plus a route type and
 * value.
 */
package com.dratavan.xchat_android_core.audio.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SysMsgVoiceInfo implements Serializable {

    ///审核状态
    public int status;
    ///审核状态描述
    public String reason;
    ///系统消息路由类型
    public int routerType;
    ///系统消息路由地址
    public String routerValue;
}
