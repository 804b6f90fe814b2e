/*
 * Event holding the fresh family object; subscribers should check it for null before reading it.
 */
package com.dratavan.xchat_android_core.family.event;

import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

/**
 * 当前用户的家族缓存已更新；familyInfo 为 null 表示不在家族中
 */
public class FamilyUpdateEvent {
    private FamilyInfo familyInfo;

    public FamilyUpdateEvent(FamilyInfo familyInfo) {
        this.familyInfo = familyInfo;
    }

    public FamilyInfo getFamilyInfo() {
        return familyInfo;
    }
}
