/*
 * Limits reports on each id to one per 24 hours for the signed-in user. Last report times live in
 * the static reportMap, keyed by the id as text, and in SharedPreferences under REPORT_MAP plus
 * current uid plus id. canReport reads only the map, so getReportMap must run first for an earlier
 * session's report to count.
 */
package com.dratavan.xchat_android_core.miniworld.model;

import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class MiniWorldHelper {
    public static final int TYPE_MESSAGE = 1; //消息
    public static final int TYPE_GIFT = 2; //送出礼物
    public static final int TYPE_AUDIO_PARTY_CREATE = 3; //创建语音派对
    public static final int TYPE_AUDIO_PARTY_JOIN = 4; //进入语音派对
    public static final String REPORT_MAP = "mw_rm_";

    public static Map<String, Long> reportMap = new HashMap<>();

    public static void getReportMap(long id) {
        Long time = (Long) SharedPreferenceUtils.get(REPORT_MAP + AuthModel.get().getCurrentUid() + id, 0L);
        if (time != null) {
            reportMap.put(id + "", time);
        }
    }

    public static void setReportMap(long id) {
        long currentTime = System.currentTimeMillis();
        reportMap.put(id + "", currentTime);
        SharedPreferenceUtils.put(REPORT_MAP + AuthModel.get().getCurrentUid() + id, System.currentTimeMillis());
    }

    public static boolean canReport(long id) {
        if (reportMap.containsKey(id + "")) {
            Long time = reportMap.get(id + "");
            if (time != null) {
                long currentTime = System.currentTimeMillis();
                // 24*60*60*1000 is 86,400,000 ms, and the check is strict, so a report exactly one
                // day later is still refused.
                return (currentTime - time) > 24 * 60 * 60 * 1000;
            }
        }
        return true;
    }

    public static void report(long id, int type) {
        if (canReport(id)) {
            setReportMap(id);
            // The time is recorded before the request is sent, and the request's result is never
            // observed.
            MiniWorldModel.getInstance().report(id, type).subscribe();
        }
    }

}
