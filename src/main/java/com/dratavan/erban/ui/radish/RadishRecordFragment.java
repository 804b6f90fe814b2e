/*
 * Shows a paged list of radish records for one radish type and the selected date, fed by
 * RadishRecordFrgPresenter through the RadishRecordListView callbacks. Pages of 50 are requested
 * with pageIndex and selectedDate from BaseBillFragment; page 1 resets billItems, and later pages
 * are appended through the adapter's load-more callback. Each response is flattened from
 * date-keyed groups into a title row (type 1) followed by record rows (type 2).
 */
package com.dratavan.erban.ui.radish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.bills.adapter.BillBaseAdapter;
import com.dratavan.erban.bills.fragment.BaseBillFragment;
import com.dratavan.erban.radish.adapter.RadishRecordAdapter;
import com.dratavan.erban.radish.contract.RadishRecordListView;
import com.dratavan.erban.radish.presenter.RadishRecordFrgPresenter;
import com.dratavan.erban.ui.widget.RecyclerViewNoBugLinearLayoutManager;
import com.dratavan.xchat_android_core.bills.bean.BillItemEntity;
import com.dratavan.xchat_android_core.bills.bean.RadishRecordInfo;
import com.dratavan.xchat_android_core.bills.bean.RadishRecordListInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresPresenter(RadishRecordFrgPresenter.class)
public class RadishRecordFragment extends BaseBillFragment<RadishRecordListView, RadishRecordFrgPresenter> implements RadishRecordListView {

    private BillBaseAdapter recordAdapter;
    /**
     * 2 until initiate reads the 'type_radish' argument; passed to the adapter and to every
     * request.
     */
    private int radishType = 2;

    public static Fragment newInstance(int radishType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type_radish", radishType);
        Fragment fragment = new RadishRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void requestData() {
        // Asks for page pageIndex of 50 rows; the presenter answers through showRecordList or
        // showTotal.
        getMvpPresenter().loadRecord(pageIndex, 50, selectedDate, radishType);
    }


    /**
     * Resets paging so showRecordList treats the next response as page 1.
     */
    private void refresh() {
        pageIndex = 1;
        showLoading();
        requestData();
    }

    @Override
    public void initiate() {
        super.initiate();
        setDateLayoutColor(ContextCompat.getColor(mContext, R.color.color_F8F9FB));
        final Bundle arguments = getArguments();
        if (arguments != null) {
            radishType = arguments.getInt("type_radish", 2);
        }
        // setNewData(billItems) below hands the adapter this same list, so the last loaded row can
        // be read back from billItems.
        recordAdapter = new RadishRecordAdapter(billItems, radishType);
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before requesting; showRecordList and showTotal check
                // pageIndex to tell a load-more response from a first page.
                pageIndex++;
                requestData();
            }
        }, recyclerView);
        RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(recordAdapter);
        refresh();
    }

    @Override
    public void showRecordList(RadishRecordListInfo recordListInfo) {
        refreshLayout.setRefreshing(false);
        if (recordListInfo != null) {
            // Page 1 clears the list and loading status before new rows are added; later pages
            // just end the load-more spinner.
            if (pageIndex == 1) {
                hideStatus();
                billItems.clear();
                recordAdapter.setNewData(billItems);
            } else {
                recordAdapter.loadMoreComplete();
            }
            List<Map<String, List<RadishRecordInfo>>> billList = recordListInfo.getBillList();
            if (!billList.isEmpty()) {
                // size is captured before this page is merged, so every group on the page is
                // compared with the last row loaded earlier, not with groups earlier on the same
                // page.
                final int size = billItems.size();
                List<BillItemEntity> items = new ArrayList<>();
                for (int i = 0; i < billList.size(); i++) {
                    final Map<String, List<RadishRecordInfo>> map = billList.get(i);
                    final Set<String> timeSet = map.keySet();
                    for (String time : timeSet) {
                        List<RadishRecordInfo> radishRecordInfos = map.get(time);
                        if (ListUtils.isEmpty(radishRecordInfos)) {
                            continue;
                        }
                        // add a date title unless it continues the last loaded group
                        if (size > 0) {
                            // E.g. if the last loaded row has time A and this page's group is also
                            // A, no title row is added and its records extend the existing A
                            // section.
                            final String oldTime = billItems.get(size - 1).time;
                            if (!TextUtils.equals(oldTime, time)) {
                                items.add(new BillItemEntity(1, time));
                            }
                        } else {
                            items.add(new BillItemEntity(1, time));
                        }
                        for (RadishRecordInfo recordInfo : radishRecordInfos) {
                            BillItemEntity item = new BillItemEntity(2);
                            item.mRadishRecordInfo = recordInfo;
                            item.time = time;
                            items.add(item);
                        }
                    }
                }

                // Load more is turned off only when the first page yields fewer than 50 rows,
                // title rows included; short later pages do not change it here.
                if ((items.size() < 50) && (pageIndex == 1)) {
                    recordAdapter.setEnableLoadMore(false);
                }
                recordAdapter.addData(items);
            } else {
                if (pageIndex == 1) {
                    showNoData(R.drawable.icon_common_failure, mContext.getString(R.string.tips_radish_record_empty));
                } else {
                    // An empty later page ends paging, with true hiding the end footer.
                    recordAdapter.loadMoreEnd(true);
                }
            }
        }


    }

    @Override
    public void showTotal(String total) {
        // On page 1 the given text replaces the list as a no-data state; on later pages the
        // load-more footer shows failure.
        if (pageIndex == 1) {
            showNoData(total);
        } else {
            recordAdapter.loadMoreFail();
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
