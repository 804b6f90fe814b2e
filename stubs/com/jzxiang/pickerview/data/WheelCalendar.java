// Stand-in for the jzxiang TimePickerDialog: a moment split into year, month (1-12), day, hour and minute.
package com.jzxiang.pickerview.data;

import java.util.Calendar;

/**
 * Splits epoch milliseconds into local fields, month 1-12; zero leaves them unset.
 */
public class WheelCalendar {

    public int year, month, day, hour, minute;
    private boolean noSetting;

    public WheelCalendar(long millseconds) {
        initData(millseconds);
    }

    private void initData(long millseconds) {
        if (millseconds == 0) {
            noSetting = true;
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(millseconds);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
    }

    public boolean isNoSetting() {
        return noSetting;
    }
}
