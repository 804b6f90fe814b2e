/*
 * Shows a paged, date-grouped list of gold recharge records, with pull-to-refresh and load-more.
 * setupList runs after the base date picker is set up, wiring a ChargeBillsAdapter over billItems
 * and requesting page 1. Requests send pageIndex, a page size of 50 and endTime to the presenter,
 * which answers through onExpendLoaded or onLoadError. Each page becomes a type-1 row for each
 * time key followed by a type-2 row for each record. A CompositeDisposable created in setupList is
 * disposed when the view is destroyed.
 */
package com.dratavan.erban.bills.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.ChargeBillsAdapter;
import com.dratavan.erban.bills.contract.ExpendListView;
import com.dratavan.erban.bills.presenter.GoldChargePresenter;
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
 * @作用 充值管理
 */
@RequiresPresenter(GoldChargePresenter.class)
public class GoldChargeFragment extends BaseBillFragment<ExpendListView, GoldChargePresenter> implements ExpendListView {


    protected ChargeBillsAdapter adapter;
    /**
     * Created in setupList and disposed in onDestroyView.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;

    public static Fragment newInstance() {
        return new GoldChargeFragment();
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
    }

    @Override
    protected void initDatePicker() {
        super.initDatePicker();
        setupList();
    }

    public void setupList() {
        disposables = new io.reactivex.disposables.CompositeDisposable();
        adapter = new ChargeBillsAdapter(billItems);
        // Load-more increments pageIndex and refresh resets it to 1, so pageIndex always names the
        // page whose result comes back.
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
        // The page size of 50 matches the threshold used in onExpendLoaded.
        getMvpPresenter().loadChargeBills(pageIndex, 50, endTime);
    }

    @Override
    public void onLoadError(String error) {
        refreshLayout.setRefreshing(false);
        // A failed first page empties the adapter before showing the error. A failed later page
        // steps pageIndex back, so a retry asks for the same page.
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
    public void onExpendLoaded(ExpendListInfo expendListInfo) {
        refreshLayout.setRefreshing(false);
        if (expendListInfo != null) {
            if (pageIndex == 1) {
                hideStatus();
                // billItems is emptied and handed back to the adapter, so addData below appends to
                // the displayed list.
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<ExpendInfo>>> listInfos = expendListInfo.getBillList();
            if (!listInfos.isEmpty()) {
                // Fixed before the loop, so each key in this page is compared with the last row
                // shown before this page, never with rows added from it.
                int lastPosition = billItems.size();
                List<BillItemEntity> addList = new ArrayList<>();
                for (int i = 0; i < listInfos.size(); i++) {
                    Map<String, List<ExpendInfo>> data = listInfos.get(i);
                    Set<String> keys = data.keySet();
                    for (String time : keys) {
                        List<ExpendInfo> value = data.get(time);
                        if (ListUtils.isEmpty(value)) {
                            continue;
                        }
                        // A new type-1 row is skipped only when the previous page ended on this
                        // same time. Last shown time A plus key A continues the A group, while key
                        // B first gets a B group row.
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
                // The count includes group rows: 3 group rows and 44 records give 47, which is
                // under 50, so load-more is turned off for this first page.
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before setupList created the container.
        if (disposables != null) {
            disposables.dispose();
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
