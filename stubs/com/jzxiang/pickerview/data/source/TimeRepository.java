// Stand-in for the jzxiang TimePickerDialog: the range of each wheel given the values chosen on the wheels above.
package com.jzxiang.pickerview.data.source;

import com.jzxiang.pickerview.config.PickerConfig;
import com.jzxiang.pickerview.data.WheelCalendar;

import java.util.Calendar;

/**
 * Bounds each wheel by the picker's min and max calendars, narrowing a wheel only while all wheels
 * above sit on that bound. Unset bounds give full ranges, with years from 1970 to ten years ahead.
 * With max 2030-06-15, year 2030 allows months 1-6 and June days up to 15. The lowest minute is
 * one past the minimum's.
 */
public class TimeRepository {

    private static final int MAX_YEARS_AHEAD = 10;

    private final PickerConfig mPickerConfig;
    private final WheelCalendar mCalendarMin;
    private final WheelCalendar mCalendarMax;
    private final boolean mIsMinNoRange;
    private final boolean mIsMaxNoRange;

    public TimeRepository(PickerConfig pickerConfig) {
        mPickerConfig = pickerConfig;
        mCalendarMin = pickerConfig.mMinCalendar;
        mCalendarMax = pickerConfig.mMaxCalendar;
        mIsMinNoRange = mCalendarMin.isNoSetting();
        mIsMaxNoRange = mCalendarMax.isNoSetting();
    }

    public int getMinYear() {
        return mIsMinNoRange ? 1970 : mCalendarMin.year;
    }

    public int getMaxYear() {
        return mIsMaxNoRange ? Calendar.getInstance().get(Calendar.YEAR) + MAX_YEARS_AHEAD : mCalendarMax.year;
    }

    public int getMinMonth(int year) {
        return !mIsMinNoRange && isMinYear(year) ? mCalendarMin.month : 1;
    }

    public int getMaxMonth(int year) {
        return !mIsMaxNoRange && year == mCalendarMax.year ? mCalendarMax.month : 12;
    }

    public int getMinDay(int year, int month) {
        return !mIsMinNoRange && isMinMonth(year, month) ? mCalendarMin.day : 1;
    }

    public int getMaxDay(int year, int month) {
        if (!mIsMaxNoRange && year == mCalendarMax.year && month == mCalendarMax.month) {
            return mCalendarMax.day;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getMinHour(int year, int month, int day) {
        return !mIsMinNoRange && isMinDay(year, month, day) ? mCalendarMin.hour : 0;
    }

    public int getMaxHour(int year, int month, int day) {
        return !mIsMaxNoRange && year == mCalendarMax.year && month == mCalendarMax.month && day == mCalendarMax.day
                ? mCalendarMax.hour : 23;
    }

    public int getMinMinute(int year, int month, int day, int hour) {
        return !mIsMinNoRange && isMinHour(year, month, day, hour) ? mCalendarMin.minute + 1 : 0;
    }

    public int getMaxMinute(int year, int month, int day, int hour) {
        return !mIsMaxNoRange && year == mCalendarMax.year && month == mCalendarMax.month && day == mCalendarMax.day
                && hour == mCalendarMax.hour ? mCalendarMax.minute : 59;
    }

    public boolean isMinYear(int year) {
        return mCalendarMin.year == year;
    }

    public boolean isMinMonth(int year, int month) {
        return isMinYear(year) && mCalendarMin.month == month;
    }

    public boolean isMinDay(int year, int month, int day) {
        return isMinMonth(year, month) && mCalendarMin.day == day;
    }

    public boolean isMinHour(int year, int month, int day, int hour) {
        return isMinDay(year, month, day) && mCalendarMin.hour == hour;
    }

    public WheelCalendar getDefaultCalendar() {
        return mPickerConfig.mCurrentCalendar;
    }
}
