/*
 * Shows a paged list of prize records with pull-to-refresh and load-more, using its own item
 * layout. initiate builds a PrizeRecordViewModel from the binding and the "type" argument, then
 * sets up the adapter with a footer tip, the swipe refresh and the first load. loadPrizes calls
 * loadData, passing true to add a page and false to start over. When loadData ends, updateFooter
 * checks the adapter. If only the footer is left, it shows rootLayout and removes the footer;
 * otherwise it restores the footer, hides rootLayout and clears the status view.
 */
package com.dratavan.erban.treasure_box.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.databinding.BaseMsListBinding;
import com.dratavan.erban.treasure_box.widget.PrizeRecordViewModel;
import com.dratavan.erban.ui.widget.magicindicator.buildins.DensityUtil;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_library.annotation.ContentLayout;

@ContentLayout(layoutId = R.layout.fragment_recycler_view_bind_no_bg)
public class WorthPrizeRecordFragment extends BaseBindingFragment<BaseMsListBinding> implements SwipeRefreshLayout
        .OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BaseAdapter<PrizeInfo> adapter;
    private PrizeRecordViewModel prizeViewModel;
    /**
     * Inflated only while the fragment is attached to an activity. It can stay null, so every
     * later use checks it first.
     */
    private View footerView;

    @Override
    public void initiate() {
        // The arguments must come from newInstance, or getArguments is null. When the key is
        // absent, the type defaults to "time".
        prizeViewModel = new PrizeRecordViewModel(mBinding, getArguments().getString("type", "time"));
        // This item layout is the one difference from the time records list; the rest of the setup
        // is the same.
        adapter = new BaseAdapter<>(R.layout.list_item_price_record_second, 19);
        mBinding.setViewModel(prizeViewModel);
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        if (getActivity() != null) {
            footerView = View.inflate(getActivity(), R.layout.layout_bills_bottom, null);
            TextView tvFooter = footerView.findViewById(R.id.tv_bills_bottom_tips);
            // 43 dp is converted to pixels for the footer text's height.
            tvFooter.getLayoutParams().height = DensityUtil.dpToPx(getActivity(), 43);
            tvFooter.setTextColor(getResources().getColor(R.color.white_transparent_30));
            adapter.addFooterView(footerView);
        }
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.swipeRefresh.setOnRefreshListener(this);
        // The first load starts before the load-more listener is registered on the next line.
        loadPrizes(false);
        adapter.setOnLoadMoreListener(this, mBinding.recyclerView);
    }

    private void loadPrizes(boolean loadMore) {
        prizeViewModel
                .loadData(loadMore)
                .compose(bindToLifecycle())
                .doFinally(() -> updateFooter())
                .subscribe();
    }

    private void updateFooter() throws Exception {
        // The item count includes the footer. For example, with one footer and no rows, 1 equals 1
        // and the list counts as empty. After the footer is removed, 0 equals 0, so the list still
        // counts as empty.
        if (adapter.getItemCount() == adapter.getFooterLayoutCount()) {
            mBinding.rootLayout.setVisibility(View.VISIBLE);
            if (null != footerView) {
                adapter.removeFooterView(footerView);
            }
        } else {
            if (null != footerView) {
                // Puts back the footer that an earlier empty result removed, so it shows again
                // under the rows.
                adapter.setFooterView(footerView);
            }
            mBinding.rootLayout.setVisibility(View.GONE);
            hideStatus();
        }
    }

    /**
     * The type goes into the arguments, where initiate reads it back under the key "type".
     */
    public static WorthPrizeRecordFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        WorthPrizeRecordFragment fragment = new WorthPrizeRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onReloadData() {
        // A reload starts again from the first page and shows the loading state while it runs.
        loadPrizes(false);
        showLoading();
    }

    @Override
    public void onRefresh() {
        loadPrizes(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more passes true, so the view model appends the next page instead of replacing the
        // list.
        loadPrizes(true);
    }
}
