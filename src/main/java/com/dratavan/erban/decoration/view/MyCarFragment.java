/*
 * Lists the current user's cars in a two-column grid inside DecorationStoreActivity and lets the
 * user select a car to see its price or drive it. initiate builds a MyCarListViewModel, wires
 * click, load-more and refresh, and triggers the first load. Every load ends in onLoaded, which
 * shows an empty notice or hides the status, pushes the selected car's price and index to the
 * host, and clears the loading flag and the refresh spinner. driveCar asks the server to drive or
 * stop a car, then marks the adapter items to match and re-sends the price.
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
import com.dratavan.erban.decoration.store.MyCarListViewModel;
import com.dratavan.erban.ui.widget.LoadingDialog;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.decoration.car.CarModel;
import com.dratavan.xchat_android_core.decoration.car.bean.CarInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import java.util.List;

@ContentLayout(layoutId = R.layout.fragment_rexylerview_bind)
public class MyCarFragment extends BaseBindingFragment<BaseListBinding> {
    private MyCarListViewModel viewModel;
    private CarShopAdapter adapter;
    private DecorationStoreActivity storeActivity;

    public CarShopAdapter getCarShopAdapter() {
        return adapter;
    }

    public static MyCarFragment newInstance(int position, String ownerId) {
        MyCarFragment fragment = new MyCarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // The owner id goes under "KEY_EXTRA_1", the key initiate reads back.
        bundle.putString("KEY_EXTRA_1", ownerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a DecorationStoreActivity, or this cast throws.
        this.storeActivity = (DecorationStoreActivity) activity;
    }

    @Override
    public void initiate() {
        viewModel = new MyCarListViewModel();
        if (getArguments() != null) {
            viewModel.setOwnerId(getArguments().getString("KEY_EXTRA_1"));
        }
        mBinding.setViewModel(viewModel);
        adapter = new CarShopAdapter(R.layout.item_car_shop, 3);
        adapter.setOnItemClickListener(this::onCarItemClick);
        adapter.setOnLoadMoreListener(this::loadMore);
        mBinding.swipeRefresh.setOnRefreshListener(this::refresh);
        // Two columns, with 10dp spacing converted to pixels.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int space = DensityUtil.dip2px(mContext, 10.0F);
        mBinding.recyclerView.setAdapter(adapter);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(space, space, true));
        // The initial flag comes from the pager position stored in newInstance: position 1 gives
        // true, any other gives false.
        loadData(false, getArguments().getInt("position") == 1);
    }

    private void onCarItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        // Sets the selection and redraws the whole grid, so the old highlight clears before the
        // host shows the new price and index.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        if (storeActivity != null) {
            storeActivity.showMyCarPrice((CarInfo) quickAdapter.getData().get(position), position);
        }
    }

    private void loadMore() {
        loadData(true, false);
    }

    private void refresh() {
        loadData(false, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && storeActivity != null) {
            List<CarInfo> datas = adapter.getData();
            int selectedPosition = adapter.getSelectedPosition();
            // Returns early on an empty list or an index past the end, e.g. index 3 with 2 items,
            // so get never goes out of range.
            if (ListUtils.isEmpty(datas) || selectedPosition >= datas.size())
                return;
            storeActivity.showMyCarPrice(datas.get(selectedPosition), selectedPosition);
        }
    }

    /**
     * 校正初始选择时的价格
     */
    public void showSelectedPrice() {
        if (storeActivity != null) {
            try {
                List<CarInfo> datas = adapter.getData();
                int selectedPosition = adapter.getSelectedPosition();

                // Same bounds check as setUserVisibleHint; the try also prints anything the host
                // call throws.
                if (ListUtils.isEmpty(datas) || selectedPosition >= datas.size())
                    return;
                storeActivity.showMyCarPrice(datas.get(selectedPosition), selectedPosition);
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
        // Only one load runs at a time; calls made during a load are dropped.
        if (loading) return;
        loading = true;
        viewModel.loadData(loadMore).compose(bindToLifecycle())
                .doFinally(() -> onLoaded())
                .subscribe(new DontWarnObserver<List<CarInfo>>() {
                    @Override
                    public void accept(List<CarInfo> datas, String errorMsg) {
                        super.accept(datas, errorMsg);
                        // onLoaded's finally block also clears this flag, so both paths leave
                        // loading false.
                        loading = false;
                    }
                });
    }

    private void onLoaded() throws Exception {
        //显示没有数据的提醒
        if (ListUtils.isEmpty(adapter.getData())) {
            showNoData(R.drawable.icon_common_failure, "亲爱的用户，你还没有进场动画哦!");
            if (storeActivity != null){
                storeActivity.hidePrice();
            }
        } else {
            hideStatus();
        }
        //刷新选中项的价格，失败时只打印异常
        try {
            // This path has no index-bound check, unlike setUserVisibleHint, so the try catches an
            // out-of-range selection and only prints it.
            if (storeActivity != null && !ListUtils.isEmpty(adapter.getData())) {
                storeActivity.showMyCarPrice(adapter.getData().get(adapter.getSelectedPosition()), adapter.getSelectedPosition());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs whatever the price update did, so the spinner stops and the next load can
            // start.
            loading = false;
            mBinding.swipeRefresh.setRefreshing(false);
        }
    }

    public void refreshData() {
        // Shows the spinner, then loads with initial true. If a load is already running, this call
        // is dropped, and that load's onLoaded stops the spinner.
        mBinding.swipeRefresh.setRefreshing(true);
        loadData(false, true);
    }

    /**
     * 驾驶座驾，已在使用的座驾则取消驾驶
     */
    public void driveCar(final int position) {
        // Out-of-range positions return before any dialog is shown.
        if (position < 0 || position >= adapter.getData().size()) return;
        CarInfo carInfo = adapter.getItem(position);
        if (carInfo == null) return;
        // A car already in use sends 0 instead of its own id, and that same 0 is later matched
        // against item ids in onDriveResult.
        int carId = 0;
        if (!carInfo.isUsing()) {
            carId = carInfo.getCarId();
        }
        LoadingDialog dialog = new LoadingDialog(mContext);
        dialog.show();
        // Copied to a final local so the lambda can capture it.
        final int finalCarId = carId;
        // The dialog is handed to the callback, which dismisses it whatever the outcome.
        CarModel.get().driveThisCar(carId).subscribe((result, throwable) -> onDriveResult(dialog, finalCarId, result, throwable));
    }

    private void onDriveResult(LoadingDialog dialog, final int carId, ServiceResult result, Throwable throwable) throws Exception {
        // Dismissed before any branch, so the dialog closes on success, on server failure and on
        // errors alike.
        dialog.dismiss();
        if (result != null && result.isSuccess()) {
            // On success the cached login user is refreshed. Then only the item whose id equals
            // carId is marked in use (1) and every other item is marked 0; e.g. driving id 7 in
            // [3, 7, 9] gives 0, 1, 0.
            UserModel.get().onlyUpdateLoginUserInfoCache();
            List<CarInfo> data = adapter.getData();
            for (CarInfo bean : data) {
                if (carId == bean.getCarId()) {
                    bean.setUsing(1);
                } else {
                    bean.setUsing(0);
                }
            }
            adapter.notifyDataSetChanged();
            // Redraws the grid and re-sends the selected price so the host reflects the new in-use
            // state.
            showSelectedPrice();
        } else if (result != null && !result.isSuccess()) {
            ToastUtils.show("设置失败: 网络异常！");
        } else if (throwable != null) {
            ToastUtils.show("设置失败: 网络异常！");
        } else {
            ToastUtils.show("设置失败: 网络异常！");
        }
    }
}
