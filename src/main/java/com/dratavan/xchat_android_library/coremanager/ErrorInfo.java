/*
 * Plain mutable holder that pairs an error message with the throwable behind it.
 */
package com.dratavan.xchat_android_library.coremanager;

public class ErrorInfo {

    public String message;

    public Throwable throwable;
}
