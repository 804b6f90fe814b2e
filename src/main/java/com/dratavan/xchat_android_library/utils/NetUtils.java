/*
 * Thin wrappers: the IP address comes from NetworkUtil, and the network type is a NetworkUtils
 * code mapped to fixed strings.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;

public class NetUtils {

    public static String getIpAddress(Context context) {
        return NetworkUtil.getIpAddress(context);
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getNetworkType(Context context) {
        switch (NetworkUtils.getNetworkType(context)) {
            case NetworkUtils.NETWORK_WIFI:
                return "wifi";
            case NetworkUtils.NETWORK_MOBILE:
                return "mobile";
            // Any other code, including unknown ones, reports "none".
            default:
                return "none";
        }
    }
}
