package com.dratavan.xchat_android_core.module_hall.hall.event;

/**
 * 当前用户所在的厅有变化
 */
public class UserHallUpdateEvent {
}
