/*
 * Result event built either with data for success or with an error string that also sets failed.
 * The field the chosen constructor does not set stays null.
 */
package com.dratavan.xchat_android_core.recall.event;

import com.dratavan.xchat_android_core.recall.bean.GoBackInfo;

import lombok.Getter;

/**
 * 带结果或失败原因的回包事件
 */
@Getter
public class GoBackEvent {
    private GoBackInfo data;
    private boolean failed;
    private String error;

    public GoBackEvent(GoBackInfo data) {
        this.data = data;
    }

    public GoBackEvent(String error) {
        this.failed = true;
        this.error = error;
    }
}
