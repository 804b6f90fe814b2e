/*
 * System-message attachment under the world-dynamic header. The caller supplies only the sub-type,
 * and parsing and packing come from SysMsgAttachment.
 */
package com.dratavan.xchat_android_core.community.attachment;

import com.dratavan.xchat_android_core.im.custom.bean.SysMsgAttachment;

/**
 * 动态的系统通知（first 52：审核通过 523 等），载荷与系统消息相同
 */
public class DynamicSysAttachment extends SysMsgAttachment {

    public DynamicSysAttachment(int second) {
        super(CUSTOM_MSG_HEADER_TYPE_WORLD_DYNAMIC, second);
    }
}
