package com.dratavan.xchat_android_core.bean;

import java.io.Serializable;

/**
 * The envelope of a pushed message: first is the message type, second the sub-type, data the
 * payload (a JSON object when parsed without a type argument).
 */
public class BaseProtocol<T> implements Serializable {
    private int first;
    private int second;
    private T data;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
