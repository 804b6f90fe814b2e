/*
 * Reports the device's connectivity and SIM carrier as small int codes. The three connectivity
 * queries share activeNetwork, so a null context, a missing ConnectivityManager or no active
 * network each end as false or NETWORK_NONE. getIspType maps the SIM operator string to one of the
 * carrier constants, and getPhoneModel passes through to PhoneModelUtils.
 */
package com.dratavan.xchat_android_library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state and carrier, as sent along with requests.
 */
public class NetworkUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static final int ISP_UNKNOWN = 0;
    public static final int ISP_CHINA_MOBILE = 1;
    public static final int ISP_CHINA_UNICOM = 2;
    public static final int ISP_CHINA_TELECOM = 3;

    /**
     * Null stands for no network, so callers treat it as unavailable instead of checking the
     * context themselves.
     */
    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * Available means the network can be used; it may still be connecting, which isConnected would
     * report as false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isAvailable();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as mobile or ethernet, reports NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * The carrier from the SIM's operator code (MCC+MNC).
     */
    public static int getIspType(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing TelephonyManager is treated like an absent operator code.
        String operator = manager == null ? null : manager.getSimOperator();
        if (operator == null) {
            return ISP_UNKNOWN;
        }
        // Matches the whole code exactly; any code not listed below falls to ISP_UNKNOWN.
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
                return ISP_CHINA_MOBILE;
            case "46001":
            case "46006":
            case "46009":
                return ISP_CHINA_UNICOM;
            case "46003":
            case "46005":
            case "46011":
                return ISP_CHINA_TELECOM;
            default:
                return ISP_UNKNOWN;
        }
    }

    public static String getPhoneModel() {
        return PhoneModelUtils.getPhoneModel();
    }
}
