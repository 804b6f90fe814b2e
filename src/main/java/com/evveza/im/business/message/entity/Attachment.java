package com.evveza.im.business.message.entity;

/**
 * 消息附件
 */
public interface Attachment {


}
