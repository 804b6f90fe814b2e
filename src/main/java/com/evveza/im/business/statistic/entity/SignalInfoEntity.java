/*
 * Lombok-generated data holder for the result of one network detection. detectType can be matched
 * against the NetCheckType codes.
 */
package com.evveza.im.business.statistic.entity;

import lombok.Data;

@Data
public class SignalInfoEntity {
    private int detectType;
    private int errorCode;
    private int networkType;
    private String detectIP;
    private long connTime;
    private int port;
    /**
     * rtt keeps the round-trip time as an int, while rttStr keeps a string form of it.
     */
    private int rtt;
    private String rttStr;
    private int httpStatusCode;
    private int pingCheckCount;
    private String pingLossRate;
    private String dnsDomain;
    /**
     * Fields from here down hold DNS details for the detection: the domain queried, the local
     * resolver and up to two resolved addresses.
     */
    private String localDns;
    private String dnsIP1;
    private String dnsIP2;
}
