/*
 * Shows red packet records in one paged list, 50 per request, for the selectedTime kept by
 * BillBaseActivity, with a recharge text action on the title bar. It follows the same flow as the
 * chat bill screen. initContent builds the adapter and fetches page 1, and load-more bumps
 * pageIndex and fetches again. onRedBagResult routes each response either to the error view or to
 * onGetRedBagBills, which turns grouped records into header rows and record rows.
 */
package com.dratavan.erban.bills.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.TitleBar;
import com.dratavan.erban.bills.adapter.RedBagBillsAdapter;
import com.dratavan.erban.databinding.MagicTabPagerBinding;
import com.dratavan.erban.ui.pay.ChargeActivity;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RedBagInfo;
import com.dratavan.xchat_android_core.bills.bean.RedBagListInfo;
import com.dratavan.xchat_android_core.bills.result.RedBagResult;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@ContentLayout(layoutId = R.layout.activity_bills)
public class RedBagBillsActivity extends BillBaseActivity<MagicTabPagerBinding> {

    private ImageView gotoTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.bill_red));
    }

    /**
     * Replaces the base title setup. It reads the bar from the data binding, sets the title colour
     * and a back arrow that finishes the activity, and adds a text action that opens
     * ChargeActivity. Each call adds another action and nothing here removes one, so a second call
     * would show two recharge actions.
     */
    @Override
    public void initTitleBar(String title) {
        mTitleBar = mBinding.titleBar;
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.icon_user_back_black);
            mTitleBar.setLeftClickListener(this::onLeftClick);
        }
        mTitleBar.setActionTextColor(getResources().getColor(R.color.text_tertiary));
        mTitleBar.addAction(new TitleBar.TextAction("充值") {
            @Override
            public void performAction(View view) {
                Intent intent = new Intent(RedBagBillsActivity.this, ChargeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void onLeftClick(View view) {
        finish();
    }
    @Override
    protected void initViews() {
        super.initViews();
        gotoTopView = (ImageView) findViewById(R.id.iv_goto_top);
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

        adapter = new RedBagBillsAdapter(billItems);
        adapter.setOnLoadMoreListener(this::loadNextPage, recyclerView);
        RecyclerViewNoBugLinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        showLoading();
        loadData();
    }

    private void loadNextPage() {
        pageIndex++;
        loadData();
    }

    @Override
    protected void loadData() {
        // The 50 here is the page size that the fewer-than-50 check in onGetRedBagBills compares
        // against; bindToLifecycle ties the request to the activity's lifecycle.
        BillModel.get().getRedBagBills(pageIndex, 50, selectedTime)
                .compose(bindToLifecycle())
                .subscribe(this::onRedBagResult);
    }

    /**
     * Exactly one of result and throwable is set. An error message or the result's error text goes
     * to onGetDataError, and a null result without a throwable leaves the screen unchanged.
     */
    private void onRedBagResult(RedBagResult result, Throwable throwable) throws Exception {
        if (throwable != null) {
            onGetDataError(throwable.getMessage());
        } else if (result != null && result.isSuccess()) {
            onGetRedBagBills(result.getData());
        } else if (result != null) {
            onGetDataError(result.getError());
        }
    }

    public void onGetRedBagBills(RedBagListInfo redBagListInfo) {
        // The refresh spinner stops first, whatever the outcome, including a null payload. On page
        // 1 the shared list is cleared and rebound so new data replaces old; on later pages only
        // the load-more spinner ends.
        refreshLayout.setRefreshing(false);
        if (redBagListInfo != null) {
            if (pageIndex == 1) {
                hideStatus();
                billItems.clear();
                adapter.setNewData(billItems);
            } else {
                adapter.loadMoreComplete();
            }

            List<Map<String, List<RedBagInfo>>> bills = redBagListInfo.getBillList();
            if (!bills.isEmpty()) {
                final int startPosition = billItems.size();
                List<BillItemEntity> entities = new ArrayList<>();
                for (int i = 0; i < bills.size(); i++) {
                    Map<String, List<RedBagInfo>> map = bills.get(i);
                    Set<String> titles = map.keySet();
                    for (String title : titles) {
                        List<RedBagInfo> monthIncomes = map.get(title);
                        if (ListUtils.isEmpty(monthIncomes)) {
                            continue;
                        }
                        // no title row when it repeats the last one already shown
                        if (startPosition > 0) {
                            // A type 1 header row is added only when the title differs from the
                            // last row shown before this page, so a group split across two pages
                            // keeps one header. For example, if the previous page ended in a
                            // record titled A, a group A adds only records, while a group B adds a
                            // B header first.
                            BillItemEntity lastItem = billItems.get(startPosition - 1);
                            if (!TextUtils.equals(lastItem.time, title)) {
                                entities.add(new BillItemEntity(1, title));
                            }
                        } else {
                            entities.add(new BillItemEntity(1, title));
                        }
                        for (RedBagInfo redBagInfo : monthIncomes) {
                            // Each record row keeps its group title in time, which is the value
                            // the header check on the next page reads.
                            BillItemEntity item = new BillItemEntity(2);
                            item.mRedBagInfo = redBagInfo;
                            item.time = title;
                            entities.add(item);
                        }
                    }
                }
                // Header rows count toward entities, so load-more is switched off only after page
                // 1 returns fewer than 50 rows in total; for example, 20 records in 2 groups give
                // 22 rows.
                if (entities.size() < 50 && pageIndex == 1) {
                    adapter.setEnableLoadMore(false);
                }
                adapter.addData(entities);
            } else {
                if (pageIndex == 1) {
                    // Page 1 with no groups shows the empty view; a later empty page calls
                    // loadMoreEnd(true) instead.
                    showNoData("亲爱的宝贝，你还没有红包记录哦!");
                } else {
                    adapter.loadMoreEnd(true);
                }
            }
        }
    }
}
