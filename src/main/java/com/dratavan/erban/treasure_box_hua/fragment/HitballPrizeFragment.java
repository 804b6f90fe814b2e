/*
 * Shows the prize pool in a three-column grid that reloads on pull-to-refresh. The factory stores
 * an integer type in the arguments, and initiate reads it, sets up the adapter and grid, then
 * starts the first load itself. Each refresh fetches the pools from the shared model, joins the
 * normal, gold and treasure lists in that order, and replaces the adapter's data. The request is
 * bound to the fragment lifecycle, so it is disposed when the fragment is destroyed.
 */
package com.dratavan.erban.treasure_box_hua.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.treasure_box_hua.adapter.BoxPrizeAdapter;
import com.dratavan.hitball.bean.HitbalPrizeInfo;
import com.dratavan.hitball.model.WateringFlowerModel;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HitballPrizeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The key "isDiamondEgg" is the same one the other fragments in this package use, and initiate
     * reads it back with getInt.
     */
    public static HitballPrizeFragment newInstance(int isDiamondEgg) {
        Bundle bundle = new Bundle();
        bundle.putInt("isDiamondEgg", isDiamondEgg);
        HitballPrizeFragment fragment = new HitballPrizeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only the values 1 and 2 add any pools, so any other value gives an empty grid on every
     * refresh.
     */
    private int eggType;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BoxPrizeAdapter prizeAdapter;

    @Override
    public void onFindViews() {
        // initiate uses recyclerView and onRefresh uses refreshLayout, so these lookups must have
        // run before either is called.
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The result arrives asynchronously, so the adapter and spinner are updated inside the
        // callbacks, not after this call.
        WateringFlowerModel.getInstance().getPrizes()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ServiceResult<HitbalPrizeInfo>>() {
                    @Override
                    public void accept(ServiceResult<HitbalPrizeInfo> hitbalPrizeInfoServiceResult) throws Exception {
                        // A new list is built on each refresh, so items from an earlier load are
                        // never kept.
                        List<PrizeInfo> listPrize = new ArrayList<>();
                        HitbalPrizeInfo hitbalPrizeInfo = hitbalPrizeInfoServiceResult.getData();
                        if (eggType == 1) {
                            // Each pool may be null and is skipped. Otherwise addAll would throw,
                            // and the spinner would not be stopped by this callback.
                            if (hitbalPrizeInfo.hitballNormalPool != null) {
                                listPrize.addAll(hitbalPrizeInfo.hitballNormalPool);
                            }
                            if (hitbalPrizeInfo.hitballGoldPool != null) {
                                listPrize.addAll(hitbalPrizeInfo.hitballGoldPool);
                            }
                            if (hitbalPrizeInfo.hitballTreasurePool != null) {
                                listPrize.addAll(hitbalPrizeInfo.hitballTreasurePool);
                            }
                        }

                        if (eggType == 2) {
                            if (hitbalPrizeInfo.hitballNormalPool != null) {
                                listPrize.addAll(hitbalPrizeInfo.hitballNormalPool);
                            }
                            if (hitbalPrizeInfo.hitballGoldPool != null) {
                                listPrize.addAll(hitbalPrizeInfo.hitballGoldPool);
                            }
                            if (hitbalPrizeInfo.hitballTreasurePool != null) {
                                listPrize.addAll(hitbalPrizeInfo.hitballTreasurePool);
                            }
                        }

                        // setNewData swaps in the whole list. For example, a 3-item normal pool
                        // plus a 2-item gold pool and a null treasure pool shows 5 cells in two
                        // rows of the grid.
                        prizeAdapter.setNewData(listPrize);
                        prizeAdapter.notifyDataSetChanged();
                        // The success and error paths both stop the indicator. Without this, a
                        // pull-to-refresh would keep spinning.
                        refreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The raw exception message is shown to the user as a toast.
                        ToastUtils.show(throwable.getMessage());
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        // This relies on the arguments set by newInstance. getArguments would be null for an
        // instance built any other way.
        eggType = bundle.getInt("isDiamondEgg");
        prizeAdapter = new BoxPrizeAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(prizeAdapter);
        // The first load runs without a user swipe, and the spinner is not switched on for it
        // here.
        onRefresh();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_box_prize;
    }
}
