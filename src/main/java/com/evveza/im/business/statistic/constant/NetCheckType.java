/*
 * Integer codes naming five kinds of network check, from ping through DNS, TCP and HTTP.
 */
package com.evveza.im.business.statistic.constant;

public class NetCheckType {
    public static final int PING_CHECK = 0;
    public static final int DNS_CHECK = 1;
    public static final int NEW_DNS_CHECK = 2;
    public static final int TCP_CHECK = 3;
    public static final int HTTP_CHECK = 4;
}
