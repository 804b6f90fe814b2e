/*
 * Shared base for paged bill lists filtered by a chosen day. init sets up the views, then the date
 * picker, then the listeners, in that order because the listeners use views found in initViews.
 * pageIndex and selectedTime form the query state. Every refresh path (swipe, today button, picked
 * date, retry) resets pageIndex to 1 before calling the subclass's loadData, and onGetDataError
 * undoes a failed page advance. The adapter field is left for subclasses to create.
 */
package com.dratavan.erban.bills.activities;

import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.data.Type;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingActivity;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.common.NoDataFragment;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_library.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 流水列表基础页面
 */
public abstract class BillBaseActivity<T extends ViewDataBinding> extends BaseBindingActivity<T>
        implements View.OnClickListener, OnDateSetListener {

    /**
     * Same object as this, kept as a field for use in callbacks such as the date picker.
     */
    protected BillBaseActivity activity;
    /**
     * Page number starting at 1, read by loadData; 1 means a fresh list.
     */
    protected int pageIndex = 1;
    /**
     * The day the bills are queried for. It defaults to creation time and is changed only by the
     * today button and the date picker.
     */
    protected long selectedTime = System.currentTimeMillis();
    protected BillBaseAdapter adapter;
    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout refreshLayout;
    protected List<BillItemEntity> billItems = new ArrayList<>();
    protected TimePickerDialog.Builder datePicker;
    private TextView dateText;
    private ImageView todayButton;
    private ImageView datePickerButton;

    @Override
    protected void init() {
        // activity must be set before initContent, which registers it as the date picker callback.
        activity = this;
        initViews();
        initContent();
        initListeners();
    }

    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        dateText = (TextView) findViewById(R.id.tv_date);
        todayButton = (ImageView) findViewById(R.id.iv_today_select);
        datePickerButton = (ImageView) findViewById(R.id.tv_selector_date);
    }

    protected void initContent() {
        // Shows today's date; selectedTime starts from the same moment.
        updateDateText(System.currentTimeMillis());
        datePicker = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(activity);
    }

    protected void updateDateText(long date) {
        if (dateText != null) {
            dateText.setText(TimeFormatUtils.formatTime(date, "yyyy-MM-dd"));
        }
    }

    protected void initListeners() {
        todayButton.setOnClickListener(this);
        datePickerButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe refresh always reloads from the first page.
                pageIndex = 1;
                loadData();
            }
        });
    }

    @Override
    public void showNetworkErr() {
        // Stops the swipe spinner before the base class shows the error state.
        refreshLayout.setRefreshing(false);
        super.showNetworkErr();
    }

    public void onGetDataError(String error) {
        // A failed first page replaces the list with the network error. A failed later page rolls
        // pageIndex back so the next load-more asks for the same page again; for example, a
        // failure on page 3 leaves pageIndex at 2.
        if (pageIndex == 1) {
            showNetworkErr();
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_today_select:
                // Jumps back to today and reloads from page 1, showing the loading state in the
                // meantime.
                pageIndex = 1;
                selectedTime = System.currentTimeMillis();
                updateDateText(selectedTime);
                showLoading();
                loadData();
                break;
            case R.id.tv_selector_date:
                // Each tap builds a dialog from the stored builder; the picked time arrives in
                // onDateSet.
                datePicker.build().show(getSupportFragmentManager(), "year_month_day");
                break;
        }
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millSeconds) {
        // The picked time becomes the query day, and the list restarts at page 1.
        selectedTime = millSeconds;
        updateDateText(millSeconds);
        pageIndex = 1;
        showLoading();
        loadData();
    }

    @Override
    public void showNoData(CharSequence msg) {
        showNoData(R.drawable.icon_common_failure, msg);
    }

    @Override
    public void showNoData(int resid, CharSequence msg) {
        // Nothing is shown if the activity is no longer valid or the layout has no status_layout
        // container with a positive id.
        if (!checkActivityValid()) {
            return;
        }
        View contentView = findViewById(R.id.status_layout);
        if (null == contentView || contentView.getId() <= 0) {
            return;
        }
        // The no-data fragment's button reuses getLoadListener, so tapping it reloads page 1.
        // commitAllowingStateLoss lets the replacement go through even after the activity state
        // has been saved.
        Fragment fragment = NoDataFragment.newInstance(R.layout.fragment_no_data_large_iv, resid, msg);
        ((NoDataFragment) fragment).setButtonClickListener(getLoadListener());
        getSupportFragmentManager().beginTransaction()
                .replace(contentView.getId(), fragment, "STATUS_TAG")
                .commitAllowingStateLoss();
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Retry handler that restarts at page 1 with the loading state shown.
        return v -> {
            pageIndex = 1;
            showLoading();
            loadData();
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            // Clears the builder's reference to this activity, so the builder no longer points at
            // it after destruction.
            datePicker.setCallBack((OnDateSetListener) null);
            datePicker = null;
        }
    }

    /**
     * Fetches the page given by pageIndex for selectedTime. Failures should come back through
     * onGetDataError so that pageIndex stays in step with what has loaded.
     */
    protected abstract void loadData();

}
