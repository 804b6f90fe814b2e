/*
 * Provides the shared screen for the bill lists: a date bar with a today button and a picker, a
 * swipe-refresh RecyclerView, and the paging state (pageIndex, endTime, billItems) that subclasses
 * read. Subclasses implement requestData to ask for page pageIndex of bills ending at endTime.
 * Every user action here sets that state first and then calls requestData. initiate goes through
 * initDatePicker, which subclasses extend to build their list.
 */
package com.dratavan.erban.bills.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.radish.RadishModel;
import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the click listener for both date buttons and as the date picker's callback.
 */
public abstract class BaseBillFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> implements View.OnClickListener,
        OnDateSetListener {
    /**
     * The view of Date
     */
    private TextView dateText;
    /**
     * View of RecyclerView
     */
    protected RecyclerView recyclerView;
    /**
     * View of refreshLayout
     */
    protected SwipeRefreshLayout refreshLayout;

    /**
     * The view of choose today's date
     */
    private ImageView todayView;
    /**
     * The view of choose Date
     */
    private ImageView dateSelectorView;
    /**
     * BottomDialog of choose Date
     */
    protected TimePickerDialog.Builder datePicker;
    /**
     * Date
     */
    protected long selectedDate;
    /**
     * Year、Month、Day
     */
    private View dateLayout;
    /**
     * pageIndex
     */
    protected int pageIndex = 1;
    /**
     * endTime
     */
    protected long endTime = System.currentTimeMillis();
    /**
     * BillItemEntity List
     */
    protected List<BillItemEntity> billItems = new ArrayList<>();

    @Override
    public void onFindViews() {
        // Views are looked up in mView, so this must run before onSetListener, initDatePicker or
        // showDate use them.
        dateText = mView.findViewById(R.id.tv_date);
        recyclerView = mView.findViewById(R.id.recyclerView);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        todayView = mView.findViewById(R.id.iv_today_select);
        dateSelectorView = mView.findViewById(R.id.tv_selector_date);
        dateLayout = mView.findViewById(R.id.rly_date);
    }

    @Override
    public void onSetListener() {
        todayView.setOnClickListener(this);
        dateSelectorView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Starts a radish wallet update alongside the reload, and its result is not
                // observed.
                RadishModel.get().updateRadishWallet().subscribe();
                requestData();
            }
        });
    }

    @Override
    public void initiate() {
        initDatePicker();
    }

    /**
     * Every subclass shares the fragment_gift_income layout, whose ids onFindViews looks up.
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_gift_income;
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millSec) {
        // The picked time becomes the upper bound for the query, and paging restarts at page 1.
        endTime = millSec;
        showDate(millSec);
        pageIndex = 1;
        showLoading();
        requestData();
    }

    /**
     * Data Request
     */
    public abstract void requestData();

    /**
     * Initialize date picker
     */
    protected void initDatePicker() {
        showDate(System.currentTimeMillis());
        // The builder is kept, and a new dialog is built from it each time the date selector is
        // tapped.
        datePicker = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);
    }

    /**
     * Choose Date
     */
    protected void showDate(long currentDate) {
        // Keeps selectedDate in step with the text shown, which is formatted as yyyy-MM-dd.
        selectedDate = currentDate;
        dateText.setText(TimeFormatUtils.formatTime(currentDate, "yyyy-MM-dd"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_today_select:
                pageIndex = 1;
                // Resets the bound to now, so records up to this moment are included.
                endTime = System.currentTimeMillis();
                showDate(endTime);
                showLoading();
                requestData();
                break;
            case R.id.tv_selector_date:
                datePicker.build().show(getChildFragmentManager(), "year_month_day");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            // Dropping the callback stops the builder from holding this fragment after it is
            // destroyed.
            datePicker.setCallBack(null);
            datePicker = null;
        }
    }

    /**
     * 设置日期View背景色
     */
    protected void setDateLayoutColor(int colorValue) {
        // dateLayout is set only in onFindViews, so calls before that do nothing.
        if (dateLayout != null) {
            dateLayout.setBackgroundColor(colorValue);
        }
    }

}
