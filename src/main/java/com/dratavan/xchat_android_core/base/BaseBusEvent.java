/*
 * Generic event that holds one final value of type T, fixed at construction.
 */
package com.dratavan.xchat_android_core.base;

/**
 * EventBus 事件的基类：携带一份数据
 */
public class BaseBusEvent<T> {

    private final T data;

    public BaseBusEvent(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
