/*
 * Shows a swipe-to-refresh list of prize records fetched from HitbalModel. onFindViews must run
 * before initiate: it looks up the views and registers the refresh listener, and initiate then
 * sets up the adapter and list and starts the first load. onRefresh writes to both adapter and
 * refreshLayout, so it needs both steps done. Each load asks for page 1 with 300 entries, replaces
 * the list on success, and stops the spinner on success or error.
 */
package com.dratavan.erban.treasure_box_new.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.treasure_box_new.adapter.HitballRecordAdapter;
import com.dratavan.hitball.model.HitbalModel;
import com.dratavan.treasure_box.bean.PrizeInfo;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;

import io.reactivex.functions.Consumer;

import java.util.List;

public class HitballRecordFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The egg type travels in the arguments so it survives fragment recreation; initiate reads it
     * back into eggType.
     */
    public static HitballRecordFragment newInstance(int isDiamondEgg) {
        Bundle args = new Bundle();
        args.putInt("isDiamondEgg", isDiamondEgg);
        HitballRecordFragment fragment = new HitballRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HitballRecordAdapter adapter;

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.swipe_refresh);
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Binding to DESTROY disposes the request when the fragment is destroyed, so a late reply
        // does not touch released views.
        HitbalModel.getInstance().getHitbalRecord(1, 300)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<ServiceResult<List<PrizeInfo>>>() {
                    @Override
                    public void accept(ServiceResult<List<PrizeInfo>> result) throws Exception {
                        List<PrizeInfo> prizeInfos = result.getData();

                        // setNewData replaces the whole list rather than appending, so each
                        // refresh shows only the latest result.
                        adapter.setNewData(prizeInfos);
                        adapter.notifyDataSetChanged();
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
        adapter = new HitballRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // The first load runs without the spinner showing, since nothing here calls
        // setRefreshing(true).
        onRefresh();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_box_prize;
    }
}
