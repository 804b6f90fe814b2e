/*
 * Holds two result codes as static ints: 0 for success and -1 for failure.
 */
package com.dratavan.xchat_android_core.auth.exception;

public class WuJieCode {

    //成功0 失败-1
    public static int successed = 0;
    public static int failed = -1;

}
