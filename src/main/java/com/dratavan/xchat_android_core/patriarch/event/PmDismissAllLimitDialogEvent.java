package com.dratavan.xchat_android_core.patriarch.event;

/**
 * 关闭所有受限提示框
 */
public class PmDismissAllLimitDialogEvent {
}
