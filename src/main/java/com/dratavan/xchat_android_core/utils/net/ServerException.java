/*
 * Checked exception that pairs a server failure message with its result code.
 */
package com.dratavan.xchat_android_core.utils.net;

public class ServerException extends Exception {
    public int code;

    public ServerException(String msg, int code) {
        super(msg);
        this.code = code;
    }
}
