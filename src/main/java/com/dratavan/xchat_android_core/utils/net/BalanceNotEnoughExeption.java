package com.dratavan.xchat_android_core.utils.net;

/**
 * The server's answer for a balance (gold) too low for the purchase (code 2103).
 */
public class BalanceNotEnoughExeption extends Exception {

    public BalanceNotEnoughExeption(String message) {
        super(message);
    }
}
