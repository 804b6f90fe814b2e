/*
 * Shows one paged contribution ranking, for the period given as the "type" argument read in
 * onInitArguments. Refresh resets page to 1 and load-more asks for the current page, both through
 * loadNextPage; the presenter answers in onContributeSuccess or onContributeFail. Page 1 results
 * become adapter items through the presenter's buildRankItems and replace the list, while later
 * pages are appended item by item as type 2. contributions holds the raw rankings received so far,
 * and page moves on only after a non-empty result.
 */
package com.dratavan.erban.avroom.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RoomConsumerListAdapterTemp;
import com.dratavan.erban.avroom.presenter.RoomContributeListPresenter;
import com.dratavan.erban.avroom.view.RoomContributeView;
import com.dratavan.erban.base.BaseMvpFragment;
import com.dratavan.xchat_android_core.room.bean.RoomContributeDataInfo;
import com.dratavan.xchat_android_core.room.bean.RoomContributeUserInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(RoomContributeListPresenter.class)
public class RoomContributeRankFragment extends BaseMvpFragment<RoomContributeView, RoomContributeListPresenter>
        implements RoomContributeView {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RoomConsumerListAdapterTemp adapter;
    private View emptyView;

    private String type;
    /**
     * Raw rankings: the page 1 list with later pages added to it; set to null after an empty first
     * page.
     */
    private List<RoomContributeUserInfo> contributions;
    /**
     * Number of the page to ask for next; 1 means the reply will replace the list.
     */
    private int page = 1;

    public static RoomContributeRankFragment newInstance(String type) {
        final RoomContributeRankFragment fragment = new RoomContributeRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onInitArguments(Bundle arguments) {
        // The period passed to newInstance, used by every ranking request.
        type = arguments.getString("type");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.refresh_layout);
    }

    @Override
    public void onSetListener() {
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshLoadmoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshLayout) {
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    RoomContributeRankFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                // With no rows yet there is nothing to page past, so load-more just closes.
                if (ListUtils.isEmpty(adapter.getData())) {
                    RoomContributeRankFragment.this.refreshLayout.finishLoadmore();
                    return;
                }
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Without a network the spinner is closed and page is not reset.
                if (!NetworkUtil.isNetAvailable(mContext)) {
                    RoomContributeRankFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                refresh();
            }
        });
    }

    @Override
    public void initiate() {
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.list_item_room_consume_list_empty, null, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new RoomConsumerListAdapterTemp(mContext, false);
        recyclerView.setAdapter(adapter);
        // autoRefresh fires onRefresh, so the first load passes the network check and goes through
        // refresh().
        refreshLayout.autoRefresh(100);
    }

    public void refresh() {
        // Only page is reset; old rows stay on screen until the page 1 answer replaces them.
        page = 1;
        loadNextPage();
    }

    public void loadNextPage() {
        // One method serves both refresh and load-more; the value of page decides which it is.
        getMvpPresenter().loadContributeRanking(page, type);
    }

    @Override
    public void onContributeSuccess(RoomContributeDataInfo contributeDataInfo) {
        final ArrayList<RoomContributeUserInfo> items = contributeDataInfo.getRankings();
        if (!ListUtils.isEmpty(items)) {
            // Trace: refresh sets page 1; 10 rankings replace the list and page becomes 2;
            // load-more asks for 2, 10 more are appended and page becomes 3; an empty answer then
            // only closes the footer and page stays 3.
            if (page == 1) {
                contributions = contributeDataInfo.getRankings();
                setRankings(contributeDataInfo);
                refreshLayout.finishRefresh();
            } else {
                contributions.addAll(items);
                appendRankings(items);
                refreshLayout.finishLoadmore(0);
            }
            page++;
        } else {
            if (page == 1) {
                // An empty first page still goes through setRankings, so the adapter gets whatever
                // buildRankItems makes of an empty list instead of keeping old rows.
                contributions = null;
                refreshLayout.finishRefresh();
                setRankings(contributeDataInfo);
            } else {
                refreshLayout.finishLoadmore(0);
            }
        }
    }

    private void setRankings(RoomContributeDataInfo contributeDataInfo) {
        ArrayList<RoomContributeUserInfo> userInfos = contributeDataInfo.getRankings();
        // Null rankings become an empty list so buildRankItems always gets a list.
        if (userInfos == null) {
            userInfos = new ArrayList<>();
        }
        List<RoomRankMultiItem> adapterItems = getMvpPresenter().buildRankItems(userInfos);
        adapter.setNewData(adapterItems);
    }

    private void appendRankings(List<RoomContributeUserInfo> userInfos) {
        for (RoomContributeUserInfo info : userInfos) {
            RoomRankMultiItem item = new RoomRankMultiItem();
            item.setData(info);
            // Appended rows get type 2 directly instead of going through buildRankItems as page 1
            // does.
            item.setItemType(2);
            adapter.addData(item);
        }
    }

    @Override
    public void onContributeFail(int code, String error) {
        // A failure only closes the indicator matching the page; page is unchanged, so a retry
        // asks for the same page.
        if (page == 1) refreshLayout.finishRefresh();
        else refreshLayout.finishLoadmore(0);
    }
}
