/*
 * Lists connection states, each with an int code read through getValue. CONNECTED (6) is declared
 * before SERVER_DOWN (5), so ordinal() order does not follow getValue() order.
 */
package com.evveza.im.business.status.constant;

/**
 * 连接状态定义
 */
public enum ConnectStatus {
    /**
     * 未知
     */
    NETWORK_UNKNOWN(-1),
    /**
     * 网络不可用
     */
    NETWORK_UNAVAILABLE(0),
    /**
     * 网关连不上
     */
    GATEWAY_FAILED(1),
    /**
     * 服务器连不上
     */
    SERVER_FAILED(2),
    /**
     * 连接中
     */
    CONNECTTING(3),
    /**
     * TCP已经连上
     */
    TCP_CONNECTED(4),
    /**
     * 已连接
     */
    CONNECTED(6),
    /**
     * 服务器不可用
     */
    SERVER_DOWN(5),
    ;

    private int value;

    ConnectStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
