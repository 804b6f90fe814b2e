/*
 * Shows a short toast through ToastUtils with the app context.
 */
package com.dratavan.xchat_android_library.utils;

public class ToastUtil {

    public static void show(String text) {
        ToastUtils.show(text);
    }
}
