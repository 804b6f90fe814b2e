package com.dratavan.xchat_android_core.base;

/**
 * The user cancelled: the chain ends without a message to show.
 */
public class CancelNoToastException extends Exception {
}
