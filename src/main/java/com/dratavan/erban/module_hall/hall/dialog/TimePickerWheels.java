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
    com.jzxiang.pickerview.b.b pickerConfig;
    com.jzxiang.pickerview.data.a.a dataSource;
    com.jzxiang.pickerview.a.c yearAdapter;
    com.jzxiang.pickerview.a.c monthAdapter;
    com.jzxiang.pickerview.a.c dayAdapter;
    com.jzxiang.pickerview.a.c hourAdapter;
    com.jzxiang.pickerview.a.c minuteAdapter;
    private ChangeListener changeListener;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    /**
     * Each listener stores the new item, rebuilds the range of the next wheel down, then notifies.
     */
    com.jzxiang.pickerview.wheel.b yearListener =
            new com.jzxiang.pickerview.wheel.b() {
                @Override
                public void onChanged(WheelView wheel, int oldV, int newV) {
                    selectedYear = newV;
                    updateMonthWheel();
                    if (changeListener != null) changeListener.onChange();
                }
            };
    com.jzxiang.pickerview.wheel.b monthListener =
            new com.jzxiang.pickerview.wheel.b() {
                @Override
                public void onChanged(WheelView wheel, int oldV, int newV) {
                    selectedMonth = newV;
                    updateDayWheel();
                    if (changeListener != null) changeListener.onChange();
                }
            };
    com.jzxiang.pickerview.wheel.b dayListener =
            new com.jzxiang.pickerview.wheel.b() {
                @Override
                public void onChanged(WheelView wheel, int oldV, int newV) {
                    selectedDay = newV;
                    updateHourWheel();
                    if (changeListener != null) changeListener.onChange();
                }
            };
    com.jzxiang.pickerview.wheel.b hourListener =
            new com.jzxiang.pickerview.wheel.b() {
                @Override
                public void onChanged(WheelView wheel, int oldV, int newV) {
                    // The hour is not stored; getHour always reads it back from the wheel.
                    updateMinuteWheel();
                    if (changeListener != null) changeListener.onChange();
                }
            };

    /**
     * Wheels are set up from year down to minute, because each range and index depends on the
     * wheels above it.
     */
    public TimePickerWheels(View root, com.jzxiang.pickerview.b.b config) {
        pickerConfig = config;
        dataSource = new com.jzxiang.pickerview.data.a.a(config);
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

        // Wheels hidden for the chosen type are skipped by the update methods. The default case
        // keeps all five wheels.
        switch (pickerConfig.a_4) {
            case YEAR_MONTH_DAY:
                com.jzxiang.pickerview.d.a.a(hourWheel, minuteWheel);
                break;
            case YEAR_MONTH:
                com.jzxiang.pickerview.d.a.a(dayWheel, hourWheel, minuteWheel);
                break;
            case MONTH_DAY_HOUR_MIN:
                com.jzxiang.pickerview.d.a.a(yearWheel);
                break;
            case HOURS_MINS:
                com.jzxiang.pickerview.d.a.a(yearWheel, monthWheel, dayWheel);
                break;
            case YEAR:
                com.jzxiang.pickerview.d.a.a(monthWheel, dayWheel, hourWheel, minuteWheel);
                break;
            default:
                break;
        }

        // Each wheel also carries the listeners of every wheel below it. A year change therefore
        // rebuilds the month, day, hour and minute ranges. The minute wheel has no listener and
        // never notifies.
        yearWheel.a(yearListener);
        yearWheel.a(monthListener);
        yearWheel.a(dayListener);
        yearWheel.a(hourListener);

        monthWheel.a(monthListener);
        monthWheel.a(dayListener);
        monthWheel.a(hourListener);

        dayWheel.a(dayListener);
        dayWheel.a(hourListener);

        hourWheel.a(hourListener);
    }

    void setupYearWheel() {
        int minYear = dataSource.a();
        int maxYear = dataSource.b();
        yearAdapter = new com.jzxiang.pickerview.a.c(context, minYear, maxYear, "%02d", pickerConfig.k);
        yearAdapter.a(pickerConfig);
        yearWheel.setViewAdapter(yearAdapter);
        // The current item is an offset from the minimum. With a minimum of 2015, year 2020 is
        // item 5.
        yearWheel.setCurrentItem(dataSource.c().a - minYear);
    }

    void setupMonthWheel() {
        // The adapter must exist before setCurrentItem, since the index is relative to the new
        // range.
        updateMonthWheel();
        int yearVal = getYear();
        int minMonth = dataSource.a(yearVal);
        monthWheel.setCurrentItem(dataSource.c().b - minMonth);
        // One cyclic flag covers month, day, hour and minute; the year wheel is never made cyclic.
        monthWheel.setCyclic(pickerConfig.j);
    }

    void setupDayWheel() {
        updateDayWheel();
        int yearVal = getYear();
        int monthVal = getMonth();
        int minDay = dataSource.a(yearVal, monthVal);
        dayWheel.setCurrentItem(dataSource.c().c - minDay);
        dayWheel.setCyclic(pickerConfig.j);
    }

    void setupHourWheel() {
        updateHourWheel();
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        int minHour = dataSource.a(yearVal, monthVal, dayVal);
        hourWheel.setCurrentItem(dataSource.c().d - minHour);
        hourWheel.setCyclic(pickerConfig.j);
    }

    void setupMinuteWheel() {
        updateMinuteWheel();
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        int hourVal = getHour();
        int minMinute = dataSource.a(yearVal, monthVal, dayVal, hourVal);
        minuteWheel.setCurrentItem(dataSource.c().e - minMinute);
        minuteWheel.setCyclic(pickerConfig.j);
    }

    void updateMonthWheel() {
        // A hidden wheel keeps no adapter, but getMonth still adds its current item to the range
        // minimum.
        if (monthWheel.getVisibility() == View.GONE) return;
        int yearVal = getYear();
        int minM = dataSource.a(yearVal);
        int maxM = dataSource.b(yearVal);
        monthAdapter = new com.jzxiang.pickerview.a.c(context, minM, maxM, "%02d", pickerConfig.l);
        monthAdapter.a(pickerConfig);
        monthWheel.setViewAdapter(monthAdapter);
        if (dataSource.c(yearVal)) {
            // When dataSource.c(yearVal) holds, the month jumps to its first item without
            // animation.
            monthWheel.a(0, false);
        }
    }

    void updateDayWheel() {
        if (dayWheel.getVisibility() == View.GONE) return;
        int yearVal = getYear();
        int monthVal = getMonth();
        Calendar temp = Calendar.getInstance();
        temp.set(Calendar.YEAR, temp.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        temp.set(Calendar.MONTH, monthVal);
        int maxD = dataSource.b(yearVal, monthVal);
        int minD = dataSource.a(yearVal, monthVal);
        dayAdapter = new com.jzxiang.pickerview.a.c(context, minD, maxD, "%02d", pickerConfig.m);
        dayAdapter.a(pickerConfig);
        dayWheel.setViewAdapter(dayAdapter);
        if (dataSource.c(yearVal, monthVal)) {
            dayWheel.a(0, true);
        }
        // This clamps the day when the new month is shorter. Index 30 (day 31) moving to a 30-day
        // month becomes index 29.
        int count = dayAdapter.d();
        if (dayWheel.getCurrentItem() >= count) {
            dayWheel.a(count - 1, true);
        }
    }

    void updateHourWheel() {
        if (hourWheel.getVisibility() == View.GONE) return;
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        int minH = dataSource.a(yearVal, monthVal, dayVal);
        int maxH = dataSource.b(yearVal, monthVal, dayVal);
        hourAdapter = new com.jzxiang.pickerview.a.c(context, minH, maxH, "%02d", pickerConfig.n);
        hourAdapter.a(pickerConfig);
        hourWheel.setViewAdapter(hourAdapter);
        if (dataSource.c(yearVal, monthVal, dayVal)) {
            hourWheel.a(0, false);
        }
    }

    void updateMinuteWheel() {
        if (minuteWheel.getVisibility() == View.GONE) return;
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        int hourVal = getHour();
        int minM = dataSource.a(yearVal, monthVal, dayVal, hourVal);
        int maxM = dataSource.b(yearVal, monthVal, dayVal, hourVal);
        minuteAdapter = new com.jzxiang.pickerview.a.c(context, minM, maxM, "%02d", pickerConfig.o);
        minuteAdapter.a(pickerConfig);
        minuteWheel.setViewAdapter(minuteAdapter);
        if (dataSource.c(yearVal, monthVal, dayVal, hourVal)) {
            minuteWheel.a(0, false);
        }
    }

    /**
     * Every getter returns the item plus the range minimum. Lower getters recompute all wheels
     * above them, so getMinute reads year, month, day and hour again.
     */
    public int getYear() {
        return yearWheel.getCurrentItem() + dataSource.a();
    }

    /**
     * The result is 1-based; callers subtract 1 for Calendar.MONTH.
     */
    public int getMonth() {
        int yearVal = getYear();
        return monthWheel.getCurrentItem() + dataSource.a(yearVal);
    }

    public int getDay() {
        int yearVal = getYear();
        int monthVal = getMonth();
        return dayWheel.getCurrentItem() + dataSource.a(yearVal, monthVal);
    }

    public int getHour() {
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        return hourWheel.getCurrentItem() + dataSource.a(yearVal, monthVal, dayVal);
    }

    public int getMinute() {
        int yearVal = getYear();
        int monthVal = getMonth();
        int dayVal = getDay();
        int hourVal = getHour();
        return minuteWheel.getCurrentItem() + dataSource.a(yearVal, monthVal, dayVal, hourVal);
    }

    public interface ChangeListener {
        void onChange();
    }
}
