/*
 * Shows a black diamond bill list ending at the chosen day, requested 50 entries a page through
 * BlackDiamondBillsPresenter.loadExpendBills. Once BaseBillFragment's initDatePicker has run,
 * setupList attaches a BlackDiamondBillAdapter (built with false) over the shared billItems and
 * loads page 1. Refresh, load-more, the picker and the today button change pageIndex or endTime
 * and then call requestData. The presenter replies through onIncomeLoaded or onLoadError, where
 * page 1 resets the list and later pages extend it. Each date key in the reply yields a header row
 * (type 1) and then its record rows (type 2).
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
 * 黑钻收益账单
 *
 */
@RequiresPresenter(BlackDiamondBillsPresenter.class)
public class BlackDiamondBillFragment extends BaseBillFragment<IncomeListView, BlackDiamondBillsPresenter> implements IncomeListView {

    /**
     * Holds profit totals keyed by the string form of each entry's date. Entries from every loaded
     * page stay in the map and it is given to the adapter after each append.
     */
    private final HashMap<String, UnionProfitInfo> unionProfitMap = new HashMap<>();

    protected BlackDiamondBillAdapter adapter;

    public static Fragment newInstance() {
        return new BlackDiamondBillFragment();
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
    }

    @Override
    protected void initDatePicker() {
        super.initDatePicker();
        // Runs after super, so showDate has already filled the date text when loading begins.
        setupList();
    }

    public void setupList() {
        adapter = new BlackDiamondBillAdapter(billItems, false);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        // Because SwipeRefreshLayout stores one listener, this overrides BaseBillFragment's
        // refresh listener if onSetListener set it first, and that listener's wallet update is
        // then skipped.
        refreshLayout.setOnRefreshListener(this::refresh);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        showLoading();
        resetAndLoad();
    }

    private void loadNextPage() {
        pageIndex++;
        requestData();
    }

    private void refresh() {
        pageIndex = 1;
        requestData();
    }

    @Override
    public void requestData() {
        getMvpPresenter().loadExpendBills(pageIndex, 50, endTime);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    private void resetAndLoad() {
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
    public void onLoadError(String errorMsg) {
        refreshLayout.setRefreshing(false);
        if (pageIndex == 1) {
            if (adapter != null) {
                // The fresh empty list replaces billItems inside the adapter until a later page-1
                // success restores it with setNewData(billItems).
                adapter.setNewData(new ArrayList<BillItemEntity>());
                adapter.notifyDataSetChanged();
            }
            showNoData(errorMsg);
        } else {
            // Rolls back the increment so the next load-more retries the failed page.
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onIncomeLoaded(IncomeListInfo incomeListInfo) {
        refreshLayout.setRefreshing(false);
        if (incomeListInfo != null) {
            if (pageIndex == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }

            List<Map<String, List<IncomeInfo>>> data = incomeListInfo.getBillList();
            List<UnionProfitInfo> info = incomeListInfo.getTotalList();

            if (!ListUtils.isEmpty(info)) {
                for (int i = 0; i < info.size(); i++) {
                    // If two entries share a date, the later one wins.
                    unionProfitMap.put(String.valueOf(info.get(i).getDate()), info.get(i));
                }
            }

            if (!data.isEmpty()) {
                int beginIndex = billItems.size();
                List<BillItemEntity> datas = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    Map<String, List<IncomeInfo>> info1 = data.get(i);
                    Set<String> keys = info1.keySet();
                    for (String key : keys) {
                        List<IncomeInfo> incomeInfos = info1.get(key);
                        if (ListUtils.isEmpty(incomeInfos))
                            continue;
                        // type 1 is a date header, type 2 a bill record
                        if (beginIndex > 0) {
                            // beginIndex is fixed before the loop, so only the first key of a new
                            // page is checked against the last existing row. Example: if the
                            // bottom row has key K and the page opens with K, the K header is not
                            // repeated.
                            if (!TextUtils.equals(billItems.get(beginIndex - 1).time, key)) {
                                datas.add(new BillItemEntity(1, key));
                            }
                        } else {
                            datas.add(new BillItemEntity(1, key));
                        }

                        for (IncomeInfo incomeInfo : incomeInfos) {
                            BillItemEntity itemEntity = new BillItemEntity(2);
                            // Records are stored in the mAmethystInfo field here as well.
                            itemEntity.mAmethystInfo = incomeInfo;
                            itemEntity.time = key;
                            datas.add(itemEntity);
                        }
                    }
                }

                // Headers count toward the 50. For example, 47 records across 3 dates give 50
                // rows, so load-more is not disabled.
                if (datas.size() < 50 && pageIndex == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(datas);
                adapter.setUnionProfitMap(unionProfitMap);
            } else {
                if (pageIndex == 1) {
                    if (adapter != null) {
                        adapter.setNewData(new ArrayList<BillItemEntity>());
                        adapter.notifyDataSetChanged();
                    }

                    showNoData(R.drawable.icon_common_failure, "仅支持查看3个月内记录");
                } else {
                    // Marks the end of paging and hides the load-more footer.
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

}
