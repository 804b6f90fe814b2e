/*
 * Single-method callback that receives one message to process.
 */
package com.evveza.im.business.message;

import com.evveza.im.business.message.entity.IMMessage;

public interface OnMessageHandle {

    void handle(IMMessage imMessage);
}
