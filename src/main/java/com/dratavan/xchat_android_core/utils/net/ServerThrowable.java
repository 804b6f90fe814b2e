/*
 * Throwable that carries a server message and its result code; handleThrowableDate builds it, and
 * the one-argument constructor leaves code at 0.
 */
package com.dratavan.xchat_android_core.utils.net;

public class ServerThrowable extends Throwable {

    public int code;

    public int getCode() {
        return code;
    }


    public ServerThrowable(String message) {
        super(message);
    }

    public ServerThrowable(String message, int code) {
        super(message);
        this.code = code;
    }
}
