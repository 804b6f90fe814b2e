/*
 * Shows a paged, pull-to-refresh list of rooms for one home tab whose id is passed in as an
 * argument. initiate sets the refresh listener, builds the adapter and placeholder, then starts an
 * auto refresh. Refresh and load-more both go through loadRooms, which picks an endpoint by tab id
 * and takes the page number from the shared paging state. It hands the layout state to
 * SmartRefreshHelper, then replaces or appends the rooms.
 */
package com.dratavan.erban.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.erban.home.adapter.RoomLinearAdapter;
import com.dratavan.erban.ui.widget.PlaceholderView;
import com.dratavan.erban.utils.SmartRefreshHelper;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.home.model.HomeModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;

import java.util.List;

/**
 * @类 描 述：首页其他推荐tab页面
 */
public class HomeOtherTabFragment extends BaseFragment {

    /**
     * Null when no arguments were given, in which case loadRooms returns without requesting
     * anything.
     */
    private String tabId;

    /**
     * Shared by refresh and load-more and passed to SmartRefreshHelper, which resolves page
     * numbers and the page size from it.
     */
    private final SmartRefreshHelper.PageState paging = new SmartRefreshHelper.PageState();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RoomLinearAdapter adapter;
    private PlaceholderView placeholderView;
    private Disposable requestDisposable;

    public static HomeOtherTabFragment newInstance(int tabId) {
        HomeOtherTabFragment fragment = new HomeOtherTabFragment();
        Bundle bundle = new Bundle();
        // Stored as a string, so loadRooms compares it against string literals.
        bundle.putString("tabId", String.valueOf(tabId));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabId = getArguments().getString("tabId");
        }
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.smart_refresh_layout);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout layout) {
                loadMore();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                HomeOtherTabFragment.this.refresh();
            }
        });
    }

    private void refresh() {
        loadRooms(true);
    }

    private void loadMore() {
        loadRooms(false);
    }

    private void loadRooms(boolean refresh) {
        if (tabId == null) {
            return;
        }

        // Disposes any request still running, so a refresh response and a load-more response never
        // both reach the adapter.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        Single<List<HomeRoom>> source;
        // Ids 143, 144 and 99 have their own endpoints; any other id goes to the generic tab list
        // with the id passed along.
        if ("143".equalsIgnoreCase(tabId)) {//关注列表房间
            source = HomeModel.get().getAttentionUserRooms(paging.resolvePage(refresh), paging.getPageSize());
        } else if ("144".equalsIgnoreCase(tabId)) {//个人房间
            source = HomeModel.get().getPersonRooms(paging.resolvePage(refresh), paging.getPageSize());
        } else if ("99".equalsIgnoreCase(tabId)) {//推荐房间
            source = HomeModel.get().getHotAndRecommendRoomList(paging.resolvePage(refresh), paging.getPageSize());
        } else {
            source = HomeModel.get().getTabRoomList(paging.resolvePage(refresh), paging.getPageSize(), tabId);
        }
        // Lifecycle binding comes first, then the helper transformer that receives the paging
        // state and refresh layout, so both apply before the callback.
        requestDisposable = source
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .compose(SmartRefreshHelper.composeListRefresh(paging, refreshLayout))
                .subscribe((rooms, err) -> {
                    if (err == null) {
                        // A refresh replaces the list and load-more appends to it; the placeholder
                        // gets status 1 on success and 2 on error.
                        if (refresh) {
                            adapter.setNewData(rooms);
                        } else {
                            adapter.addData(rooms);
                        }
                        placeholderView.setStatus(1);
                    } else {
                        placeholderView.setStatus(2);
                    }
                });

        /*
         * 加入mCompositeDisposable，
         * 确保页面销毁的时候执行取消请求操作
         */
        if (mCompositeDisposable != null && requestDisposable != null) {
            // Also added to the composite disposable, so the request is cancelled when the page is
            // destroyed.
            mCompositeDisposable.add(requestDisposable);
        }
    }

    private void setupRecycler() {
        adapter = new RoomLinearAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        //空布局
        placeholderView = new PlaceholderView(mContext);
        placeholderView.setEmptyHint("暂无房间，去找人聊聊天吧~");
        // Retry from the empty view goes through the refresh layout, so the same refresh path and
        // header are used.
        placeholderView.setRefreshListener(this::autoRefresh);
        adapter.setEmptyView(placeholderView);
    }

    private void autoRefresh() {
        refreshLayout.autoRefresh(0);
    }

    @Override
    public void onSetListener() {

    }

    @Override
    public void initiate() {
        // The listener and the adapter are set up before the auto refresh, so both exist when the
        // first load and its response arrive.
        initRefresh();
        setupRecycler();
        refreshLayout.autoRefresh(0);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_home_other_tab;
    }

}
