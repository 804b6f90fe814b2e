/*
 * Shows one family member's currency bill records in pages, with sticky headers and a year-month
 * picker for choosing the period. The member id comes from the launch intent. dateKey, a
 * millisecond timestamp kept as a string, is the period sent with every request: onCreate and
 * pull-to-refresh set it to the current time, the picker sets it to the chosen moment, and
 * load-more reuses it. The presenter does the loading and reports back through onLoadData with the
 * page number and that page's size, and this class decides from those whether to replace the rows
 * or move the paging footer on.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.view.FamilyBillView;
import com.dratavan.erban.family.presenter.FamilyMemberCurrencyPresenter;
import com.dratavan.erban.family.view.adapter.FamilyCurrencyBillAdapter;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

@RequiresPresenter(FamilyMemberCurrencyPresenter.class)
public class FamilyMemberCurrencyActivity
        extends BaseMvpActivity<FamilyBillView, FamilyMemberCurrencyPresenter>
        implements SwipeRefreshLayout.OnRefreshListener
        , BaseQuickAdapter.RequestLoadMoreListener
        , OnDateSetListener
        , FamilyBillView{

    private static final String EXTRA_MEMBER_ID = "KEY_EXTRA_1";
    public static void start(Context context, long memberId) {
        Intent intent = new Intent(context, FamilyMemberCurrencyActivity.class);
        intent.putExtra(EXTRA_MEMBER_ID, memberId);
        context.startActivity(intent);
    }

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FamilyCurrencyBillAdapter billAdapter;
    protected TimePickerDialog.Builder pickerBuilder;

    private long memberId;
    private String dateKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing, and is then sent to the presenter as "0".
        memberId = getIntent().getLongExtra(EXTRA_MEMBER_ID, 0L);
        setContentView(R.layout.activity_family_member_currency);
        initTitleBar(getString(R.string.family_currency));
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_family_currency);
        // With no item animator, notifyDataSetChanged redraws rows at once instead of running
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager( new StickyHeadersLinearLayoutManager<>(this, LinearLayoutManager.VERTICAL, false));
        billAdapter = new FamilyCurrencyBillAdapter(this, null);
        billAdapter.setEnableLoadMore(true);
        billAdapter.setOnLoadMoreListener(this, recyclerView);
        // The picker builder is assigned further down in onCreate, but a date header can only be
        // clicked after onCreate has finished, so the builder is already set by then.
        billAdapter.setListener(new FamilyCurrencyBillAdapter.OnDateClickListener() {
            @Override
            public void onDateClick() {
                pickerBuilder.build().show(getSupportFragmentManager(), "year_month");
            }
        });
        recyclerView.setAdapter(billAdapter);

        pickerBuilder = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black))
                .setCallBack(this);

        // The first load uses the current moment as its date key.
        dateKey = String.valueOf(System.currentTimeMillis());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks whether the presenter already holds bill items, not the adapter, and loads the
        // first page only when it holds none.
        if(ListUtils.isEmpty(getMvpPresenter().getBillItems())) {
            swipeRefresh.setRefreshing(true);
            getMvpPresenter().loadBillRecords(dateKey, String.valueOf(memberId));
        }
    }

    @Override
    public void onRefresh() {
        // A refresh resets the key to now, so any date picked earlier is dropped.
        dateKey = String.valueOf(System.currentTimeMillis());
        getMvpPresenter().loadBillRecords(dateKey, String.valueOf(memberId));
    }

    @Override
    public void onLoadMoreRequested() {
        // Next pages keep the current dateKey, so paging continues in the same period the first
        // page was loaded for.
        getMvpPresenter().loadNextBillRecords(dateKey, String.valueOf(memberId));
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSecond) {
        // The chosen moment becomes the new key, and loading starts again from the first page.
        dateKey = String.valueOf(millSecond);
        getMvpPresenter().loadBillRecords(dateKey, String.valueOf(memberId));
    }

    @Override
    public void onLoadData(List<VMBillItemInfo> items, int page, int pageSize) {
        // Page 1 replaces the adapter data and stops the refresh spinner. For later pages the
        // items argument is not added here; a positive pageSize only finishes the footer and
        // redraws, while a pageSize of 0 (for example page 3 coming back empty) ends paging with
        // loadMoreEnd(true), which hides the footer.
        if(page == 1) {
            swipeRefresh.setRefreshing(false);
            billAdapter.setNewData(items);
        } else {
            if(pageSize > 0) {
                billAdapter.loadMoreComplete();
                billAdapter.notifyDataSetChanged();
            } else {
                billAdapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void showErrorView(String error) {
        toast(error);
    }
}
