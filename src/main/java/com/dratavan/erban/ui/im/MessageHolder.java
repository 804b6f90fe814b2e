/*
 * Wraps one IM message and hands it back unchanged through getMessage.
 */
package com.dratavan.erban.ui.im;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageHolder {
    IMMessage message;

    public MessageHolder(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
