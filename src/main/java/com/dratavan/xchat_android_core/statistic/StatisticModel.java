/*
 * Forwards each analytics call to the Baidu StatService SDK and, except for onPageStart and
 * onPageEnd, also to the Umeng MobclickAgent SDK. Timed events become Baidu event start and end,
 * and Umeng page start and end named by the event id.
 */
package com.dratavan.xchat_android_core.statistic;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 *  统计分析stats
 */
public class StatisticModel {

    void onEventEnd(Context mContext, String eventId, String label, Map<String, String> map) {
        if (map == null) {
            StatService.onEventEnd(mContext, eventId, label);
            MobclickAgent.onPageEnd(eventId);
        } else {
            StatService.onEventEnd(mContext, eventId, label, map);
            MobclickAgent.onPageEnd(eventId);
        }
    }

    void onEventStart(Context mContext, String eventId, String label) {
        StatService.onEventStart(mContext, eventId, label);
        MobclickAgent.onPageStart(eventId);
    }

    void onEvent(Context mContext, String eventId, String label, Map<String, String> map) {
        if (map != null) {
            // With a map, Baidu gets the event with a count of 1 and the map while Umeng gets the
            // map but not the label; without one both get the label.
            StatService.onEvent(mContext, eventId, label, 1, map);
            MobclickAgent.onEvent(mContext, eventId, map);
        } else {
            StatService.onEvent(mContext, eventId, label);
            MobclickAgent.onEvent(mContext, eventId, label);
        }
    }

    void onResume(Context mContext) {
        StatService.onResume(mContext);
        MobclickAgent.onResume(mContext);
    }

    void onPause(Context mContext) {
        StatService.onPause(mContext);
        MobclickAgent.onPause(mContext);
    }

    void onPageStart(Context context, String name) {
        StatService.onPageStart(context, name);
    }

    void onPageEnd(Context context, String name) {
        StatService.onPageEnd(context, name);
    }

}
