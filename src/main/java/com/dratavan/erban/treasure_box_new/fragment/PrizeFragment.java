/*
 * Shows the prize pools in a three-column grid with swipe-to-refresh. onFindViews finds the views
 * and registers the listener, and initiate then builds the BoxPrizeAdapter and starts the first
 * load. onRefresh fetches a HitbalPrizeInfo from HitbalModel and flattens its normal, gold and
 * treasure pools, in that order, into one list for the adapter. The egg type from the arguments
 * decides whether any pools are added at all.
 */
package com.dratavan.erban.treasure_box_new.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.treasure_box_new.adapter.BoxPrizeAdapter;
import com.dratavan.hitball.bean.HitbalPrizeInfo;
import com.dratavan.hitball.model.HitbalModel;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PrizeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static PrizeFragment newInstance(int isDiamondEgg) {
        Bundle args = new Bundle();
        args.putInt("isDiamondEgg", isDiamondEgg);
        PrizeFragment fragment = new PrizeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BoxPrizeAdapter adapter;

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        HitbalModel.getInstance().getPrizes()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ServiceResult<HitbalPrizeInfo>>() {
                    @Override
                    public void accept(ServiceResult<HitbalPrizeInfo> result) throws Exception {
                        // A fresh list on every load, so a refresh replaces the grid contents
                        // instead of adding to them.
                        List<PrizeInfo> prizeInfos = new ArrayList<>();
                        HitbalPrizeInfo hitbalPrizeInfo = result.getData();
                        // Types 1 and 2 add the same three pools in the same order. For example,
                        // pools of 4, 3 and 2 prizes give 9 cells with the normal pool first. Any
                        // other type leaves the list empty, so the grid is cleared. This includes
                        // 0, which getInt returns when the key is missing.
                        if (eggType == 1) {
                            prizeInfos.addAll(hitbalPrizeInfo.hitballNormalPool);
                            prizeInfos.addAll(hitbalPrizeInfo.hitballGoldPool);
                            prizeInfos.addAll(hitbalPrizeInfo.hitballTreasurePool);
                        }
                        if (eggType == 2) {
                            prizeInfos.addAll(hitbalPrizeInfo.hitballNormalPool);
                            prizeInfos.addAll(hitbalPrizeInfo.hitballGoldPool);
                            prizeInfos.addAll(hitbalPrizeInfo.hitballTreasurePool);
                        }
                        adapter.setNewData(prizeInfos);
                        adapter.notifyDataSetChanged();
                        // The spinner is stopped on both the success and error paths, so a failed
                        // request does not leave it turning.
                        refreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    private int eggType;

    @Override
    public void initiate() {
        eggType = getArguments().getInt("isDiamondEgg");
        adapter = new BoxPrizeAdapter();
        // Three prizes per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_box_prize;
    }
}
