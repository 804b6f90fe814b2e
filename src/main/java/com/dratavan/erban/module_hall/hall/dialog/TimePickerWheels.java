/*
 * Drives up to five linked wheels (year, month, day, hour, minute) whose ranges come from a
 * TimeRepository built on the PickerConfig. The constructor binds the wheels, hides the ones the
 * picker type leaves out, and sets them up in order from year down to minute, because each wheel's
 * range depends on the values of the wheels above it. A wheel holds an index, and each getter
 * turns it into a value by adding that wheel's minimum for the current higher values. Changes
 * cascade downward through the wheel listeners, which rebuild the lower wheels and notify the
 * single ChangeListener.
 */
package com.dratavan.erban.module_hall.hall.dialog;

import android.content.Context;
import android.view.View;

import com.jzxiang.pickerview.wheel.WheelView;
import com.dratavan.erban.R;

import java.util.Calendar;

/**
 * @Description: 日历选择器
 */
public class TimePickerWheels {
    Context context;
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    com.jzxiang.pickerview.config.PickerConfig pickerConfig;
    com.jzxiang.pickerview.data.source.TimeRepository dataSource;
    com.jzxiang.pickerview.adapters.NumericWheelAdapter yearAdapter;
    com.jzxiang.pickerview.adapters.NumericWheelAdapter monthAdapter;
    com.jzxiang.pickerview.adapters.NumericWheelAdapter dayAdapter;
    com.jzxiang.pickerview.adapters.NumericWheelAdapter hourAdapter;
    com.jzxiang.pickerview.adapters.NumericWheelAdapter minuteAdapter;
    private ChangeListener changeListener;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Each of these listeners rebuilds the next wheel down and then notifies changeListener;
     * bindWheels stacks them so that one change rebuilds every lower wheel.
     */
    com.jzxiang.pickerview.wheel.OnWheelChangedListener yearListener =
            new com.jzxiang.pickerview.wheel.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldV, int newV) {
                    selectedYear = newV;
                    updateMonthWheel();
                    if (changeListener != null) changeListener.onChange();
                }
            };
    com.jzxiang.pickerview.wheel.OnWheelChangedListener monthListener =
            new com.jzxiang.pickerview.wheel.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldV, int newV) {
                    selectedMonth = newV;
                    updateDayWheel();
                    if (changeListener != null) changeListener.onChange();
                }
            };
    com.jzxiang.pickerview.wheel.OnWheelChangedListener dayListener =
            new com.jzxiang.pickerview.wheel.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldV, int newV) {
                    selectedDay = newV;
                    updateHourWheel();
                    if (changeListener != null) changeListener.onChange();
                }
            };
    com.jzxiang.pickerview.wheel.OnWheelChangedListener hourListener =
            new com.jzxiang.pickerview.wheel.OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldV, int newV) {
                    updateMinuteWheel();
                    if (changeListener != null) changeListener.onChange();
                }
            };

    public TimePickerWheels(View root, com.jzxiang.pickerview.config.PickerConfig config) {
        pickerConfig = config;
        dataSource = new com.jzxiang.pickerview.data.source.TimeRepository(config);
        context = root.getContext();
        init(root);
    }

    public void setOnChangeListener(ChangeListener listener) {
        changeListener = listener;
    }

    public void init(View root) {
        bindWheels(root);
        setupYearWheel();
        setupMonthWheel();
        setupDayWheel();
        setupHourWheel();
        setupMinuteWheel();
    }

    void bindWheels(View root) {
        yearWheel = root.findViewById(R.id.year);
        monthWheel = root.findViewById(R.id.month);
        dayWheel = root.findViewById(R.id.day);
        hourWheel = root.findViewById(R.id.hour);
        minuteWheel = root.findViewById(R.id.minute);

        // A wheel hidden here becomes GONE, which makes its update method return early; its getter
        // still reads its current item plus the minimum.
        switch (pickerConfig.mType) {
            case YEAR_MONTH_DAY:
                com.jzxiang.pickerview.utils.Utils.hideViews(hourWheel, minuteWheel);
                break;
            case YEAR_MONTH:
                com.jzxiang.pickerview.utils.Utils.hideViews(dayWheel, hourWheel, minuteWheel);
                break;
            case MONTH_DAY_HOUR_MIN:
                com.jzxiang.pickerview.utils.Utils.hideViews(yearWheel);
                break;
            case HOURS_MINS:
                com.jzxiang.pickerview.utils.Utils.hideViews(yearWheel, monthWheel, dayWheel);
                break;
            case YEAR:
                com.jzxiang.pickerview.utils.Utils.hideViews(monthWheel, dayWheel, hourWheel, minuteWheel);
                break;
            default:
                break;
        }

        // The year wheel carries all four listeners, so a year change rebuilds month, day, hour
        // and minute and fires changeListener four times. The month wheel carries three and the
        // day wheel two. The minute wheel gets none, so minute changes never trigger onChange.
        yearWheel.addChangingListener(yearListener);
        yearWheel.addChangingListener(monthListener);
        yearWheel.addChangingListener(dayListener);
        yearWheel.addChangingListener(hourListener);

        monthWheel.addChangingListener(monthListener);
        monthWheel.addChangingListener(dayListener);
        monthWheel.addChangingListener(hourListener);

        dayWheel.addChangingListener(dayListener);
        dayWheel.addChangingListener(hourListener);

        hourWheel.addChangingListener(hourListener);
    }

    void setupYearWheel() {
        int minYear = dataSource.getMinYear();
        int maxYear = dataSource.getMaxYear();
        yearAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minYear, maxYear, "%02d", pickerConfig.mYear);
        yearAdapter.setConfig(pickerConfig);
        yearWheel.setViewAdapter(yearAdapter);
        // Items are stored as offsets from the minimum. With minYear 2000 and a default year of
        // 2024 the wheel selects item 24, and getYear adds 2000 back.
        yearWheel.setCurrentItem(dataSource.getDefaultCalendar().year - minYear);
    }

    void setupMonthWheel() {
        // Built after the year wheel so that getYear gives the default year. In each setup the
        // setCurrentItem call runs after the update, so the default value overrides any reset to
        // the first item that the update made.
        updateMonthWheel();
        int yearVal = getYear();
        int minMonth = dataSource.getMinMonth(yearVal);
        monthWheel.setCurrentItem(dataSource.getDefaultCalendar().month - minMonth);
        monthWheel.setCyclic(pickerConfig.cyclic);
    }

    void setupDayWheel() {
        updateDayWheel();
        int yearVal = getYear();
        int monthVal = getMonth();
        int minDay = dataSource.getMinDay(yearVal, monthVal);
        dayWheel.setCurrentItem(dataSource.getDefaultCalendar().day - minDay);
        dayWheel.setCyclic(pickerConfig.cyclic);
    }

    void setupHourWheel() {
        updateHourWheel();
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        int minHour = dataSource.getMinHour(yearVal, monthVal, dayVal);
        hourWheel.setCurrentItem(dataSource.getDefaultCalendar().hour - minHour);
        hourWheel.setCyclic(pickerConfig.cyclic);
    }

    void setupMinuteWheel() {
        updateMinuteWheel();
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        int hourVal = getHour();
        int minMinute = dataSource.getMinMinute(yearVal, monthVal, dayVal, hourVal);
        minuteWheel.setCurrentItem(dataSource.getDefaultCalendar().minute - minMinute);
        minuteWheel.setCyclic(pickerConfig.cyclic);
    }

    void updateMonthWheel() {
        if (monthWheel.getVisibility() == View.GONE) return;
        int yearVal = getYear();
        int minM = dataSource.getMinMonth(yearVal);
        int maxM = dataSource.getMaxMonth(yearVal);
        monthAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minM, maxM, "%02d", pickerConfig.mMonth);
        monthAdapter.setConfig(pickerConfig);
        monthWheel.setViewAdapter(monthAdapter);
        if (dataSource.isMinYear(yearVal)) {
            // When dataSource.isMinYear(yearVal) holds, the month jumps to its first item without
            // animation.
            monthWheel.setCurrentItem(0, false);
        }
    }

    void updateDayWheel() {
        if (dayWheel.getVisibility() == View.GONE) return;
        int yearVal = getYear();
        int monthVal = getMonth();
        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.YEAR, temp.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        temp.set(Calendar.MONTH, monthVal);
        // The day range depends on both year and month, so it is rebuilt on every month or year
        // change.
        int maxD = dataSource.getMaxDay(yearVal, monthVal);
        int minD = dataSource.getMinDay(yearVal, monthVal);
        dayAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minD, maxD, "%02d", pickerConfig.mDay);
        dayAdapter.setConfig(pickerConfig);
        dayWheel.setViewAdapter(dayAdapter);
        // Unlike the resets in the other wheels, this jump to the first item is animated.
        if (dataSource.isMinMonth(yearVal, monthVal)) {
            dayWheel.setCurrentItem(0, true);
        }
        // If the old index lies past the new range, it is pulled to the last day. For example,
        // from day 31 (index 30 with minimum 1) to a month of 30 days, the count is 30 and the
        // index becomes 29, which is day 30.
        int count = dayAdapter.getItemsCount();
        if (dayWheel.getCurrentItem() >= count) {
            dayWheel.setCurrentItem(count - 1, true);
        }
    }

    void updateHourWheel() {
        if (hourWheel.getVisibility() == View.GONE) return;
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        // The hour bounds depend on the full date, and at the repository's minimum day the wheel
        // restarts at its first hour.
        int minH = dataSource.getMinHour(yearVal, monthVal, dayVal);
        int maxH = dataSource.getMaxHour(yearVal, monthVal, dayVal);
        hourAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minH, maxH, "%02d", pickerConfig.mHour);
        hourAdapter.setConfig(pickerConfig);
        hourWheel.setViewAdapter(hourAdapter);
        if (dataSource.isMinDay(yearVal, monthVal, dayVal)) {
            hourWheel.setCurrentItem(0, false);
        }
    }

    void updateMinuteWheel() {
        if (minuteWheel.getVisibility() == View.GONE) return;
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        int hourVal = getHour();
        int minM = dataSource.getMinMinute(yearVal, monthVal, dayVal, hourVal);
        // The minute bounds depend on date and hour, so any higher change rebuilds this adapter.
        int maxM = dataSource.getMaxMinute(yearVal, monthVal, dayVal, hourVal);
        minuteAdapter = new com.jzxiang.pickerview.adapters.NumericWheelAdapter(context, minM, maxM, "%02d", pickerConfig.mMinute);
        minuteAdapter.setConfig(pickerConfig);
        minuteWheel.setViewAdapter(minuteAdapter);
        if (dataSource.isMinHour(yearVal, monthVal, dayVal, hourVal)) {
            minuteWheel.setCurrentItem(0, false);
        }
    }

    /**
     * Each getter recomputes every higher value on each call, so a call to getMinute walks the
     * whole chain from the year again.
     */
    public int getYear() {
        return yearWheel.getCurrentItem() + dataSource.getMinYear();
    }

    public int getMonth() {
        int yearVal = getYear();
        // The month range depends on the year, so the same index can mean different months in
        // different years. Index 0 is always the repository's minimum month for the current year.
        return monthWheel.getCurrentItem() + dataSource.getMinMonth(yearVal);
    }

    public int getDay() {
        int yearVal = getYear();
        int monthVal = getMonth();
        return dayWheel.getCurrentItem() + dataSource.getMinDay(yearVal, monthVal);
    }

    public int getHour() {
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        return hourWheel.getCurrentItem() + dataSource.getMinHour(yearVal, monthVal, dayVal);
    }

    public int getMinute() {
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        int hourVal = getHour();
        return minuteWheel.getCurrentItem() + dataSource.getMinMinute(yearVal, monthVal, dayVal, hourVal);
    }

    /**
     * Carries no values; implementations read the getters to learn the new selection.
     */
    public interface ChangeListener {
        void onChange();
    }
}
