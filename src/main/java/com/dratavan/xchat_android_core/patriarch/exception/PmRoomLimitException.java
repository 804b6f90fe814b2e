package com.dratavan.xchat_android_core.patriarch.exception;

/**
 * Entering the room is limited by patriarch mode (code 30000).
 */
public class PmRoomLimitException extends Exception {

    public PmRoomLimitException(String message) {
        super(message);
    }
}
