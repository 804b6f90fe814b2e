/*
 * Shows one store's cars in a two-column grid, built from the store id argument, and reports the
 * selected car's price to the host DecorationStoreActivity. Item clicks, load-more and
 * pull-to-refresh all lead to loadData, which allows one request at a time. When a load ends,
 * refreshSelection passes the initial flag to setUserVisibleHint. The selected price is therefore
 * re-sent after the first load and after refreshes, but not after load-more.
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
import com.dratavan.erban.decoration.adapter.CarShopAdapter;
import com.dratavan.erban.decoration.store.StoreCarListViewModel;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

@ContentLayout(layoutId = R.layout.fragment_rexylerview_bind)
public class StoreCarFragment extends BaseBindingFragment<BaseListBinding> {

    private StoreCarListViewModel viewModel;
    private CarShopAdapter carShopAdapter;
    private DecorationStoreActivity storeActivity;

    public CarShopAdapter getCarShopAdapter() {
        return carShopAdapter;
    }

    public static StoreCarFragment newInstance(int position, String storeId) {
        StoreCarFragment fragment = new StoreCarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The store id goes under "KEY_EXTRA_1", read back in initiate.
        bundle.putString("KEY_EXTRA_1", storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DecorationStoreActivity, or this cast throws.
        storeActivity = (DecorationStoreActivity) activity;
    }

    @Override
    public void initiate() {
        // The view model gets its store id before the first load; StoreCarListViewModel parses it
        // to a long for each request.
        viewModel = new StoreCarListViewModel();
        if (getArguments() != null) {
            viewModel.setStoreId(getArguments().getString("KEY_EXTRA_1"));
        }
        mBinding.setViewModel(viewModel);
        carShopAdapter = new CarShopAdapter(R.layout.item_car_shop, 3);
        carShopAdapter.setOnItemClickListener(this::onCarItemClick);
        carShopAdapter.setOnLoadMoreListener(this::loadMore);
        mBinding.swipeRefresh.setOnRefreshListener(this::refresh);
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int space = DensityUtil.dip2px(mContext, 10.0F);
        mBinding.recyclerView.setAdapter(carShopAdapter);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        // The first load passes initial true so the default selection's price is shown.
        loadData(false, true);
    }

    private void onCarItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Sets the selection and redraws the grid so the old highlight clears, then the host shows
        // the clicked car's price.
        carShopAdapter.setSelectedPosition(position);
        carShopAdapter.notifyDataSetChanged();
        if (storeActivity != null) {
            storeActivity.showCarPrice((CarInfo) quickAdapter.getData().get(position));
        }
    }

    private void loadMore() {
        loadData(true, false);
    }

    private void refresh() {
        // Refresh passes initial true, unlike load-more, so the selected price is re-sent after a
        // pull-to-refresh.
        loadData(false, true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && storeActivity != null) {
            List<CarInfo> datas = carShopAdapter.getData();
            int selectedPosition = carShopAdapter.getSelectedPosition();
            // Returns early on an empty list or an index past the end, e.g. index 2 with 2 items.
            if (ListUtils.isEmpty(datas) || selectedPosition >= datas.size()) return;
            storeActivity.showCarPrice(datas.get(selectedPosition));
        }
    }

    /**
     * 校正初始选择时的价格
     */
    public void showSelectedPrice() {
        if (storeActivity != null) {
            try {
                List<CarInfo> datas = carShopAdapter.getData();
                int selectedPosition = carShopAdapter.getSelectedPosition();
                // Same bounds check as setUserVisibleHint; the try also prints anything the host
                // call throws.
                if (ListUtils.isEmpty(datas) || selectedPosition >= datas.size()) return;
                storeActivity.showCarPrice(datas.get(selectedPosition));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载数据
     */
    private boolean loading = false;

    private void loadData(boolean loadMore, final boolean initial) {
        // Calls made while a load is running are dropped.
        if (loading) return;
        loading = true;
        viewModel.loadData(loadMore).compose(bindToLifecycle())
                .doFinally(() -> {
                    refreshSelection(initial);
                })
                .subscribe(new DontWarnObserver<List<CarInfo>>() {
                    @Override
                    public void accept(List<CarInfo> carInfoList, String errorMsg) {
                        super.accept(carInfoList, errorMsg);
                        // Cleared when the observer receives the outcome, which lets the next load
                        // start.
                        loading = false;
                    }
                });
    }

    /**
     * 刚加载时设置一下初始默认的价格
     */
    private void refreshSelection(boolean initial) throws Exception {
        // True pushes the selected price if data exists; false only updates the base class's hint.
        setUserVisibleHint(initial);
    }
}
