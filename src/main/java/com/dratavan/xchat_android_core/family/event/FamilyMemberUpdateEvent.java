package com.dratavan.xchat_android_core.family.event;

/**
 * 家族成员有变动
 */
public class FamilyMemberUpdateEvent {
}
