/*
 * Lists the user's gift spending for the selected day, fetched from BillModel in pages of 50, with
 * the current gold balance shown and a top-up action in the title bar. Each response's date groups
 * are flattened into rows: a date entry built with 1 and the date key, then one entry built with 2
 * for each spending record. These rows are appended to the shared billItems through the adapter.
 * First pages replace the list, and later pages come from the adapter's load-more callback.
 */
package com.dratavan.erban.bills.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.adapter.GiftExpendAdapter;
import com.dratavan.erban.databinding.MagicIndicatorTitleBarBinding;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.ExpendInfo;
import com.dratavan.xchat_android_core.bills.bean.ExpendListInfo;
import com.dratavan.xchat_android_core.bills.result.ExpendResult;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ContentLayout(layoutId = R.layout.activity_bills_gift)
public class BillGiftExpendActivity extends BillBaseActivity<MagicIndicatorTitleBarBinding> {

    private TextView goldNumText;

    @Override
    protected void initViews() {
        super.initViews();
        goldNumText = findViewById(R.id.tv_gold_num);
    }

    @Override
    protected void initContent() {
        super.initContent();
        initTitleBar(getString(R.string.bill_gift_expend));
        adapter = new GiftExpendAdapter(billItems);
        // Reaching the end of the list calls loadNextPage, which advances pageIndex before
        // loading.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        if (recyclerView == null) {
            return;
        }
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // The first load shows the loading state, fills in the balance, then requests page 1 for
        // today.
        showLoading();
        refreshGoldNum();
        loadData();
    }

    private void loadNextPage() {
        pageIndex++;
        loadData();
    }

    private void refreshGoldNum() {
        // When getCurrentWalletInfo returns null, the balance text is left unchanged.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            goldNumText.setText(getString(R.string.bill_gift_gold_num, walletInfo.getGoldNum()));
        }
    }

    @Override
    protected void loadData() {
        // Requests page pageIndex with 50 records for the selected day. bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        BillModel.get().getGiftExpendBills(pageIndex, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((ExpendResult expendResult, Throwable throwable) -> {
                    if (throwable != null) {
                        onGetDataError(throwable.getMessage());
                    } else if (expendResult != null && expendResult.isSuccess()) {
                        onGetExpendBills(expendResult.getData());
                    } else if (expendResult != null) {
                        onGetDataError(expendResult.getError());
                    }
                });
    }

    public void onGetExpendBills(ExpendListInfo expendListInfo) {
        // The spinner stops even when the data turns out to be null.
        refreshLayout.setRefreshing(false);
        if (expendListInfo == null) {
            return;
        }
        // Page 1 clears the status view and empties the shared list before new rows arrive; later
        // pages only end the adapter's loading state.
        if (pageIndex == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<Map<String, List<ExpendInfo>>> billList = expendListInfo.getBillList();
        if (!billList.isEmpty()) {
            List<BillItemEntity> items = new ArrayList<>();
            // len is fixed before the loop, so the duplicate-date check looks only at the last row
            // from earlier pages. For example, if the previous page ended with a row dated k and
            // this page starts with k, no new header is added and the day continues under its
            // earlier header.
            int len = billItems.size();
            for (int i = 0; i < billList.size(); i++) {
                Map<String, List<ExpendInfo>> infoMap = billList.get(i);
                Set<String> times = infoMap.keySet();
                for (String k : times) {
                    List<ExpendInfo> infoList = infoMap.get(k);
                    if (ListUtils.isEmpty(infoList)) {
                        continue;
                    }
                    // date header, skipped when it repeats the last date already shown
                    if (len <= 0 || !TextUtils.equals(billItems.get(len - 1).time, k)) {
                        items.add(new BillItemEntity(1, k));
                    }
                    for (ExpendInfo expendInfo : infoList) {
                        BillItemEntity billItemEntity = new BillItemEntity(2);
                        billItemEntity.time = k;
                        billItemEntity.mGiftExpendInfo = expendInfo;
                        items.add(billItemEntity);
                    }
                }
            }
            // A first page shorter than 50 rows turns off load-more. Date headers count as rows
            // too, so 40 records spread over 3 days give 43 rows, which is still under 50.
            if (items.size() < 50 && pageIndex == 1) {
                adapter.setEnableLoadMore(false);
            }
            adapter.addData(items);
        } else {
            // An empty bill list on page 1 shows the no-data page; on a later page it ends
            // load-more.
            if (pageIndex == 1) {
                showNoData(R.drawable.icon_common_failure, "哼，你们不爱我了，一个礼物都没有");
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void initTitleBar(String titleText) {
        // Replaces the base title bar setup with dark title text, a back arrow that finishes the
        // activity, and a text action that opens ChargeActivity.
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(titleText);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        mTitleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                startActivity(new Intent(activity, ChargeActivity.class));
            }
        });
    }
}
