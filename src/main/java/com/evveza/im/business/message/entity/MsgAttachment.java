/*
 * An attachment that can turn itself into a byte array.
 */
package com.evveza.im.business.message.entity;

public interface MsgAttachment extends Attachment {

    // 序列化
    byte[] toSerialization();
}
