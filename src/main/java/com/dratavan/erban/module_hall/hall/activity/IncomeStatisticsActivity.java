/*
 * Shows hall income in two pager tabs, one for a single day and one for a week, each with its own
 * DayIncomeFragment. The presenter holds the chosen dates. The activity reads them, fills the year
 * and month-day labels, and asks the current tab's fragment to load income for that range. A date
 * picked in HallTimePickerDialog comes back through getTime, which stores it in the presenter and
 * reloads the current tab. Each fragment reports its sum back through setTotal.
 */
package com.dratavan.erban.module_hall.hall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jzxiang.pickerview.data.Type;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.module_hall.hall.dialog.HallTimePickerDialog;
import com.dratavan.erban.module_hall.hall.indicator.TabTitleAdapter;
import com.dratavan.erban.module_hall.income.DayIncomeFragment;
import com.dratavan.erban.module_hall.income.presenter.IncomeStatisticsPresenter;
import com.dratavan.erban.module_hall.income.view.IncomeView;
import com.dratavan.erban.ui.widget.magicindicator.MagicIndicator;
import com.dratavan.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.dratavan.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(IncomeStatisticsPresenter.class)
public class IncomeStatisticsActivity extends BaseMvpActivity<IncomeView, IncomeStatisticsPresenter>
        implements HallTimePickerDialog.TimeSelectListener, DayIncomeFragment.TotalListener, IncomeView {


    /**
     * These views are assigned by IncomeStatisticsActivity_ViewBinding during ButterKnife.bind in
     * onCreate, so they are null before that call and again after unbind.
     */
    ViewPager viewPager;
    MagicIndicator indicator;
    TextView tvMonthDayStart;
    TextView tvMonthDayEnd;
    TextView tvYear;
    TextView tvTotal;

    /**
     * Index 0 holds the daily fragment and index 1 the weekly one, and selectedPage,
     * updateDateDisplay and getTime all rely on that order; the pager adapter replaces entries
     * with the instances it actually attaches.
     */
    List<DayIncomeFragment> fragments = new ArrayList<>();
    /**
     * 0 means the daily tab and 1 the weekly tab; any other value makes getTime and
     * updateDateDisplay do nothing.
     */
    private int selectedPage;

    // Data is loaded only on the first resume
    private boolean dataLoaded = false;


    /**
     * Records the income-entry click event against the app context, then starts the screen from
     * the caller's context.
     */
    public static void start(Context context) {
        StatisticManager.Instance()
                .onEvent(
                        BasicConfig.INSTANCE.getAppContext(),
                        StatisticsProtocol.Event.HALL_INCOME_CLICK,
                        "收入统计入口",
                        null);
        Intent intent = new Intent(context, IncomeStatisticsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_statistics);
        // Binding has to come before initTabs, which uses viewPager and indicator.
        ButterKnife.bind(this);
        initTitleBar("收入统计");
        initTabs();
        // The daily fragment is added first and the weekly one second, to match the tab titles;
        // both take this activity as total listener so setTotal gets their sums.
        DayIncomeFragment dayFragment = DayIncomeFragment.newInstance(0);
        dayFragment.setTotalListener(this);
        fragments.add(dayFragment);
        DayIncomeFragment weekFragment = DayIncomeFragment.newInstance(1);
        weekFragment.setTotalListener(this);
        fragments.add(weekFragment);
        // The adapter is set only after both fragments are in the list, because getCount reads
        // fragments.size().
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads, once the pager has attached its fragments. Later resumes
        // don't call initTime again, so a date picked earlier is kept.
        if (!dataLoaded) {
            dataLoaded = true;
            // Posting to the pager's queue runs the load after the current layout pass instead of
            // inside onResume.
            viewPager.post(this::loadStatistics);
        }
    }

    private void loadStatistics() {
        // initWeekRange must run before the getters so they return the fresh range. The end-date
        // text serves as the daily date and the start/end pair as the weekly range;
        // updateDateDisplay uses whichever matches selectedPage.
        getMvpPresenter().initWeekRange();
        String start = getMvpPresenter().getStartDate();
        String end = getMvpPresenter().getEndDate();
        updateDateDisplay(getMvpPresenter().getEndDateText(), start, end);
    }

    private void initTabs() {
        final List<String> titleList = new ArrayList<>();
        titleList.add("每日统计");
        titleList.add("每周统计");
        // Titles are in the same order as the fragments list. Tapping a title only moves the
        // pager, and the page-change listener below does the reload.
        TabTitleAdapter adapter = new TabTitleAdapter(titleList, 5);
        adapter.setItemSelectListener(position -> IncomeStatisticsActivity.this.setCurrentPage(position));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(adapter);
        commonNavigator.setAdjustMode(true);
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        selectedPage = 0;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            // Runs for swipes and title taps alike. Example: moving to tab 1 logs the weekly click
            // event, then reloads fragment 1 with the presenter's start and end dates; moving to
            // tab 0 reloads fragment 0 with the end-date text.
            @Override
            public void onPageSelected(int position) {
                selectedPage = position;
                IncomeStatisticsPresenter presenter = getMvpPresenter();
                String display;
                if (selectedPage == 1) {
                    StatisticManager.Instance().onEvent(BasicConfig.INSTANCE
                                    .getAppContext(), StatisticsProtocol.Event.HALL_INCOME_WEEKLY_CLICK,
                            "切换每周统计", null);
                    display = presenter.getStartDateText();
                } else {
                    display = presenter.getEndDateText();
                }
                updateDateDisplay(display, presenter.getStartDate(), presenter.getEndDate());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Built at field-init time, before onCreate, but it reads fragments only when the pager calls
     * it after setAdapter.
     */
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The instance returned can be a restored fragment rather than the one made in
            // onCreate. It is given the listener again and written back into the list; otherwise
            // updateDateDisplay would call loadIncome on a fragment that is not on screen.
            DayIncomeFragment fragment = (DayIncomeFragment) super.instantiateItem(container, position);
            fragment.setTotalListener(IncomeStatisticsActivity.this);
            fragments.set(position, fragment);
            return fragment;
        }
    };

    private void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    /**
     * The arrow and the day group open the same picker. On the weekly tab it starts at the
     * presenter's start time and shows weeks; on the daily tab it starts at the end time.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_date_arrow:
            case R.id.ll_day_group:
                IncomeStatisticsPresenter presenter = getMvpPresenter();
                boolean showWeek = selectedPage == 1;
                HallTimePickerDialog pickerDialog = new HallTimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setTitle("")
                        .setYearStart(getResources().getColor(R.color.line_color))
                        .setYearEnd(getResources().getColor(R.color.timetimepicker_default_text_color))
                        .setMonthStep(getResources().getColor(R.color.black))
                        .setCurrentMillis(showWeek ? presenter.getStartTimeMillis() : presenter.getEndTimeMillis())
                        .setShowWeek(showWeek)
                        .build();
                pickerDialog.setOnTimeSelectedListener(this);
                pickerDialog.show(getSupportFragmentManager(), "year_month_day");
                break;
        }
    }

    /**
     * The daily tab stores only displayMillis, as the end time. The weekly tab stores it as the
     * start time together with both range strings. The unused part of updateDateDisplay's input
     * gets an empty string.
     */
    @Override
    public void getTime(long displayMillis, String startTimeStr, String endTimeStr) {
        IncomeStatisticsPresenter presenter = getMvpPresenter();
        if (selectedPage == 0) {
            presenter.setEndTimeMillis(displayMillis);
            updateDateDisplay(presenter.getEndDateText(), "", "");
        } else if (selectedPage == 1) {
            presenter.setStartTimeMillis(displayMillis);
            presenter.setStartDate(startTimeStr);
            presenter.setEndDate(endTimeStr);
            updateDateDisplay("", startTimeStr, endTimeStr);
        }
    }

    /**
     * Dates must be "year-month-day" strings, and split("-") has to give at least three parts or
     * the index access throws. For a value of the form Y-M-D, Y goes into the year format and M
     * and D into the month-day format. The daily tab hides the end label and loads fragment 0 with
     * an empty end; the weekly tab takes the year from the start date only.
     */
    private void updateDateDisplay(String dateTime, String startTime, String endTime) {
        if (selectedPage == 0) {
            String[] date = dateTime.split("-");
            tvYear.setText(String.format(getString(R.string.format_year), date[0]));
            tvMonthDayEnd.setVisibility(View.GONE);
            tvMonthDayStart.setText(String.format(getString(R.string.format_month_day), date[1], date[2]));
            fragments.get(0).loadIncome(dateTime, "");

        } else if (selectedPage == 1) {
            String[] startDate = startTime.split("-");
            String[] endDate = endTime.split("-");
            tvYear.setText(String.format(getString(R.string.format_year), startDate[0]));
            tvMonthDayEnd.setVisibility(View.VISIBLE);
            tvMonthDayStart.setText(String.format(getString(R.string.format_month_day), startDate[1], startDate[2]));
            tvMonthDayEnd.setText(String.format(getString(R.string.format_month_day), endDate[1], endDate[2]));
            fragments.get(1).loadIncome(startTime, endTime);
        }
    }

    @Override
    public void setTotal(long total) {
        // Either fragment can call this; the presenter formats the sum as gold coins, and the
        // label shows whichever value arrived last.
        tvTotal.setText(getMvpPresenter().formatGoldCoin(total));
    }

}
