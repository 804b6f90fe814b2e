/*
 * Shows a paged list of radish gift records grouped under date headers, for one record type given
 * at creation. initiate reads the type, wires the adapter and its load-more callback, and loads
 * page 1. The presenter answers through onRadishGiftsLoaded or onLoadError. pageIndex,
 * selectedDate, billItems and the views come from BaseBillFragment and are shared by every
 * request, so page 1 clears the list and later pages append to it.
 */
package com.dratavan.erban.bills.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.bills.adapter.RadishGiftAdapter;
import com.dratavan.erban.bills.contract.RadishGiftView;
import com.dratavan.erban.bills.presenter.RadishGiftPresenter;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.erban.utils.TextSpans;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RadishGiftInfo;
import com.dratavan.xchat_android_core.bills.bean.RadishGiftListInfo;
import com.dratavan.xchat_android_library.base.factory.CreatePresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@CreatePresenter(RadishGiftPresenter.class)
public class RadishGiftFragment extends BaseBillFragment<RadishGiftView, RadishGiftPresenter> implements RadishGiftView {
    private BillBaseAdapter adapter;
    /**
     * Type sent with every request; it stays 2 when the fragment has no arguments.
     */
    private byte radishType = 2;

    /**
     * Stores the type under "type_radish", the key that initiate reads it back from.
     */
    public static Fragment newInstance(byte radishType) {
        Fragment fragment = new RadishGiftFragment();
        Bundle bundle = new Bundle();
        bundle.putByte("type_radish", radishType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestData() {
        // Asks for page pageIndex with size 50, filtered by the inherited selectedDate and by
        // radishType.
        getMvpPresenter().loadRadishRecords(pageIndex, 50, selectedDate, radishType);
    }

    /**
     * Restarting at page 1 makes onRadishGiftsLoaded replace the list instead of appending to it.
     */
    private void refreshData() {
        pageIndex = 1;
        showLoading();
        requestData();
    }

    @Override
    public void initiate() {
        super.initiate();
        Bundle arguments = getArguments();
        if (arguments != null) {
            radishType = arguments.getByte("type_radish", (byte) 2);
        }
        // The adapter is built after the type is read because it takes radishType, and it shares
        // billItems with this fragment.
        adapter = new RadishGiftAdapter(billItems, radishType);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                requestData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        refreshData();
    }

    @Override
    public void onRadishGiftsLoaded(RadishGiftListInfo radishGiftListInfo) {
        // The spinner is stopped first, so it also stops when the result is null and nothing else
        // changes.
        refreshLayout.setRefreshing(false);
        if (radishGiftListInfo == null)
            return;
        // Page 1 hides the status view and empties the list; later pages only close the pending
        // load-more.
        if (pageIndex == 1) {
            hideStatus();
            billItems.clear();
            adapter.setNewData(billItems);
        } else {
            adapter.loadMoreComplete();
        }
        List<Map<String, List<RadishGiftInfo>>> billList = radishGiftListInfo.getBillList();

        if (!billList.isEmpty()) {
            int oldBillSize = billItems.size();
            List<BillItemEntity> newBillItems = new ArrayList<>();
            // Flattens each date key into a type-1 header row followed by one type-2 row per
            // record, each tagged with the date. The header test looks only at the last row loaded
            // before this page. If that row is "D1" and the page's first key is "D1", no header is
            // added, so a date spanning two pages keeps one header. Every key on page 1 gets a
            // header.
            for (int i = 0; i < billList.size(); i++) {
                Map<String, List<RadishGiftInfo>> map = billList.get(i);
                Set<String> strings = map.keySet();
                for (String dateStr : strings) {
                    List<RadishGiftInfo> radishInfoList = map.get(dateStr);
                    if (ListUtils.isEmpty(radishInfoList))
                        continue;
                    // a date header is only added when the date differs from the last loaded item
                    if (oldBillSize > 0) {
                        if (!TextUtils.equals(billItems.get(oldBillSize - 1).time, dateStr))
                            newBillItems.add(new BillItemEntity(1, dateStr));
                    } else
                        newBillItems.add(new BillItemEntity(1, dateStr));
                    for (RadishGiftInfo withdrawInfo : radishInfoList) {
                        BillItemEntity entity = new BillItemEntity(2);
                        entity.mRadishGiftInfo = withdrawInfo;
                        entity.time = dateStr;
                        newBillItems.add(entity);
                    }
                }
            }
            // Header rows count too: a first page of 10 records on 2 dates gives 12 rows, fewer
            // than 50, so load-more is switched off.
            if (newBillItems.size() < 50 && pageIndex == 1) {
                adapter.setEnableLoadMore(false);
            }
            adapter.addData(newBillItems);
        } else {
            // An empty page 1 shows the no-record placeholder. An empty later page ends load-more,
            // and true is passed as the adapter's gone flag so no end footer shows.
            if (pageIndex == 1)
                showNoData(R.drawable.icon_common_failure, TextSpans.noRecordHint(mContext));
            else
                adapter.loadMoreEnd(true);
        }

    }


    @Override
    public void onLoadError(String error) {
        refreshLayout.setRefreshing(false);
        // A first-page failure replaces the list with the network error status.
        if (pageIndex == 1) {
            showNetworkErr();
        } else {
            // Step back so the retry raises the index to the failed page again.
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void scrollToTop() {
        // Does nothing while recyclerView is null.
        if (recyclerView != null)
            recyclerView.smoothScrollToPosition(0);
    }
}
