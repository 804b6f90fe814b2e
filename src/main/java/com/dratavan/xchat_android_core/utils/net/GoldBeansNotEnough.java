package com.dratavan.xchat_android_core.utils.net;

/**
 * Too few gold beans for the action.
 */
public class GoldBeansNotEnough extends Exception {

    public GoldBeansNotEnough(String message) {
        super(message);
    }
}
