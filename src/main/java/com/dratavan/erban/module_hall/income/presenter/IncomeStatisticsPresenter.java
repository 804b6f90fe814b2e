/*
 * Holds the selected date range for an income statistics screen and formats coin amounts for
 * display. initWeekRange sets both millisecond fields to now and fills the two string dates with
 * this week's Monday and Sunday. The setters let callers replace strings and milliseconds
 * independently, so this class does not keep the two pairs in sync. formatGoldCoin turns a coin
 * count into text whose unit suffix is drawn at half size.
 */
package com.dratavan.erban.module_hall.income.presenter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.income.view.IncomeView;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;

public class IncomeStatisticsPresenter extends BaseMvpPresenter<IncomeView> {

    /**
     * Range bounds in epoch milliseconds; initWeekRange sets both to the same instant, not to the
     * week bounds.
     */
    private long startTimeMillis, endTimeMillis;
    /**
     * yyyy-MM-dd strings, which can drift from the millisecond fields once a setter is used.
     */
    private String startDate, endDate;

    public void initWeekRange() {
        long currentTimeMillis = System.currentTimeMillis();
        startTimeMillis = currentTimeMillis;
        endTimeMillis = currentTimeMillis;
        Calendar calendar = Calendar.getInstance();
        //星期1星期2 ...... 星期六星期天
        calendar.setTimeInMillis(endTimeMillis);
        // Calendar numbers days from SUNDAY = 1 through SATURDAY = 7, so MONDAY is 2.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        long weekStartMillis;
        // Sunday (1) steps back 7 - 1 = 6 days, to the Monday that began the week ending today.
        if (week == Calendar.SUNDAY) {
            weekStartMillis = calendar.getTimeInMillis() - (7 - week) * 1000L * 60 * 60 * 24;
        } else {
            // Other days step back week - 2 days: Wednesday (4) goes back 2 days and Monday (2)
            // goes back 0. The time of day is kept, and only the date part is formatted.
            weekStartMillis = calendar.getTimeInMillis() - (week - 2) * 1000L * 60 * 60 * 24;
        }
        // Six days after Monday is that week's Sunday.
        long weekEndMillis = weekStartMillis + 1000L * 60 * 60 * 24 * 6;
        // 本周一到本周日的日期
        startDate = TimeFormatUtils.formatTime(weekStartMillis, "yyyy-MM-dd");
        endDate = TimeFormatUtils.formatTime(weekEndMillis, "yyyy-MM-dd");
    }

    public SpannableString formatGoldCoin(long coin) {
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.5f);
        SpannableString spannableString;
        // Only amounts strictly above 10000 switch to the ten-thousand unit; exactly 10000 is
        // shown as a plain count.
        if (coin > 10000) {
            // Dividing by 10000 always terminates, so the unscaled divide cannot throw. Rounding
            // DOWN truncates: 123456 gives 12.3456, then 12.34, then the three-character unit is
            // appended.
            String allIncome = BigDecimal.valueOf(coin).divide(BigDecimal.valueOf(10000)).setScale(2, RoundingMode.DOWN).toString() + "万金币";
            spannableString = new SpannableString(allIncome);
            // The half-size span covers the last three characters, the unit suffix appended above.
            spannableString.setSpan(sizeSpan, allIncome.length() - 3, allIncome.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            String allIncome = coin + "金币";
            spannableString = new SpannableString(allIncome);
            // Here the suffix is two characters long; for 500 the text has length 5 and the span
            // covers indices 3 to 5.
            spannableString.setSpan(sizeSpan, allIncome.length() - 2, allIncome.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    /**
     * Formats endTimeMillis rather than returning endDate, so it can differ from getEndDate after
     * setEndDate.
     */
    public String getEndDateText() {
        return TimeFormatUtils.formatTime(endTimeMillis, "yyyy-MM-dd");
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    /**
     * Like getEndDateText, this reads the millisecond field, not startDate.
     */
    public String getStartDateText() {
        return TimeFormatUtils.formatTime(startTimeMillis, "yyyy-MM-dd");
    }
}
