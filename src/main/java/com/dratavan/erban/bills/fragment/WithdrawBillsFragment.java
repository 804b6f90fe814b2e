/*
 * Shows withdrawal bill records in pages of 50 under date headers, fetched directly through
 * BillModel.getWithdrawBills. initiate wires the adapter and loads page 1. Pull to refresh, the
 * retry button, load-more and date events all go through loadBills, which sends pageIndex and
 * queryTime and routes the reply to onIncomeLoaded or onLoadError. These paths share pageIndex:
 * they set it to 1 or raise it by 1 before loading, and a failed later page lowers it again. While
 * started, the fragment also listens on EventBus for a new query time and for scroll-to-top
 * requests.
 */
package com.dratavan.erban.bills.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.bills.adapter.WithdrawBillsAdapter;
import com.dratavan.erban.bills.model.BillKind;
import com.dratavan.erban.bills.model.BillRecord;
import com.dratavan.erban.common.NoDataFragment;
import com.dratavan.erban.databinding.FragmentXrexylerviewBinding;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@ContentLayout(layoutId = R.layout.fragment_xrexylerview)
public class WithdrawBillsFragment extends BaseBindingFragment<FragmentXrexylerviewBinding> {

    private WithdrawBillsAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled on page 1 and appended to on
     * later pages.
     */
    private List<BillItemEntity> items = new ArrayList<>();
    /**
     * Taken in onCreate and used for the layout manager in initiate.
     */
    private Context context;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page to request next.
     */
    protected int pageIndex = 1;
    /**
     * Sent with each request; it starts at the creation time and is replaced by onDateInfoEvent.
     */
    protected long queryTime = System.currentTimeMillis();

    public WithdrawBillsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public void onFindViews() {
        recyclerView = mBinding.recyclerView;
        refreshLayout = mBinding.refreshLayout;
    }

    @Override
    public void onSetListener() {
        // Pull to refresh reloads from page 1, which clears the list once data arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadBills();
            }
        });
    }

    @Override
    public void initiate() {
        // This uses recyclerView, so onFindViews must already have assigned it.
        adapter = new WithdrawBillsAdapter(items);
        // Reaching the end of the list fetches the next page; if that fails, onLoadError steps
        // pageIndex back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadBills();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        showLoading();
        loadBills();
    }

    private void loadBills() {
        // bindToLifecycle ties the request to this fragment's lifecycle, and the callback receives
        // either a result or a throwable.
        BillModel.get().getWithdrawBills(pageIndex, 50, queryTime).compose(bindToLifecycle())
                .subscribe((result, throwable) -> onBillsResult(result, throwable));
    }

    /**
     * A throwable takes precedence. Otherwise isSuccess decides whether the data goes to
     * onIncomeLoaded or the result's error text goes to onLoadError.
     */
    private void onBillsResult(IncomedResult result, Throwable error) throws Exception {
        if (error != null)
            onLoadError(error.getMessage());
        else {
            if (result != null && result.isSuccess())
                onIncomeLoaded(result.getData());
            else if (result != null)
                onLoadError(result.getError());
        }
    }

    public void onIncomeLoaded(IncomeListInfo incomeInfoList) {
        // The spinner is stopped before the null check, so it also stops on a null payload.
        refreshLayout.setRefreshing(false);
        if (incomeInfoList == null) return;
        if (pageIndex == 1) {
            hideStatus();
            items.clear();
            adapter.setNewData(items);
        } else {
            adapter.loadMoreComplete();
        }
        // Each list element maps a date string to that date's entries.
        List<Map<String, List<IncomeInfo>>> billList = incomeInfoList.getBillList();

        if (!billList.isEmpty()) {
            int oldBillSize = items.size();
            List<BillItemEntity> newBillItems = new ArrayList<>();
            for (int i = 0; i < billList.size(); i++) {
                Map<String, List<IncomeInfo>> map = billList.get(i);
                Set<String> strings = map.keySet();
                // A header row goes in for every key on page 1. On later pages a header is added
                // only when the key differs from the time of the last row loaded before this page,
                // so a date that continues from the previous page gets no second header.
                for (String dateStr : strings) {
                    List<IncomeInfo> incomeInfos = map.get(dateStr);
                    if (ListUtils.isEmpty(incomeInfos)) continue;
                    // a date header is only added when the date differs from the last loaded item
                    if (oldBillSize > 0) {
                        if (!TextUtils.equals(items.get(oldBillSize - 1).time, dateStr))
                            newBillItems.add(new BillItemEntity(1, dateStr));
                    } else {
                        newBillItems.add(new BillItemEntity(1, dateStr));
                    }
                    for (IncomeInfo incomeInfo : incomeInfos) {
                        BillItemEntity entity = new BillItemEntity(2);
                        entity.mWithdrawInfo = incomeInfo;
                        entity.time = dateStr;
                        newBillItems.add(entity);
                    }
                }
            }
            // Header rows count: 48 entries on one date make 49 rows and turn load-more off, while
            // 49 entries make 50 rows and leave it on.
            if (newBillItems.size() < 50 && pageIndex == 1) {
                adapter.setEnableLoadMore(false);
            }
            adapter.addData(newBillItems);
        } else {
            // An empty page 1 shows the placeholder with a fixed hint; an empty later page ends
            // load-more with the footer hidden.
            if (pageIndex == 1) {
                showNoData(R.drawable.icon_common_failure,
                        "\u4ec5\u652f\u6301\u67e5\u770b3\u4e2a\u6708\u5185\u8bb0\u5f55");
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @Override
    public void showNoData(View rootView, int iconRes, CharSequence hint) {
        if (!this.checkActivityValid())
            return;

        if (rootView == null)
            return;

        View statusLayout = rootView.findViewById(R.id.status_layout);
        if (statusLayout != null && statusLayout.getId() > 0) {
            //we have StatusLayout
            NoDataFragment fragment = NoDataFragment.newInstance(R.layout.fragment_no_data_large_iv, iconRes, hint);
            fragment.setButtonClickListener(this.getLoadListener());

            getChildFragmentManager().beginTransaction().replace(statusLayout.getId(),
                    fragment, "STATUS_TAG").commitAllowingStateLoss();
        }
    }

    public void onLoadError(String code) {
        refreshLayout.setRefreshing(false);
        // A first-page failure passes the error text to showNoData. A later page steps pageIndex
        // back so the next load-more retries the failed page.
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(false);
            showNoData(code);
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while stopped are not
        // received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDateInfoEvent(BillRecord dateInfo) {
        if (dateInfo != null && dateInfo.type == 0) {
            queryTime = dateInfo.amount;
            pageIndex = 1;
            showLoading();
            loadBills();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTopEvent(BillKind event) {
        // Kind 0 is this list's scroll-to-top request; any exception from scrolling, such as from
        // an unassigned recyclerView, is caught and printed.
        if (event != null && event.kind == 0) {
            try {
                recyclerView.smoothScrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                showLoading();
                loadBills();
            }
        };
    }
}
