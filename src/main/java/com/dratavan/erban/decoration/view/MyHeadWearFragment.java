/*
 * Shows the user's own headwear in a three-column grid, either inside the decoration store or on
 * its own, and lets the user select, wear, take off or renew an item. requestData starts a load
 * through the view model. When the load ends, onDataLoaded tidies the adapter's list, shows or
 * hides the empty state and pushes the selected item to the store's bottom bar. The loading flag
 * allows only one load at a time, and only onDataLoaded clears it. storeActivity, set in onAttach,
 * decides whether the store is updated and whether initiate loads at once.
 */
package com.dratavan.erban.decoration.view;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseBindingFragment;
import com.dratavan.erban.common.NoDataFragment;
import com.dratavan.erban.databinding.FrgMyDecorationCommonBinding;
import com.dratavan.erban.decoration.adapter.MyHeadWearAdapter;
import com.dratavan.erban.decoration.purchase.DecorationDialogHelper;
import com.dratavan.erban.decoration.store.HeadWearListViewModel;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.decoration.headwear.bean.HeadWearInfo;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;
import com.dratavan.xchat_android_library.annotation.ContentLayout;
import com.dratavan.xchat_android_library.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 我的头饰页面
 */
@ContentLayout(layoutId = R.layout.frg_my_decoration_common)
public class MyHeadWearFragment extends BaseBindingFragment<FrgMyDecorationCommonBinding> {

    /**
     * View model that loads and changes headwear; it is built with this fragment, and
     * onDestroyView cuts its lifecycleProvider link.
     */
    private HeadWearListViewModel presenter;
    private DecorationStoreActivity storeActivity;
    /**
     * Subscription of the latest list load, disposed in onDestroyView.
     */
    private Disposable disposable;
    private MyHeadWearAdapter adapter;
    /**
     * True while a list load is running; requestData drops every call until onDataLoaded sets it
     * back to false.
     */
    boolean loading = false;

    @Override
    public void initiate() {
        presenter = new HeadWearListViewModel(this);
        presenter.setShowAll(true);
        mBinding.setViewModel(presenter);
        adapter = new MyHeadWearAdapter(R.layout.item_head_wear, 9);
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Pull to refresh goes through the same guarded requestData path as every other reload.
        mBinding.swipeRefresh.setOnRefreshListener(()->onRefresh());
        mBinding.recyclerView.setAdapter(adapter);
        // The 3-column grid gets the host activity as its context.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // 10 dp is converted to pixels for this screen's density and passed as both spacing values
        // of the grid decoration.
        int margin = DensityUtil.dip2px(mContext, 10.0F);
        mBinding.recyclerView.addItemDecoration(new SpacingDecoration(margin, margin, true));
        // The store's mine tab loads the list when it is shown; My decorations shows it at once.
        if (storeActivity == null) {
            requestData();
        }
    }
    /**
     * Marks the tapped cell as selected in the adapter. In the store, it also shows that item and
     * its position in the bottom bar. Nothing is worn here.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.adapter.setSelectedPosition(position);
        if (storeActivity != null) {
            storeActivity.updateMyWearBottomInfo((HeadWearInfo) adapter.getData().get(position), position);
        }
    }

    private void onRefresh() {
        requestData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Hosted by the store or by MyDecorationActivity; with the latter there is no store to
        // update and storeActivity stays null.
        storeActivity = activity instanceof DecorationStoreActivity ? (DecorationStoreActivity) activity : null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reload for outside callers: it turns on the swipe spinner first so progress is visible, then
     * loads, and onDataLoaded turns the spinner off.
     */
    public void refresh() {
        if (mBinding.swipeRefresh != null) {
            mBinding.swipeRefresh.setRefreshing(true);
            requestData();
        }
    }

