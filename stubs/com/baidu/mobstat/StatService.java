/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat), whose SDK reports to Baidu's servers:
 * only the calls StatisticModel makes; it records nothing and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.Map;

public class StatService {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, String label, int count, Map<String, String> attributes) {
    }

    public static void onEventStart(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label) {
    }

    public static void onEventEnd(Context context, String eventId, String label, Map<String, String> attributes) {
    }
}
