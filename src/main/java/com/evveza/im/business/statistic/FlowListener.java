package com.evveza.im.business.statistic;

/**
 * StatisticServiceImp parses both entries with Integer.valueOf, so they must be decimal integer
 * strings.
 */
public interface FlowListener {

    /**
     * 流量统计
     *
     * @param data data[0] 发送流量
     *             data[1] 接收流量
     */
    void onFlow(String[] data);
}
