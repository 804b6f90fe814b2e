/*
 * A checked error carrying the server's message when an item is off the shelves.
 */
package com.dratavan.xchat_android_core.decoration.headwear.throwable;

/**
 * 装扮已下架，不能购买或赠送
 */
public class HeadwearPulledOffShelvesException extends Exception {

    public HeadwearPulledOffShelvesException(String message) {
        super(message);
    }
}
