/*
 * Shows a vertical list of prize records that reloads on pull-to-refresh. initiate sets up the
 * adapter and starts the first load. Each refresh calls the model's getRecord with the fixed
 * arguments 1 and 30 and replaces the whole list with the returned data. The subscription is bound
 * to the fragment lifecycle, and an error only stops the refresh indicator, with no message shown.
 */
package com.dratavan.erban.treasure_box_hua.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.treasure_box_hua.adapter.HitballRecordAdapter;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.hitball.model.WateringFlowerModel;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.functions.Consumer;

import java.util.List;

public class PrizeRecordListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static PrizeRecordListFragment newInstance(int isDiamondEgg) {
        Bundle bundle = new Bundle();
        bundle.putInt("isDiamondEgg", isDiamondEgg);
        PrizeRecordListFragment fragment = new PrizeRecordListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private int eggType;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HitballRecordAdapter adapter;

    @Override
    public void onFindViews() {
        // These lookups must run before initiate and onRefresh, which both use these views.
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // The arguments never change, so every refresh repeats the same request instead of loading
        // further pages.
        WateringFlowerModel.getInstance().getRecord(1, 30)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ServiceResult<List<PrizeInfo>>>() {
                    @Override
                    public void accept(ServiceResult<List<PrizeInfo>> listServiceResult) throws Exception {
                        List<PrizeInfo> list = listServiceResult.getData();
                        // The returned list replaces the current one completely.
                        adapter.setNewData(list);
                        adapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure no message is shown, and the previously loaded records stay
                        // on screen.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void initiate() {
        Bundle bundle = getArguments();
        eggType = bundle.getInt("isDiamondEgg");
        adapter = new HitballRecordAdapter();
        // A single-column vertical list, unlike the three-column grid in HitballPrizeFragment.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public int getRootLayoutId() {
        // This shares its layout with HitballPrizeFragment, so the swipe_refresh and recycler_view
        // ids looked up in onFindViews resolve in both.
        return R.layout.fragment_box_prize;
    }
}
