/*
 * Enforces a daily cap of 10 messages by keeping two SharedPreferences values: the time of the
 * last message and the number of messages sent on that day. The count resets when the local
 * calendar day changes. canSpeak reads the same keys that recordSpeak writes, so recordSpeak
 * should be called once for each message sent.
 */
package com.dratavan.erban.public_chat_hall.limit;

import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;

import java.util.Calendar;

public class SpeakLimitHelper {

    public static void recordSpeak() {
        long lastSayTime = (long) SharedPreferenceUtils.get("last_say_time", -1L);
        int hasRemainCount = (int) SharedPreferenceUtils.get("has_remain_count", 0);
        long nowTime = System.currentTimeMillis();
        int finalCount;
        // The count holds messages sent so far today. A third message on the same day stores 3,
        // and the first message on a new day stores 1.
        if (isSameDay(lastSayTime, nowTime)){
            finalCount = hasRemainCount + 1;
        } else {
            finalCount = 1;
        }
        SharedPreferenceUtils.put("last_say_time", nowTime);
        SharedPreferenceUtils.put("has_remain_count", finalCount);
    }

    public static boolean canSpeak(){
        long lastSayTime = (long) SharedPreferenceUtils.get("last_say_time", -1L);
        long nowTime = System.currentTimeMillis();
        boolean isSameDay = isSameDay(lastSayTime, nowTime);
        if (!isSameDay){
            return true;
        } else {
            int hasRemainCount = (int) SharedPreferenceUtils.get("has_remain_count", 0);
            // Counts 0 through 9 allow speaking, so the 11th attempt on a day is refused.
            return hasRemainCount < 10;
        }
    }

    private static boolean isSameDay(long time, long compareTime){
        boolean isSameDay = false;
        // The default of -1 fails this check, so a user who has never spoken counts as on a new
        // day. Dates are compared in the default time zone.
        if (time > 0 && compareTime > 0){
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTimeInMillis(time);

            Calendar compareCalendar = Calendar.getInstance();
            compareCalendar.setTimeInMillis(compareTime);

            isSameDay = timeCalendar.get(Calendar.YEAR) == compareCalendar.get(Calendar.YEAR)
                    && timeCalendar.get(Calendar.MONTH) == compareCalendar.get(Calendar.MONTH)
                    && timeCalendar.get(Calendar.DAY_OF_MONTH) == compareCalendar.get(Calendar.DAY_OF_MONTH);
        }
        return isSameDay;
    }
}
