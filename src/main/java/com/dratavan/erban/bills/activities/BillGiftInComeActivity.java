/*
 * Shows the current user's gift-income bill list, one page of 50 records at a time, with date
 * headers, the wallet gold balance, a scroll-to-top button and a title-bar action that opens the
 * charge screen. initContent wires the adapter and calls refreshData. refreshData resets to page 1
 * and calls loadData, which requests a page from BillModel and passes it to onGetIncomeBills. That
 * handler flattens the grouped response into header and record rows in the shared billItems list.
 * Load-more requests bump pageIndex and reuse loadData, and a reload from the base status view
 * starts again at page 1.
 */
package com.dratavan.erban.bills.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.databinding.MagicIndicatorTitleBarBinding;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.adapter.GiftIncomeAdapter;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_core.pay.PayModel;
import com.dratavan.xchat_android_core.pay.bean.WalletInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 明细收入界面
 */
@ContentLayout(layoutId = R.layout.activity_bills_gift)
public class BillGiftInComeActivity extends BillBaseActivity<MagicIndicatorTitleBarBinding> {

    /**
     * Gold balance label, filled only by showGoldNum from the cached wallet info.
     */
    private TextView goldNumView;
    private ImageView gotoTopView;

    @Override
    protected void init() {
        super.init();
        initTitleBar(getString(R.string.bill_gift_income));
    }

    @Override
    protected void initViews() {
        super.initViews();
        goldNumView = findViewById(R.id.tv_gold_num);
        gotoTopView = findViewById(R.id.iv_goto_top);
        // Any exception from the smooth scroll is caught and printed instead of reaching the click
        // dispatcher.
        gotoTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    recyclerView.smoothScrollToPosition(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initContent() {
        super.initContent();
        // The adapter is built on the same billItems list that onGetIncomeBills clears on page 1
        // and reads when choosing headers.
        adapter = new GiftIncomeAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before loadData, so the request asks for the next
                // page and the result handler takes the append branch because pageIndex is no
                // longer 1.
                pageIndex++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshData();
    }

    private void refreshData() {
        // Going back to page 1 makes onGetIncomeBills clear the list and hide the status view
        // instead of appending.
        pageIndex = 1;
        showLoading();
        showGoldNum();
        loadData();
    }

    @Override
    protected void loadData() {
        // Asks for 50 records of the selectedTime period, and bindToLifecycle ties the
        // subscription to this activity's lifecycle.
        BillModel.get().getGiftIncomeBills(pageIndex, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> {
                    // At most one branch runs: an error message, the data, or the server's error
                    // text. A null result with no throwable reaches none of them, so the loading
                    // state is left as it was.
                    if (throwable != null) {
                        onGetDataError(throwable.getMessage());
                    } else if (result != null && result.isSuccess()) {
                        onGetIncomeBills(result.getData());
                    } else if (result != null) {
                        onGetDataError(result.getError());
                    }
                });
    }

    private void showGoldNum() {
        // Uses the wallet info already held by PayModel with no new request, and leaves the label
        // unchanged when none is cached.
        WalletInfo walletInfo = PayModel.get().getCurrentWalletInfo();
        if (walletInfo != null) {
            goldNumView.setText(getString(R.string.bill_gift_gold_num, walletInfo.getGoldNum()));
        }
    }

    public void onGetIncomeBills(IncomeListInfo incomeListInfo) {
        // The refresh spinner is stopped for every delivered result, even a null one.
        refreshLayout.setRefreshing(false);
        if (incomeListInfo != null) {
            if (pageIndex == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            // Each list element maps a time key to that time's records and is flattened into one
            // header row (type 1, carrying the time) followed by one row (type 2) per record. Keys
            // with empty lists add nothing.
            List<Map<String, List<IncomeInfo>>> list = incomeListInfo.getBillList();
            if (!list.isEmpty()) {
                // dataSize is read once before the loop, so every key is compared only with the
                // last row from earlier pages. On page 1 the list was just cleared, so each key
                // gets a header. On page 3, if the last row shown has time T and the first key is
                // also T, its records join T's group without a second header.
                int dataSize = billItems.size();
                List<BillItemEntity> giftLists = new ArrayList<>();

                for (int i = 0; i < list.size(); i++) {
                    Map<String, List<IncomeInfo>> billMap = list.get(i);
                    Set<String> keySet = billMap.keySet();
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        String time = iterator.next();
                        List<IncomeInfo> mlist = billMap.get(time);
                        if (ListUtils.isEmpty(mlist)) continue;
                        // 添加头
                        if (dataSize > 0) {
                            String dataTime = billItems.get(dataSize - 1).time;
                            if (!TextUtils.equals(dataTime, time)) {
                                giftLists.add(new BillItemEntity(1, time));
                            }
                        } else {
                            giftLists.add(new BillItemEntity(1, time));
                        }
                        // 添加子item
                        for (IncomeInfo incomeInfo : mlist) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.mGiftInComeInfo = incomeInfo;
                            billItemEntity.time = time;
                            giftLists.add(billItemEntity);
                        }
                    }
                }
                // The count includes header rows. For example, page 1 with 10 records under 2 keys
                // gives 12 rows, which is under 50, so load-more is switched off.
                if (giftLists.size() < 50 && pageIndex == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(giftLists);
            } else {
                // An empty page 1 shows the empty-state view, while an empty later page ends
                // load-more.
                if (pageIndex == 1) {
                    showNoData(R.drawable.icon_common_failure, "哼，你们不爱我了，一个礼物都没有");
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

    @Override
    public void initTitleBar(String title) {
        // Styles the title bar for a light background, makes the left arrow close the screen, and
        // adds a text action that opens ChargeActivity.
        TitleBar mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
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

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        refreshData();
    }
}
