/*
 * Shows an amethyst income list ending at the chosen day, requested 50 entries a page through
 * AmethystBillsPresenter.loadIncomeBills. BaseBillFragment's initDatePicker leads into setupList,
 * which binds an AmethystBillAdapter (built with true) to the shared billItems list and starts
 * loading. User actions in the base class and here adjust pageIndex or endTime before calling
 * requestData. Results return through onIncomeLoaded, which rebuilds the list on page 1 and
 * appends on later pages, or through onLoadError. Each date key from the server becomes a header
 * row (type 1) followed by its record rows (type 2).
 */
package com.dratavan.erban.bills.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.AmethystBillAdapter;
import com.dratavan.erban.bills.contract.IncomeBillsView;
import com.dratavan.erban.bills.presenter.AmethystBillsPresenter;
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
 * 紫钻收益账单
 *
 */
@RequiresPresenter(AmethystBillsPresenter.class)
public class AmethystIncomeFragment extends BaseBillFragment<IncomeBillsView, AmethystBillsPresenter> implements IncomeBillsView {

    /**
     * Holds profit totals keyed by the string form of each entry's date. The map accumulates
     * across pages and refreshes within this fragment and is passed to the adapter after each
     * append.
     */
    private final HashMap<String, UnionProfitInfo> unionProfitMap = new HashMap<>();

    protected AmethystBillAdapter adapter;

    public static Fragment newInstance() {
        return new AmethystIncomeFragment();
    }

    @Override
    public void onFindViews() {
        super.onFindViews();
    }

    @Override
    protected void initDatePicker() {
        super.initDatePicker();
        // Calls super first so the date text is shown before the list starts loading.
        setupList();
    }

    public void setupList() {
        adapter = new AmethystBillAdapter(billItems, true);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        // This replaces whatever refresh listener is set on the layout, including
        // BaseBillFragment's if onSetListener ran earlier, because SwipeRefreshLayout holds a
        // single listener.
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
                // After this the adapter no longer holds billItems. The next successful page-1
                // load puts billItems back with setNewData.
                adapter.setNewData(new ArrayList<BillItemEntity>());
                adapter.notifyDataSetChanged();
            }
            showNoData(errorMsg);
        } else {
            // Undoes the increment from loadNextPage so a retry requests the same page.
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
                    // Entries sharing a date overwrite earlier ones.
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
                            // Compares against the row that was last before this page, because
                            // beginIndex is not updated inside the loop. For example, a page
                            // continuing day K under an existing K row gets no repeated K header,
                            // but a later key on the same page always gets one.
                            if (!TextUtils.equals(billItems.get(beginIndex - 1).time, key)) {
                                datas.add(new BillItemEntity(1, key));
                            }
                        } else {
                            datas.add(new BillItemEntity(1, key));
                        }

                        for (IncomeInfo incomeInfo : incomeInfos) {
                            BillItemEntity itemEntity = new BillItemEntity(2);
                            itemEntity.mAmethystInfo = incomeInfo;
                            itemEntity.time = key;
                            datas.add(itemEntity);
                        }
                    }
                }

                // Header rows are counted too. For example, 49 records on one date make 50 rows,
                // so load-more stays on.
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
                    // Stops further loads and hides the load-more footer.
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }

}
