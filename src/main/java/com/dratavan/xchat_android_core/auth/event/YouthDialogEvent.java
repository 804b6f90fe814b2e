package com.dratavan.xchat_android_core.auth.event;

/**
 * 青少年模式弹窗处理
 *
 */
public class YouthDialogEvent {
}
