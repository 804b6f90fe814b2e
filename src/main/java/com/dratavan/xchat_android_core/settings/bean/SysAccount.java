package com.dratavan.xchat_android_core.settings.bean;

import java.io.Serializable;

import lombok.Data;

/**
 * Serializable, so an instance can be stored or passed as a whole.
 */
@Data
public class SysAccount implements Serializable {

    /**
     * secretaryUid : string
     * systemMessageUid : string
     * helperUid : string
     * whoLikeMeUid : string
     */

    private String secretaryUid;//秘书的uid
    /**
     * setSysMsgNotify mutes or unmutes both this uid and secretaryUid. setSysAccount caches only
     * when this one is set.
     */
    private String systemMessageUid;//系统消息的uid
    private String helperUid;//小助手的uid
    private String whoLikeMeUid;//喜欢我的uid
}
