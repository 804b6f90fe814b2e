/*
 * Carries an operation code and a message uuid; setOperation returns this for chaining, while
 * msgUuid has no setter here.
 */
package com.dratavan.xchat_android_core.team.bean;

/**
 * 群界面事件：operation 1、2 为群设置有变动，3 为某条消息（msgUuid）需刷新
 */
public class TeamEvent {
    private int operation;
    private String msgUuid;

    public int getOperation() {
        return operation;
    }

    public TeamEvent setOperation(int operation) {
        this.operation = operation;
        return this;
    }

    public String getMsgUuid() {
        return msgUuid;
    }
}
