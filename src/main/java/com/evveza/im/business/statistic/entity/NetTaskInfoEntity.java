/*
 * Lombok-generated data holder describing one network task: its id, path, time, error fields and
 * link count.
 */
package com.evveza.im.business.statistic.entity;

import lombok.Data;

@Data
public class NetTaskInfoEntity {
    private int taskId;
    private String path;
    private long time;
    private int errCode;
    private int errType;
    private int channelSelect;
    private int linkCount;
}
