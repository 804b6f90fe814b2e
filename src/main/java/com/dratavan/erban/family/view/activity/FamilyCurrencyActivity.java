/*
 * Shows a family currency account: a list header with the balance, income and expenditure, and
 * below it a paged bill list with sticky section headers. The presenter supplies the summary
 * through loadSummary, which this activity subscribes to and binds into the header. It supplies
 * bill pages through refresh and loadMore, whose results come back into onLoadData. Every bill
 * request carries selectedTime, a millisecond timestamp kept as a string; it starts as the current
 * time, is changed by the year-month picker and is reset by pull-to-refresh. The summary's
 * position value picks between the admin header and the member header.
 */
package com.dratavan.erban.family.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jay.widget.StickyHeadersLinearLayoutManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.family.view.FamilyBillView;
import com.dratavan.erban.family.presenter.FamilyCurrencyPresenter;
import com.dratavan.erban.family.view.adapter.FamilyCurrencyBillAdapter;
import com.dratavan.erban.family.view.dialog.ContributeDialog;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.family.bean.VMBillItemInfo;
import com.dratavan.xchat_android_core.family.bean.response.moneyManagement.FamilyMoneyManagementInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * <p> 账户
 */
@RequiresPresenter(FamilyCurrencyPresenter.class)
public class FamilyCurrencyActivity extends BaseMvpActivity<FamilyBillView, FamilyCurrencyPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, OnDateSetListener, FamilyBillView {

    private TextView labelView;
    private TextView balanceView;
    private ImageView helpIcon;
    private TextView actionView;
    private TextView incomeView;
    private TextView expenditureView;

    private LinearLayout searchLayout;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private FamilyCurrencyBillAdapter billAdapter;

    /**
     * Kept as a builder: each tap on the date calls build() to show a new picker dialog with the
     * same settings and callback.
     */
    protected TimePickerDialog.Builder datePicker;
    /**
     * Millisecond timestamp, as a string, that every refresh and loadMore call sends to the
     * presenter to choose which month of bills to load.
     */
    private String selectedTime;

    /**
     * Plain launch with no extras; all data is fetched by the presenter once the screen resumes.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FamilyCurrencyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_currency);
        initTitleBar("");

        // The header is inflated with no parent and handed to the adapter as its header view, so
        // the balance block scrolls with the bills; its child views are looked up on the header,
        // not on the activity.
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.header_famiy_currency_bill, null, false);

        labelView = (TextView) headerView.findViewById(R.id.tv_family_currency_label);
        balanceView = (TextView) headerView.findViewById(R.id.tv_family_currency_balance);
        actionView = (TextView) headerView.findViewById(R.id.tv_action);
        incomeView = (TextView) headerView.findViewById(R.id.tv_family_currency_income);
        expenditureView = (TextView) headerView.findViewById(R.id.tv_family_currency_expenditure);

        searchLayout = (LinearLayout) headerView.findViewById(R.id.ll_search);
        helpIcon = (ImageView) headerView.findViewById(R.id.iv_family_currency_help);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.rv_family_currency);
        // Item animations are turned off, so whole-list updates such as notifyDataSetChanged
        // redraw rows in place.
        recyclerView.setItemAnimator(null);
        // Orientation 1 is vertical and the list is not reversed; this manager keeps the adapter's
        // section headers pinned while scrolling.
        recyclerView.setLayoutManager(new StickyHeadersLinearLayoutManager<FamilyCurrencyBillAdapter>(this, 1, false));

        // Starts with no rows; data arrives later through onLoadData.
        billAdapter = new FamilyCurrencyBillAdapter(this, null);
        billAdapter.addHeaderView(headerView);
        billAdapter.setEnableLoadMore(true);
        // Scrolling near the end calls onLoadMoreRequested, which asks for the next page for the
        // same selectedTime.
        billAdapter.setOnLoadMoreListener(this, recyclerView);
        billAdapter.setListener(new FamilyCurrencyBillAdapter.OnDateClickListener() {
            @Override
            public void onDateClick() {
                // datePicker is only assigned further down in onCreate; this works because the
                // field is read when the date is tapped, not when the listener is created.
                datePicker.build().show(getSupportFragmentManager(), "year_month");
            }
        });

        recyclerView.setAdapter(billAdapter);

        // Year-and-month picker; choosing a date calls onDateSet on this activity.
        datePicker = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("日期选择")
                .setThemeColor(getResources().getColor(R.color.line_background))
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.black)).setCallBack(this);

        selectedTime = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked time replaces selectedTime before reloading, so later loadMore calls stay in
        // the chosen month; only the bill list reloads, and the header summary stays as it is.
        selectedTime = String.valueOf(millseconds);
        getMvpPresenter().refresh(selectedTime);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading happens here only while the presenter reports no summary; once it has one,
        // resuming leaves the screen as it is.
        FamilyMoneyManagementInfo summary = getMvpPresenter().getSummary();
        if (summary == null) {
            // The spinner is turned on by hand here; page 1 in onLoadData or showErrorView turns
            // it off.
            swipeRefresh.setRefreshing(true);
            getMvpPresenter().loadSummary()
                    .subscribe(new SingleObserver<FamilyMoneyManagementInfo>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            mCompositeDisposable.add(disposable);
                        }

                        @Override
                        public void onSuccess(FamilyMoneyManagementInfo moneyManagementInfo) {
                            bindMoneyInfo(moneyManagementInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(e.getMessage());
                        }
                    });

            // The first bill page is requested alongside the summary, not after it arrives.
            getMvpPresenter().refresh(selectedTime);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            // Drops the activity as the builder's callback so the builder no longer refers to it
            // after destroy.
            datePicker.setCallBack((OnDateSetListener) null);
            datePicker = null;
        }
    }

    /**
     * Fills the header from one summary and switches its actions by role. It can run many times,
     * and each run sets visibility and click listeners again in both branches, so a change of role
     * between runs updates the same views.
     */
    private void bindMoneyInfo(FamilyMoneyManagementInfo moneyManagementInfo) {
        String label = moneyManagementInfo.getMoneyName();
        // getIncomeAndCost() is dereferenced without a check, so the summary must carry it; both
        // amounts are formatted rounding down.
        String income = MoneyUtils.formatAmountRoundDown(moneyManagementInfo.getIncomeAndCost().getIncome());
        String expenditure = MoneyUtils.formatAmountRoundDown(moneyManagementInfo.getIncomeAndCost().getCost());

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);

