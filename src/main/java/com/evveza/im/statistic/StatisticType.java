/*
 * Enumerates the kinds of data the connection layer reports, each with a fixed integer code that
 * getValue returns.
 */
package com.evveza.im.statistic;

/**
 * 连接层上报给业务层的数据类型
 */
public enum StatisticType {
    connectStatus(1),   // "status,longLinkStatus"
    netFlow(2),         // "send,recv"
    netTask(3),         // TaskProfile JSON
    signal(4);          // SignalDetectResult JSON

    private final int value;

    StatisticType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
