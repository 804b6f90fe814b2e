/*
 * Fixed-type attachment with no payload fields of its own. Both header values are set in the
 * no-argument constructor.
 */
package com.dratavan.xchat_android_core.community.attachment;

import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;

/**
 * 动态未读数变化的通知（52/521），收到后重新拉取未读数
 */
public class UnReadCountAttachment extends CustomAttachment {

    public UnReadCountAttachment() {
        super(CUSTOM_MSG_HEADER_TYPE_WORLD_DYNAMIC, CUSTOM_DYNAMTC_UNREADCOUNT);
    }
}
