package com.dratavan.xchat_android_core.module_hall.income.event;

/**
 * 帮会成员有变动，需重新加载
 */
public class UpdateMemberListEvent {
}
