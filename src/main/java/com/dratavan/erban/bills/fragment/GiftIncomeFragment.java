/*
 * Shows a paged, date-grouped list of gift income records whose profit totals and detail icon
 * depend on a show-flag fetched first. initiate wires the adapter and calls startLoading, which
 * asks the presenter for the flag rather than for bills. onGoldBillsLoaded or onFlagError then
 * applies the flag and sends the first bill request. Bill pages of 50 arrive in onIncomeLoaded or
 * onLoadError and are flattened into billItems as a type-1 row for each time key followed by a
 * type-2 row for each record. resetBills restarts the same flag-then-bills sequence from page 1.
 */
package com.dratavan.erban.bills.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.GiftIncomeAdapter;
import com.dratavan.erban.bills.contract.GoldBillsView;
import com.dratavan.erban.bills.presenter.GiftIncomePresenter;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.erban.utils.GoldRecordDialogHelper;
import com.dratavan.erban.utils.TextSpans;
import com.dratavan.xchat_android_core.DemoCache;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.GoldBillsshowflag;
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

@RequiresPresenter(GiftIncomePresenter.class)
public class GiftIncomeFragment extends BaseBillFragment<GoldBillsView, GiftIncomePresenter> implements GoldBillsView {

    /**
     * Looked up in onFindViews. It is visible only when the flag's button value is 1, and a click
     * opens the gold record dialog.
     */
    ImageView incomeIcon;

    private GiftIncomeAdapter adapter;
    // 金币流水相关开关
    private GoldBillsshowflag showFlag;

    /**
     * Per-date totals keyed by the date as a string. They build up across pages, a repeated date
     * replaces its earlier entry, and the map goes to the adapter with each non-empty page.
     */
    private HashMap<String, UnionProfitInfo> profitMap = new HashMap<String, UnionProfitInfo>();

    public static Fragment newInstance() {
        return new GiftIncomeFragment();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_gift_income;
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        incomeIcon = (ImageView) mView.findViewById(R.id.iv_gold_detail_income);
    }

    @Override
    public void initiate() {
        super.initiate();
        adapter = new GiftIncomeAdapter(billItems);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; onLoadError lowers it again if that page
                // fails.
                pageIndex += 1;
                requestData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // This starts with the flag request, not with bills.
        startLoading();
    }

    @Override
    public void requestData() {
        getMvpPresenter().loadGiftIncomeBills(pageIndex, 50, endTime);
    }

    @Override
    public void onLoadError(String error) {
        refreshLayout.setRefreshing(false);
        // A failed first page only shows the error state; the rows are not cleared here.
        if (pageIndex == 1) {
            showNoData(error);
        } else {
            pageIndex -= 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onIncomeLoaded(IncomeListInfo incomeListInfo) {
        refreshLayout.setRefreshing(false);
        if (incomeListInfo != null) {
            if (pageIndex == 1) {
                hideStatus();
                // billItems is emptied and handed back to the adapter, so the later addData
                // appends to the list the adapter shows.
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }
            List<Map<String, List<IncomeInfo>>> billList = incomeListInfo.getBillList();
            final List<UnionProfitInfo> totalsList = incomeListInfo.getTotalList();
            if (!ListUtils.isEmpty(totalsList)) {
                for (int i = 0; i < totalsList.size(); i++) {
                    profitMap.put(String.valueOf(totalsList.get(i).getDate()), totalsList.get(i));
                }
            }
            if (!ListUtils.isEmpty(billList)) {
                // Fixed before the loop, so each time key in this page is checked against the last
                // row from before the page, not against rows added in this page.
                int lastPosition = billItems.size();
                List<BillItemEntity> addList = new ArrayList<BillItemEntity>();
                for (int i = 0; i < billList.size(); i++) {
                    Map<String, List<IncomeInfo>> data = billList.get(i);
                    Set<String> keys = data.keySet();
                    for (String time : keys) {
                        List<IncomeInfo> value = data.get(time);
                        if (ListUtils.isEmpty(value)) {
                            continue;
                        }
                        // A type-1 row is skipped only when the previous page ended on the same
                        // time. A last shown time of A and a key of A continue the A group, while
                        // a key of B opens a new one.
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
                            itemEntity.mGiftInComeInfo = incomeInfo;
                            itemEntity.time = time;
                            addList.add(itemEntity);
                        }
                    }
                }
                // Group rows count toward the 50, so a first page of 1 group row and 30 records
                // (31 rows) turns load-more off.
                if (addList.size() < 50 && pageIndex == 1) {
                    // 第一页不足一页数据时，关闭加载更多
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(addList);
                adapter.setUnionProfitMap(profitMap);
            } else {
                // An empty first page shows the no-record hint and removes footer views; an empty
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
    public void onGoldBillsLoaded(GoldBillsshowflag goldBillsshowflag) {
        // Once the flag arrives, bills are requested from page 1. The flag is stored before the
        // listener below reads it.
        pageIndex = 1;
        requestData();
        getDialogManager().dismissDialog();
        this.showFlag = goldBillsshowflag;
        // A null flag hides both the union totals and the icon.
        if (goldBillsshowflag != null) {
            adapter.setUnionProfitShown(this.showFlag.getShowButtonFlag() == 1);
            incomeIcon.setVisibility(this.showFlag.getShowButtonFlag() == 1 ? View.VISIBLE : View.GONE);
        } else {
            adapter.setUnionProfitShown(false);
            incomeIcon.setVisibility(View.GONE);
        }
        // The click reads the showFlag field when it happens, so it uses the latest flag, and it
        // does nothing while that field is null.
        incomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showFlag != null) {
                    GoldRecordDialogHelper helper = GoldRecordDialogHelper.newInstance();
                    // True when the cached gold-bills setting is on or the flag's room-water value
                    // is 1.
                    boolean alwaysShowGoldDetail = DemoCache.getGoldBillsSetting() || showFlag.getBillListShowRoomWaterFlag() == 1;
                    helper.show(GiftIncomeFragment.this, alwaysShowGoldDetail, GiftIncomeFragment.this, mCompositeDisposable);
                }
            }
        });
    }

    @Override
    public void onFlagError(String error) {
        // Bills still load after a flag failure, and the last flag received, if any, stays in
        // effect. pageIndex stays as set by resetBills or startLoading, the two shown paths that
        // request the flag.
        getDialogManager().dismissDialog();
        requestData();
        if (showFlag != null) {
            adapter.setUnionProfitShown(showFlag.getShowButtonFlag() == 1);
            incomeIcon.setVisibility(showFlag.getShowButtonFlag() == 1 ? View.VISIBLE : View.GONE);
        } else {
            adapter.setUnionProfitShown(false);
            incomeIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void resetBills() {
        // Resetting goes through the flag again, so the icon and totals are refreshed before the
        // bills are.
        pageIndex = 1;
        getMvpPresenter().loadBillsShowFlag();
    }

    private void startLoading() {
        pageIndex = 1;
        showLoading();
        getMvpPresenter().loadBillsShowFlag();
    }
}
