/*
 * Shows a paged, date-grouped list of gold payment records with load-more. initDatePicker builds a
 * ChargeBillsAdapter over billItems with a second argument of 2, wires load-more and requests page
 * 1. Requests send pageIndex, a page size of 50 and endTime to loadGoldOutputBills, and replies
 * come through onExpendLoaded or onLoadError. Each page becomes a type-1 row for each time key
 * followed by a type-2 row for each record. Records are stored in mChargeExpendInfo, the same
 * field GoldChargeFragment fills.
 */
package com.dratavan.erban.bills.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.bills.adapter.ChargeBillsAdapter;
import com.dratavan.erban.bills.contract.ExpendDetailView;
import com.dratavan.erban.bills.presenter.GoldPayPresenter;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.ExpendInfo;
import com.dratavan.xchat_android_core.bills.bean.ExpendListInfo;
import com.dratavan.xchat_android_library.base.factory.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @作用 支付管理
 */
@RequiresPresenter(GoldPayPresenter.class)
public class GoldPayFragment extends BaseBillFragment<ExpendDetailView, GoldPayPresenter> implements ExpendDetailView {

    protected BillBaseAdapter adapter;

    public static Fragment newInstance() {
        return new GoldPayFragment();
    }

    @Override
    protected void initDatePicker() {
        super.initDatePicker();
        // The list is wired only after the base picker setup. The adapter type is shared with the
        // recharge screen and takes an extra argument of 2 here.
        adapter = new ChargeBillsAdapter(billItems, 2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request; onLoadError lowers it again on failure, so the next
                // load-more repeats the same page.
                pageIndex += 1;
                requestData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        showLoading();
        startLoading();
    }

    @Override
    public void requestData() {
        getMvpPresenter().loadGoldOutputBills(pageIndex, 50, endTime);
    }

    @Override
    public void onLoadError(String error) {
        refreshLayout.setRefreshing(false);
        // A failed first page clears the rows and shows fixed text rather than the error passed
        // in.
        if (pageIndex == 1) {
            if (adapter != null) {
                adapter.setNewData(new ArrayList<>());
                adapter.notifyDataSetChanged();
            }
            showNoData("暂无记录");
        } else {
            pageIndex -= 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onExpendLoaded(ExpendListInfo expendListInfo) {
        refreshLayout.setRefreshing(false);
        if (expendListInfo != null) {
            if (pageIndex == 1) {
                hideStatus();
                // billItems is emptied and handed back to the adapter, so addData below appends to
                // what is shown.
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> listInfos = expendListInfo.getBillList();
            if (!listInfos.isEmpty()) {
                // Taken once before the loop. Each key in this page is compared with the last row
                // from before the page, and on page 1 this is 0, so every key gets a group row.
                int lastPosition = billItems.size();
                List<BillItemEntity> addList = new ArrayList<BillItemEntity>();
                for (int i = 0; i < listInfos.size(); i++) {
                    Map<String, List<ExpendInfo>> data = listInfos.get(i);
                    Set<String> keys = data.keySet();
                    for (String time : keys) {
                        List<ExpendInfo> value = data.get(time);
                        if (ListUtils.isEmpty(value)) {
                            continue;
                        }
                        // With a last shown time of A, a key of A continues that group without a
                        // new type-1 row, while a key of B gets one first.
                        if (lastPosition > 0) {
                            if (!TextUtils.equals(billItems.get(lastPosition - 1).time, time)) {
                                BillItemEntity item = new BillItemEntity(1, time);
                                addList.add(item);
                            }
                        } else {
                            BillItemEntity item = new BillItemEntity(1, time);
                            addList.add(item);
                        }
                        for (ExpendInfo expendInfo : value) {
                            BillItemEntity itemEntity = new BillItemEntity(2);
                            itemEntity.mChargeExpendInfo = expendInfo;
                            itemEntity.time = time;
                            addList.add(itemEntity);
                        }
                    }
                }
                // Group rows count too: 1 group row and 48 records give 49, which is under 50, so
                // load-more is turned off.
                if (addList.size() < 50 && pageIndex == 1) {
                    // 第一页不足一页数据时，关闭加载更多
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(addList);
            } else {
                // An empty first page clears the rows and shows the fixed three-month notice; a
                // later empty page ends load-more.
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
}
