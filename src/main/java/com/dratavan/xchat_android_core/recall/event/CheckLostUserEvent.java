/*
 * Result event built in one of two ways: with data for success, or with an error string, which
 * also sets failed. The field the chosen constructor does not set stays null.
 */
package com.dratavan.xchat_android_core.recall.event;

import com.dratavan.xchat_android_core.recall.bean.CheckLostUserInfo;

import lombok.Getter;

/**
 * 带结果或失败原因的回包事件
 */
@Getter
public class CheckLostUserEvent {
    private CheckLostUserInfo data;
    private boolean failed;
    private String error;

    public CheckLostUserEvent(CheckLostUserInfo data) {
        this.data = data;
    }

    public CheckLostUserEvent(String error) {
        this.failed = true;
        this.error = error;
    }
}
