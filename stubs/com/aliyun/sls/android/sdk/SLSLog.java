// Stand-in for Aliyun SLS: the SDK's own logging switch.
package com.aliyun.sls.android.sdk;

public class SLSLog {

    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void disableLog() {
        enabled = false;
    }

    public static boolean isEnableLog() {
        return enabled;
    }
}
