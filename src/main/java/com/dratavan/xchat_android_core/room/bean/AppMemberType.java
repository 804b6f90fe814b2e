/*
 * Numeric role codes for room members. typeOfValue scans every constant and returns the first
 * whose code matches. For example, typeOfValue(3) gives MANGER, and an unmatched code such as 9
 * gives UNKNOWN.
 */
package com.dratavan.xchat_android_core.room.bean;

/**
 * 各角色
 */
@SuppressWarnings("unused")
public enum AppMemberType {
    /**
     * 未知角色
     */
    UNKNOWN,

    /**
     * 超级管理员
     */
    SUPER_ADMIN(1),

    /**
     * 房主
     */
    OWNER(2),

    /**
     * 管理员
     */
    MANGER(3),

    /**
     * 房间皇上
     */
    EMPEROR(4),

    /**
     * 房间普通用户
     */
    NORMAL(5),

    /**
     * 机器人
     */
    ROBOT(15);


    private int value;

    AppMemberType(int value) {
        this.value = value;
    }

    /**
     * UNKNOWN uses this constructor, so its value is 0, and typeOfValue(0) returns it.
     */
    AppMemberType() {
    }

    public int getValue() {
        return value;
    }

    public static AppMemberType typeOfValue(int value) {
        for (AppMemberType type : AppMemberType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