        labelView.setText(String.format(getString(R.string.family_currency_balance_label), label));

        // Only the number is bold: for an income of "12.50" the text is "12.50" followed by the
        // currency name, and the span covers indexes 0 to 5.
        SpannableString incomeText = new SpannableString(income + label);
        incomeText.setSpan(boldSpan, 0, income.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        incomeView.setText(incomeText);

        SpannableString expenditureText = new SpannableString(expenditure + label);
        expenditureText.setSpan(boldSpan, 0, expenditure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        expenditureView.setText(expenditureText);

        balanceView.setText(MoneyUtils.formatAmountRoundDown(moneyManagementInfo.getTotalAmount()));

        // A position of exactly 10 selects the admin layout; every other value gets the member
        // layout.
        if (moneyManagementInfo.getPosition() == 10) {
            // 管理员角色的身份
            mTitleBar.setTitle(R.string.family_currency);

            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FamilyMemberSearchActivity.start(FamilyCurrencyActivity.this, 4);
                }
            });

            helpIcon.setVisibility(View.VISIBLE);
            helpIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonWebViewActivity.start(FamilyCurrencyActivity.this,
                            UriProvider.getFamilyCurrencyHelpUrl());
                }
            });

            actionView.setText(String.format(getString(R.string.family_currency_transfer), label));
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FamilyMemberListActivity.start(FamilyCurrencyActivity.this, 2);
                }
            });
        } else {
            // 家族成员的身份
            mTitleBar.setTitle(R.string.family_my_currency);

            searchLayout.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the icon's space, so the header layout doesn't
            // shift between roles.
            helpIcon.setVisibility(View.INVISIBLE);

            actionView.setText(String.format(getString(R.string.family_currency_contribution), label));
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showContributeDialog();
                }
            });
        }
    }

    @Override
    public void onLoadData(List<VMBillItemInfo> data, int page, int pageSize) {
        // Page 1 is a reset: it stops the spinner and replaces the rows, but an empty or null
        // first page leaves the previous rows on screen.
        if (page == 1) {
            swipeRefresh.setRefreshing(false);

            if (!ListUtils.isEmpty(data)) {
                billAdapter.setNewData(data);
            }
        } else {
            // For later pages no rows are appended in this method; a positive pageSize marks the
            // load as finished and redraws the list, while 0 or less ends paging, and passing true
            // hides the end-of-list footer.
            if (pageSize > 0) {
                billAdapter.loadMoreComplete();
                billAdapter.notifyDataSetChanged();
            } else {
                billAdapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh goes back to the current month, discarding a month chosen in the picker,
        // then reloads both the summary and page 1.
        selectedTime = String.valueOf(System.currentTimeMillis());
        getMvpPresenter().loadSummary()
                .subscribe(new SingleObserver<FamilyMoneyManagementInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(FamilyMoneyManagementInfo moneyManagementInfo) {
                        bindMoneyInfo(moneyManagementInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        toast(e.getMessage());
                    }
                });

        getMvpPresenter().refresh(selectedTime);
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMore(selectedTime);
    }

    @Override
    public void showErrorView(String message) {
        // Stops the spinner for any failed load and shows the message.
        swipeRefresh.setRefreshing(false);
        toast(message);
    }

    @Override
    public void refreshData() {
        // Reuses the pull-to-refresh path, so it also resets selectedTime to the current time.
        onRefresh();
    }

    private void showContributeDialog() {
        // The dialog gets the presenter's current summary; this method is reachable only from the
        // contribute button that bindMoneyInfo sets up.
        final ContributeDialog dialog = new ContributeDialog(
                this, getMvpPresenter().getSummary());
        dialog.setListener(new ContributeDialog.ContributeListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog, double amount) {
                // The dialog closes before the request is sent, and success only shows a toast;
                // the header figures are not rebound in this method.
                dialog.dismiss();

                getMvpPresenter().contribute(amount)
                        .subscribe(new SingleObserver<String>() {
                            @Override
                            public void onSubscribe(Disposable disposable) {
                                mCompositeDisposable.add(disposable);
                            }

                            @Override
                            public void onSuccess(String contribution) {
                                toast("贡献成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                toast(e.getMessage());
                            }
                        });
            }
        });

        dialog.show();
    }
}
