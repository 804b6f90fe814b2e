/*
 * Shows chat billing records in one paged list, 50 per request, filtered by the selectedTime held
 * in BillBaseActivity. initContent creates the adapter, sets load-more to increment pageIndex and
 * fetch again, then shows a loading state and fetches page 1. Each response goes through
 * onIncomeResult to either the error path or onGetOrderIncomeBills, which flattens groups of
 * records keyed by a title string into header rows and record rows.
 */
package com.dratavan.erban.bills.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.ChatBillsAdapter;
import com.dratavan.erban.databinding.MagicTabPagerBinding;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_core.bills.result.IncomedResult;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ContentLayout(layoutId = R.layout.activity_bills)
public class ChatBillsActivity extends BillBaseActivity<MagicTabPagerBinding> {

    private ImageView gotoTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_chat_title));
    }

    @Override
    protected void initViews() {
        super.initViews();

        gotoTopView = (ImageView) findViewById(R.id.iv_goto_top);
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

        adapter = new ChatBillsAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageIndex is advanced before the request, so loadData asks for the next page.
                pageIndex++;
                loadData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        showLoading();
        loadData();
    }

    @Override
    protected void loadData() {
        // The page size of 50 here is what the fewer-than-50 check in onGetOrderIncomeBills
        // compares against. compose(bindToLifecycle()) ties the request to the activity's
        // lifecycle.
        BillModel.get().getChatBills(pageIndex, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe(this::onIncomeResult);
    }

    /**
     * Exactly one of result and throwable is set. A transport error shows its message, and a
     * failed result shows its error text. A null result with no throwable changes nothing.
     */
    private void onIncomeResult(IncomedResult result, Throwable throwable) throws Exception {
        if (throwable != null) {
            onGetDataError(throwable.getMessage());
        } else if (result != null && result.isSuccess()) {
            onGetOrderIncomeBills(result.getData());
        } else if (result != null) {
            onGetDataError(result.getError());
        }
    }

    public void onGetOrderIncomeBills(IncomeListInfo incomeListInfo) {
        // The refresh spinner stops for every response, even a null payload. Page 1 clears
        // billItems and rebinds the adapter, so a refresh or a time change replaces the rows
        // instead of appending them; later pages only end the load-more spinner.
        refreshLayout.setRefreshing(false);
        if (incomeListInfo != null) {
            if (pageIndex == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }

            List<Map<String, List<IncomeInfo>>> bills = incomeListInfo.getBillList();
            if (!bills.isEmpty()) {
                final int startPosition = billItems.size();
                List<BillItemEntity> entities = new ArrayList<>();
                for (int i = 0; i < bills.size(); i++) {
                    Map<String, List<IncomeInfo>> map = bills.get(i);
                    Set<String> titles = map.keySet();
                    for (String title : titles) {
                        List<IncomeInfo> monthIncomes = map.get(title);
                        if (ListUtils.isEmpty(monthIncomes)) {
                            continue;
                        }
                        // no title row when it repeats the last one already shown
                        if (startPosition > 0) {
                            // Example: if the previous page ended with a record titled T and this
                            // page's group is also T, its records continue under the existing
                            // header, while a group titled U gets a new header. Every group in the
                            // page is compared with that same earlier row, not with the group
                            // before it.
                            BillItemEntity lastItem = billItems.get(startPosition - 1);
                            if (!TextUtils.equals(lastItem.time, title)) {
                                entities.add(new BillItemEntity(1, title));
                            }
                        } else {
                            entities.add(new BillItemEntity(1, title));
                        }
                        for (IncomeInfo incomeInfo : monthIncomes) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mChatInComeInfo = incomeInfo;
                            item.time = title;
                            entities.add(item);
                        }
                    }
                }
                // entities also counts header rows. A first page of 45 records in 3 groups gives
                // 48 rows and turns load-more off, while a first page of 50 records keeps it on.
                if (entities.size() < 50 && pageIndex == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(entities);
            } else {
                if (pageIndex == 1) {
                    // An empty list on page 1 shows the no-data view; on a later page,
                    // loadMoreEnd(true) marks the end of the data.
                    showNoData(getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}
