/*
 * Builds an attachment object from its serialized byte form.
 */
package com.evveza.im.business.message.entity;

public interface MsgAttachmentParser {

    MsgAttachment parse(final byte[] data);
}
