/*
 * Payload-free message built with a fixed type pair and no parse or pack overrides.
 */
package com.dratavan.xchat_android_core.im.custom.bean;

/**
 * 私聊里首次显示话题盒子的本地消息，无载荷
 */
public class ChatterBoxInitAttachment extends CustomAttachment {

    public ChatterBoxInitAttachment() {
        super(CUSTOM_MSG_CHATTER_BOX, 443);
    }
}
