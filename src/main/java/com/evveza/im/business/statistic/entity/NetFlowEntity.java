/*
 * Lombok-generated data holder for two long flow counters, both starting at zero.
 */
package com.evveza.im.business.statistic.entity;

import lombok.Data;

@Data
public class NetFlowEntity {
    private long receviceFlow = 0L;
    private long sendFlow = 0L;
}
