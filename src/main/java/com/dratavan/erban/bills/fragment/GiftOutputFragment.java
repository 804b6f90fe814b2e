/*
 * Shows a paged, date-grouped list of gift expense records. initiate wires a GiftExpendAdapter
 * over billItems, sets up load-more and requests page 1 through startLoading. Each request sends
 * pageIndex, a page size of 50 and endTime to the presenter, which replies through onExpendLoaded
 * or onLoadError. Each page becomes a type-1 row for each time key followed by a type-2 row for
 * each record, appended to billItems, which the adapter displays.
 */
package com.dratavan.erban.bills.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.bills.adapter.GiftExpendAdapter;
import com.dratavan.erban.bills.contract.ExpendView;
import com.dratavan.erban.bills.presenter.GiftOutputPresenter;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.erban.utils.TextSpans;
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
 * @作用 礼物支出记录
 */
@RequiresPresenter(GiftOutputPresenter.class)
public class GiftOutputFragment extends BaseBillFragment<ExpendView, GiftOutputPresenter> implements ExpendView {

    /**
     * Typed as the base adapter; the concrete GiftExpendAdapter is created in initiate.
     */
    private BillBaseAdapter adapter;

    public static Fragment newInstance() {
        return new GiftOutputFragment();
    }


    @Override
    public void initiate() {
        super.initiate();
        adapter = new GiftExpendAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request; onLoadError rolls it back if the page fails, so the
                // next load-more retries the same page.
                pageIndex += 1;
                requestData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        startLoading();
    }

    private void startLoading() {
        pageIndex = 1;
        showLoading();
        requestData();
    }

    @Override
    public void requestData() {
        getMvpPresenter().loadGiftExpendBills(pageIndex, 50, endTime);
    }

    @Override
    public void onLoadError(String error) {
        refreshLayout.setRefreshing(false);
        // A failed first page only shows the error; it does not clear the existing rows.
        if (pageIndex == 1) {
            showNoData(error);
        } else {
            pageIndex -= 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onExpendLoaded(ExpendListInfo expendListInfo) {
        refreshLayout.setRefreshing(false);
        if (expendListInfo != null) {
            // Page 1 empties billItems and hands it back to the adapter, so addData below appends
            // to the list being shown.
            if (pageIndex == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> listInfos = expendListInfo.getBillList();
            if (!listInfos.isEmpty()) {
                List<BillItemEntity> addList = new ArrayList<BillItemEntity>();
                // Read once before the loop. Every key in this page is therefore compared with the
                // last row from earlier pages, and for page 1 this is 0, so each key gets a group
                // row.
                int lastPosition = billItems.size();
                for (int i = 0; i < listInfos.size(); i++) {
                    Map<String, List<ExpendInfo>> data = listInfos.get(i);
                    Set<String> keys = data.keySet();
                    for (String time : keys) {
                        List<ExpendInfo> value = data.get(time);
                        if (ListUtils.isEmpty(value)) {
                            continue;
                        }
                        // If the last earlier row has time A, a key of A adds no new type-1 row
                        // and its records join that group, while a key of B gets a type-1 row
                        // first.
                        if (lastPosition > 0) {
                            if (!TextUtils.equals(billItems.get(lastPosition - 1).time, time)) {
                                BillItemEntity item = new BillItemEntity(1, time);
                                addList.add(item);
                            }
                        } else {
                            BillItemEntity item = new BillItemEntity(1, time);
                            addList.add(item);
                        }
                        for (ExpendInfo info : value) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.time = time;
                            item.mGiftExpendInfo = info;
                            addList.add(item);
                        }
                    }
                }
                // Group rows count toward the 50. For example, 2 group rows and 20 records give
                // 22, so load-more is turned off.
                if (addList.size() < 50 && pageIndex == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(addList);
            } else {
                // An empty first page shows the no-record hint and drops footer views; an empty
                // later page ends load-more.
                if (pageIndex == 1) {
                    showNoData(R.drawable.icon_common_failure, TextSpans.noRecordHint(mContext));
                    if (adapter != null) {
                        adapter.removeAllFooterView();
                    }
                } else {
                    adapter.loadMoreEnd(true);
                }
            }

        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
