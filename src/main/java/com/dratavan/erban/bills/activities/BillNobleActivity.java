/*
 * Shows the paged list of noble-purchase bill records for the selected period, grouped under time
 * headers, with a scroll-to-top button. initContent attaches NobleBillAdapter to the shared
 * billItems list, shows the loading state and calls loadData. loadData passes the period and page
 * number to BillModel and sends the result to onLoadNobleRecordSuccess. That handler clears the
 * list on page 1, or completes load-more on later pages, then appends header and record rows.
 * Load-more advances pageIndex through loadNextPage.
 */
package com.dratavan.erban.bills.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.databinding.MagicTabPagerBinding;
import com.dratavan.erban.bills.adapter.NobleBillAdapter;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.NobleBillListInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 贵族记录界面
 */
@ContentLayout(layoutId = R.layout.activity_bills)
public class BillNobleActivity extends BillBaseActivity<MagicTabPagerBinding> {

    /**
     * This activity's own adapter, wrapping the base class's billItems list, which the result
     * handler clears and appends to.
     */
    private NobleBillAdapter adapter2;
    private ImageView gotoTopView;

    /**
     * on create
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_noble_open));
    }

    /**
     * init views ui
     */
    @Override
    protected void initViews() {
        super.initViews();
        gotoTopView = findViewById(R.id.iv_goto_top);
        // Exceptions from the smooth scroll are caught and printed so the click handler returns
        // normally.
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
        adapter2 = new NobleBillAdapter(billItems);
        adapter2.setOnLoadMoreListener(() -> {
            loadNextPage();
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter2);
        // The loading state is shown before the first request, and the result handler's hideStatus
        // on page 1 removes it.
        showLoading();
        loadData();
    }

    /**
     * Incrementing first makes the next request fetch the following page and makes the handler
     * append instead of replace.
     */
    private void loadNextPage() {
        pageIndex++;
        loadData();
    }

    @Override
    protected void loadData() {
        // Only a throwable goes to the error path. Any other result, including null, goes to the
        // success handler, which for null just stops the refresh spinner.
        BillModel.get().loadNobleBillRecords(selectedTime, pageIndex)
                .compose(bindToLifecycle())
                .subscribe((nobleBillListInfo, throwable) -> {
                    if (throwable != null) {
                        onGetDataError(throwable.getMessage());
                    } else {
                        onLoadNobleRecordSuccess(nobleBillListInfo);
                    }
                });
    }

    public void onLoadNobleRecordSuccess(NobleBillListInfo listInfo) {
        refreshLayout.setRefreshing(false);
        if (listInfo != null) {
            if (pageIndex == 1) {
                hideStatus();
                billItems.clear();
                adapter2.setNewData(billItems);
            } else {
                adapter2.loadMoreComplete();
            }
            // Each map element ties a time key to its records and becomes one header row (type 1)
            // plus one row (type 2) per record. Keys with empty lists are skipped.
            List<Map<String, List<NobleBillListInfo.NobleBillInfo>>> list = listInfo.billList;
            if (!list.isEmpty()) {
                int dataSize = billItems.size();
                List<BillItemEntity> nobleLists = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Map<String, List<NobleBillListInfo.NobleBillInfo>> billMap = list.get(i);
                    Set<String> keySet = billMap.keySet();
                    Iterator<String> iterator = keySet.iterator();
                    while (iterator.hasNext()) {
                        String time = iterator.next();
                        List<NobleBillListInfo.NobleBillInfo> mlist = billMap.get(time);
                        if (ListUtils.isEmpty(mlist)) continue;
                        // dataSize is fixed before the loop, so headers are suppressed only when a
                        // key equals the time of the last row from earlier pages. On page 1 the
                        // list is empty and each key gets a header.
                        if (dataSize > 0) {
                            String dataTime = billItems.get(dataSize - 1).time;
                            if (!TextUtils.equals(dataTime, time)) {
                                nobleLists.add(new BillItemEntity(1, time));
                            }
                        } else {
                            nobleLists.add(new BillItemEntity(1, time));
                        }
                        for (NobleBillListInfo.NobleBillInfo nobleBillInfo : mlist) {
                            BillItemEntity billItemEntity = new BillItemEntity(2);
                            billItemEntity.nobleBillInfo = nobleBillInfo;
                            billItemEntity.time = time;
                            nobleLists.add(billItemEntity);
                        }
                    }
                }
                // Header rows count toward the threshold. For example, a first page of 20 records
                // under 3 keys makes 23 rows, so load-more is turned off.
                if (nobleLists.size() < 50 && pageIndex == 1) {
                    adapter2.setEnableLoadMore(false);
                }
                adapter2.addData(nobleLists);
            } else {
                // An empty first page shows the no-data view, while an empty later page marks
                // load-more as finished.
                if (pageIndex == 1) {
                    showNoData(R.drawable.icon_common_failure, getResources().getString(R.string.bill_no_data_text));
                } else {
                    adapter2.loadMoreEnd(true);
                }
            }
        }
    }
}
