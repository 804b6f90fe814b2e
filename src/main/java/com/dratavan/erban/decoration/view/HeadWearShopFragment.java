/*
 * Shows a store's head-wear items in a three-column grid and reports the selected item's price to
 * the host DecorationStoreActivity. initiate builds a HeadWearListViewModel from the "uid"
 * argument, routes item clicks, load-more and pull-to-refresh to loadData, and starts the first
 * load. loadData lets only one request run at a time. After each successful load it passes its
 * initial flag to setUserVisibleHint, which pushes the selected price only when that flag is true.
 */
package com.dratavan.erban.decoration.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.databinding.BaseListBinding;
import com.dratavan.erban.decoration.adapter.HeadWearShopAdapter;
import com.dratavan.erban.decoration.store.HeadWearListViewModel;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

@ContentLayout(layoutId = R.layout.fragment_rexylerview_bind)
public class HeadWearShopFragment extends BaseBindingFragment<BaseListBinding> {

    private HeadWearListViewModel viewModel;
    private HeadWearShopAdapter adapter;
    private DecorationStoreActivity storeActivity;

    public HeadWearShopAdapter getHeadWearAdapter() {
        return adapter;
    }

    /**
     * The store id goes under "uid", the key initiate reads back.
     */
    public static HeadWearShopFragment newInstance(int position, String storeId) {
        HeadWearShopFragment fragment = new HeadWearShopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("uid", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts the host, so attaching to any other activity throws ClassCastException.
        this.storeActivity = (DecorationStoreActivity) activity;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pushes the selected item's price to the host only when the page becomes visible and the
        // list has data.
        if (isVisibleToUser && storeActivity != null && !ListUtils.isEmpty(adapter.getData())) {
            storeActivity.showHeadWearPrice(adapter.getData().get(adapter.getSelectedPosition()));
        }
    }

    public void showSelectedPrice() {
        if (storeActivity != null && !ListUtils.isEmpty(adapter.getData())) {
            // The selected position is used without a size check, so the try catches an
            // out-of-range lookup and only prints it.
            try {
                int selectedPosition = adapter.getSelectedPosition();
                storeActivity.showHeadWearPrice(adapter.getData().get(selectedPosition));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initiate() {
        // The fragment itself is the lifecycle provider, so view-model requests end with this
        // fragment's lifecycle.
        viewModel = new HeadWearListViewModel(this);
        viewModel.setStoreId(getArguments().getString("uid"));
        mBinding.setViewModel(viewModel);
        adapter = new HeadWearShopAdapter(R.layout.item_head_wear, 9);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnLoadMoreListener(this::loadMore);
        mBinding.swipeRefresh.setOnRefreshListener(this::refresh);
        mBinding.recyclerView.setAdapter(adapter);
        // Three columns, with 10dp spacing converted to pixels for the item decoration.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int space = DensityUtil.dip2px(mContext, 10.0F);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        // The first load is not a load-more, and initial is true, so the selected price is shown
        // when the data arrives.
        loadData(false, true);
    }

    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // The selection is stored before the price is shown, so later visibility changes report
        // the same item.
        adapter.setSelectedPosition(position);
        if (storeActivity != null) {
            storeActivity.showHeadWearPrice((HeadWearInfo) quickAdapter.getData().get(position));
        }
    }

    private void loadMore() {
        // Load-more and refresh both pass initial false, so onLoaded pushes no price for them.
        loadData(true, false);
    }

    private void refresh() {
        loadData(false, false);
    }

    /**
     * 加载数据
     */
    private boolean loading = false;
    private Disposable disposable;

    private void loadData(boolean loadMore, final boolean initial) {
        // Requests are dropped while one is in flight; e.g. a refresh during a load-more does
        // nothing. The observer's accept clears the flag.
        if (loading) return;
        loading = true;
        // Bound to the fragment lifecycle as well; doOnSuccess runs onLoaded before the observer
        // receives the list.
        viewModel.loadData(loadMore).compose(bindToLifecycle())
                .doOnSuccess((Consumer<List>) datas -> onLoaded(initial, datas))
                .subscribe(new DontWarnObserver<List<HeadWearInfo>>() {
                    @Override
                    public void accept(List<HeadWearInfo> datas, String errorMsg) {
                        super.accept(datas, errorMsg);
                        // Cleared once the observer has handled the outcome, which lets the next
                        // load proceed.
                        loading = false;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so onDestroyView can dispose of a pending request.
                        disposable = d;
                    }
                });
    }

    private void onLoaded(boolean initial, List<HeadWearInfo> datas) throws Exception {
        // Reuses the visibility logic: true pushes the selected price, false only forwards the
        // hint to the base class.
        setUserVisibleHint(initial);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the context, the host and the view model's lifecycle provider along with the view,
        // then disposes of any pending load.
        mContext = null;
        storeActivity = null;
        viewModel.lifecycleProvider = null;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