    /**
     * Starts a load unless one is running. The stream is bound to the fragment lifecycle, and
     * doFinally runs onDataLoaded whether the load succeeds or fails, which resets the flag and
     * the spinner. The result isn't handed to the adapter here; onDataLoaded works from whatever
     * the adapter holds when the stream ends.
     */
    private void requestData() {
        if (loading) {
            return;
        }
        loading = true;
        disposable = presenter.loadData(false).compose(bindToLifecycle()).doFinally(() -> onDataLoaded())
                .observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Tidies the list after a load: it drops the first entry whose headwear id is 0, then shows
     * the empty state or hides the status view, redraws the grid and updates the store's bottom
     * bar.
     */
    private void onDataLoaded() throws Exception {
        List<HeadWearInfo> datas = adapter.getData();
        for (HeadWearInfo infoBean : datas) {
            if (infoBean.getHeadwearId() == 0) {
                // Only one such entry is removed. The break also ends the for-each loop, whose
                // iterator would throw on its next step once the list had changed.
                datas.remove(infoBean);
                break;
            }
        }
        if (ListUtils.isEmpty(adapter.getData())) {
            showNoData(R.drawable.icon_common_failure, "亲爱的用户，你还没有头饰哦!");
            if (storeActivity != null) {
                // With nothing owned, the store has no item to price.
                storeActivity.hidePrice();
            }
        } else {
            hideStatus();
        }

        adapter.notifyDataSetChanged();
        try {
            // The selected position may come from an earlier, longer list. For example, position 5
            // against a reloaded list of 3 items makes get throw, and the catch below only logs
            // it.
            if (storeActivity != null && !ListUtils.isEmpty(adapter.getData())) {
                storeActivity.updateMyWearBottomInfo(adapter.getData().get(adapter.getSelectedPosition()), adapter.getSelectedPosition());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            // Runs even when the bottom bar update fails, so the spinner stops and later loads are
            // allowed again.
            mBinding.swipeRefresh.setRefreshing(false);
            loading = false;
        }
    }

    /**
     * Puts a NoDataFragment with the large-icon layout into the status_layout container. It does
     * nothing if the activity isn't valid, the root view is null, or the container is missing or
     * has no positive id. commitAllowingStateLoss lets the swap go through even after the host has
     * saved its state.
     */
    @Override
    public void showNoData(View rootView, int iconId, CharSequence text) {
        if (!checkActivityValid()) {
            return;
        }
        if (rootView == null) {
            return;
        }

        View view = rootView.findViewById(R.id.status_layout);
        if (view == null || view.getId() <= 0) {
            return;
        }

        NoDataFragment noDataFragment = NoDataFragment.newInstance(
                R.layout.fragment_no_data_large_iv, iconId, text);
        // The empty page's button uses the base fragment's load listener.
        noDataFragment.setButtonClickListener(getLoadListener());
        getChildFragmentManager().beginTransaction().replace(
                view.getId(), noDataFragment, "STATUS_TAG").commitAllowingStateLoss();
    }

    /**
     * 设置当前头饰.
     */
    public void wearHeadWear(int position) {
        // Tapping a worn item takes it off by sending id 0; tapping any other item sends that
        // item's own id to wear it.
        HeadWearInfo headWearInfo = adapter.getData().get(position);
        int headId = headWearInfo.isUsed() ? 0 : headWearInfo.getHeadwearId();
        // Final copy of the sent id, so the observer below can compare against it.
        final int tarId = headId;
        // doOnError toasts the error message before the observer sees the failure.
        presenter.userHeadWear(String.valueOf(headId))
                .compose(bindToLifecycle())
                .doOnError(throwable -> showError(throwable))
                .subscribe(new DontWarnObserver<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        // Mirrors the change locally: only items whose id equals the one sent are
                        // marked used. After a take-off, tarId is 0, so every item with a real id
                        // becomes unused.
                        for (int i = 0; i < adapter.getData().size(); i++) {
                            if (tarId == adapter.getData().get(i).getHeadwearId()) {
                                adapter.getData().get(i).setUsed(true);
                            } else {
                                adapter.getData().get(i).setUsed(false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Tells other screens the worn decoration changed. In the store, it then
                        // refreshes the shown item's state, and finally it reloads the current
                        // user's info.
                        EventBus.getDefault().post(new UpdateWearEvent());

                        if (storeActivity != null && !ListUtils.isEmpty(adapter.getData())) {
                            storeActivity.setUserSate(adapter.getData().get(adapter.getSelectedPosition()), adapter.getSelectedPosition());
                        }

                        UserModel.get().updateCurrentUserInfo().subscribe();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    private void showError(Throwable throwable) throws Exception {
        toast(throwable.getMessage());
    }

    /**
     * Opens the purchase dialog in renew mode (type 1) for the item at position, and returns if no
     * item is there. On purchase, the item is patched in place and the whole list is then
     * reloaded.
     */
    public void showRenewDialog(int position) {
        HeadWearInfo headWear = adapter.getItem(position);
        if (headWear == null) return;
        DecorationDialogHelper.Options options = new DecorationDialogHelper.OptionsBuilder()
                .setDecoration(headWear)
                .setType(1)
                .getOptions();
        DecorationDialogHelper helper = new DecorationDialogHelper(mContext, getDialogManager(), options);
        helper.show();
        helper.setListener(new DecorationDialogHelper.PurchaseListener() {
            @Override
            public void onHeadwearBought() {
                // Adds the bought days to any time left. For example, 3 days left plus a 30-day
                // purchase gives 33, while an item with no days left gets exactly 30.
                if (headWear.getExpireDays() > 0) {
                    headWear.setExpireDays(headWear.getExpireDays() + headWear.getDays());
                } else {
                    headWear.setExpireDays(headWear.getDays());
                }
                headWear.setStatus(1);
                adapter.getData().set(position, headWear);
                adapter.notifyItemChanged(position);
                requestData();
            }
        });
    }

    /**
     * Drops the store reference, unlinks the view model from the fragment's lifecycle and cancels
     * a load that is still running.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        storeActivity = null;
        presenter.lifecycleProvider = null;
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
