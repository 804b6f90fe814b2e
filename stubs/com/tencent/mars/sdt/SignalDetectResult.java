/*
 * Stand-in for Tencent Mars (com.tencent.mars.sdt.SignalDetectResult): one signal detection
 * report, as parsed from the JSON that SdtLogic.ICallBack receives.
 */
package com.tencent.mars.sdt;

public class SignalDetectResult {

    public ResultDetail[] details;

    public static class ResultDetail {
        public int detectType;
        public int errorCode;
        public int networkType;
        public String detectIP;
        public long connTime;
        public int port;
        public int rtt;
        public String rttStr;
        public int httpStatusCode;
        public int pingCheckCount;
        public String pingLossRate;
        public String dnsDomain;
        public String localDns;
        public String dnsIP1;
        public String dnsIP2;
    }
}
