/*
 * Shows one charm ranking for the current room, for the period given as the "type" argument.
 * Loading only happens through pull-to-refresh: initiate sets the listener and starts an automatic
 * refresh after 100 ms, which leads to requestRanking. The presenter answers through
 * onRankListSuccess or onRankListFail, and both close the refresh indicator. There is no paging;
 * each success replaces the whole list.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomConsumerListAdapterTemp;
import com.dratavan.erban.avroom.presenter.RoomCharmRankingPresenter;
import com.dratavan.erban.avroom.view.RoomRankView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;

import java.util.List;

@RequiresPresenter(RoomCharmRankingPresenter.class)
public class RoomCharmRankFragment extends BaseMvpFragment<RoomRankView, RoomCharmRankingPresenter>
        implements RoomRankView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RoomConsumerListAdapterTemp adapter;
    private View emptyView;

    /**
     * The period is kept in the arguments so it survives re-creation; it is read again on every
     * request. RoomCharmTabFragment passes "day" or "week".
     */
    public static Fragment newInstance(String type) {
        final Fragment fragment = new RoomCharmRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    public void onFindViews() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.list_item_room_consume_list_empty, null, false);
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onSetListener() {
    }

    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomConsumerListAdapterTemp(mContext, true);
        recyclerView.setAdapter(adapter);

        // Refresh is the only loading path here; no load-more listener is set.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestRanking();
            }
        });
        // autoRefresh fires onRefresh, so the first load goes through the same path as a manual
        // pull.
        refreshLayout.autoRefresh(100);

    }

    private void requestRanking() {
        // Assumes the fragment was built with newInstance; without arguments getArguments returns
        // null.
        final String type = getArguments().getString("type");
        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        // Without a current room the indicator is closed and no request is made, so earlier rows
        // stay on screen.
        if (roomInfo == null) {
            refreshLayout.finishRefresh();
            return;
        }
        // The ranking is keyed by the current room's uid and the period.
        getMvpPresenter().loadCharmRanking(roomInfo.getUid(), type);
    }

    @Override
    public void onRankListSuccess(List<RoomRankMultiItem> users) {
        refreshLayout.finishRefresh();
        // Every success replaces the full list; nothing is appended.
        adapter.setNewData(users);
    }

    @Override
    public void onRankListFail(String errorMessage) {
        refreshLayout.finishRefresh();
        // On failure the list is kept, and a message is shown only when the error text is not
        // empty.
        if (!TextUtils.isEmpty(errorMessage)) {
            toast(errorMessage);
        }
    }
}
