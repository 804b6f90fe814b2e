/*
 * Shows a paged, date-grouped list of black-diamond income records, with pull-to-refresh and
 * load-more. The list is built in initDatePicker, which wires the adapter and requests page 1.
 * Each request sends pageIndex, a page size of 50 and the base class's endTime to the presenter,
 * which answers through onIncomeLoaded or onLoadError. Each page is flattened into billItems, the
 * list the adapter displays, as a type-1 row for each time key followed by one type-2 row for each
 * record. Per-date totals are gathered in profitMap and passed to the adapter after each non-empty
 * page.
 */
package com.dratavan.erban.bills.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.BlackDiamondBillAdapter;
import com.dratavan.erban.bills.contract.IncomeListView;
import com.dratavan.erban.bills.presenter.BlackDiamondBillsPresenter;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.IncomeInfo;
import com.dratavan.xchat_android_core.bills.bean.IncomeListInfo;
import com.dratavan.xchat_android_core.bills.bean.UnionProfitInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @作用 黑钻收益记录
 */
@RequiresPresenter(BlackDiamondBillsPresenter.class)
public class BlackDiamondIncomeFragment extends BaseBillFragment<IncomeListView, BlackDiamondBillsPresenter> implements IncomeListView {
    protected BlackDiamondBillAdapter adapter;
    /**
     * Per-date totals keyed by the date turned into a string. It is filled across pages and
     * refreshes and is not emptied here, so a later total for the same date replaces the earlier
     * one.
     */
    private final HashMap<String, UnionProfitInfo> profitMap = new HashMap<String, UnionProfitInfo>();

    public static Fragment newInstance() {
        return new BlackDiamondIncomeFragment();
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
    }

    @Override
    protected void initDatePicker() {
        super.initDatePicker();
        // The list is wired here, after the base date-picker setup has run, rather than in
        // onFindViews.
        setupList();
    }

    public void setupList() {
        adapter = new BlackDiamondBillAdapter(billItems, true);
        // Load-more increments pageIndex and refresh resets it to 1. Both then call requestData,
        // so pageIndex must still name the fetched page when its result arrives.
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        refreshLayout.setOnRefreshListener(this::reloadFirstPage);

        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        showLoading();

        startLoading();
    }

    private void loadNextPage() {
        pageIndex++;
        requestData();
    }

    private void reloadFirstPage() {
        pageIndex = 1;
        requestData();
    }

    @Override
    public void requestData() {
        // The page size of 50 is the same number that onIncomeLoaded compares the new row count
        // against.
        getMvpPresenter().loadIncomeBills(pageIndex, 50, endTime);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void startLoading() {
        pageIndex = 1;
        showLoading();
        requestData();
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onLoadError(String error) {
        refreshLayout.setRefreshing(false);
        // A failed first page empties the adapter and shows the error. A failed later page undoes
        // the increment from loadNextPage, so the next load-more asks for the same page again.
        if (pageIndex == 1) {
            if (adapter != null) {
                adapter.setNewData(new ArrayList<>());
                adapter.notifyDataSetChanged();
            }
            showNoData(error);
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onIncomeLoaded(IncomeListInfo incomeListInfo) {
        refreshLayout.setRefreshing(false);
        if (incomeListInfo != null) {
            // Page 1 replaces everything: billItems is emptied and handed back to the adapter, so
            // the addData call below appends to it.
            if (pageIndex == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> listInfos = incomeListInfo.getBillList();
            final List<UnionProfitInfo> totalList = incomeListInfo.getTotalList();
            if (!ListUtils.isEmpty(totalList)) {
                for (int i = 0; i < totalList.size(); i++) {
                    profitMap.put(String.valueOf(totalList.get(i).getDate()), totalList.get(i));
                }
            }
            if (!listInfos.isEmpty()) {
                // Taken once before the loop, so every time key in this page is compared with the
                // last row shown before the page arrived, not with rows added from this page.
                int lastPosition = billItems.size();
                List<BillItemEntity> addList = new ArrayList<>();
                for (int i = 0; i < listInfos.size(); i++) {
                    Map<String, List<IncomeInfo>> data = listInfos.get(i);
                    Set<String> keys = data.keySet();
                    for (String time : keys) {
                        List<IncomeInfo> value = data.get(time);
                        // A time key with no records adds no rows, not even a group row.
                        if (ListUtils.isEmpty(value)) {
                            continue;
                        }
                        // A type-1 row is added unless the rows before this page end on the same
                        // time. If the last row shown has time A and this page has key A, its
                        // records continue under the existing A row, while key B first gets its
                        // own type-1 row.
                        if (lastPosition > 0) {
                            if (!TextUtils.equals(billItems.get(lastPosition - 1).time, time)) {
                                BillItemEntity item = new BillItemEntity(1, time);
                                addList.add(item);
                            }
                        } else {
                            BillItemEntity item = new BillItemEntity(1, time);
                            addList.add(item);
                        }
                        for (IncomeInfo incomeInfo : value) {
                            BillItemEntity itemEntity = new BillItemEntity(2);
                            itemEntity.mAmethystInfo = incomeInfo;
                            itemEntity.time = time;
                            addList.add(itemEntity);
                        }
                    }
                }
                // The count includes group rows. For example, a first page with 2 group rows and
                // 40 records gives 42, which is under 50, so load-more is turned off.
                if (addList.size() < 50 && pageIndex == 1) {
                    // 第一页不足一页数据时，关闭加载更多
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(addList);
                adapter.setUnionProfitMap(profitMap);
            } else {
                // An empty bill list on page 1 clears the rows and shows the fixed three-month
                // notice; on a later page it ends load-more instead.
                if (pageIndex == 1) {
                    if (adapter != null) {
                        adapter.setNewData(new ArrayList<>());
                        adapter.notifyDataSetChanged();
                    }
                    showNoData(R.drawable.icon_common_failure, "仅支持查看3个月内记录");
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}
