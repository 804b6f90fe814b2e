/*
 * Shows a paged list of AttentionInfo entries with pull-to-refresh and adapter-driven load-more.
 * refreshData resets to page 1, and loadAttentions fetches 20 items for the current page. Results
 * go to showAttentions, which replaces the list on page 1 or appends on later pages, while
 * failures go to showError. The list also reloads when the fragment becomes visible, after a
 * successful praise and on a login user info update. Tapping a child view of an entry opens a
 * private chat with that entry's uid.
 */
package com.dratavan.tutu.room_chat.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.tutu.room_chat.adapter.RoomMsgAttentionListAdapter;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_core.utils.net.RxHelper;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private RoomMsgAttentionListAdapter attentionAdapter;
    /**
     * Handed to the adapter at construction. On page 1 it is cleared before setNewData swaps in
     * the fetched list.
     */
    private List<AttentionInfo> attentions = new ArrayList<>();
    /**
     * A 1-based page counter. Load-more increments it before fetching, and showError steps it back
     * when a later page fails.
     */
    private int page = 1;

    public static AttentionListFragment newInstance() {
        return new AttentionListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, the list reloads from page 1.
        if (isVisibleToUser)
            refreshData();
    }

    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.recycler_view);
        refreshLayout = mView.findViewById(R.id.swipe_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(v -> onRefresh(v));
        attentionAdapter = new RoomMsgAttentionListAdapter(attentions);
        attentionAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        // The page is advanced before the fetch, so a failure for this page has to undo the
        // increment in showError.
        attentionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadAttentions();
            }
        }, recyclerView);
        View inflate = getLayoutInflater().inflate(R.layout.layout_attention_empty_view, null);
        // -1 is MATCH_PARENT for both width and height, so the empty view fills the list area.
        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        attentionAdapter.setEmptyView(inflate);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        AttentionInfo attentionInfo = (AttentionInfo) adapter.getItem(position);
        if (attentionInfo != null) {
            NimRoomP2PMessageActivity.start(getActivity(), String.valueOf(attentionInfo.getUid()));
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_fans_list;
    }

    @Override
    public void initiate() {
        recyclerView.setAdapter(attentionAdapter);
        // SmartRefreshLayout's own load-more is turned off, and paging is driven only by the
        // adapter's load-more listener.
        refreshLayout.setEnableLoadmore(false);
        // autoRefresh fires the refresh listener, which performs the first page-1 load.
        refreshLayout.autoRefresh();
    }

    public void refreshData() {
        page = 1;
        loadAttentions();
    }

    private void loadAttentions() {
        // The page size 20 must match the size check in showAttentions. The callbacks use the
        // page that was requested.
        final int requestPage = page;
        AttentionModel.get().getAttentionList(requestPage, 20).compose(RxHelper.bindFragment(this)).subscribe(new SingleObserver<List<AttentionInfo>>() {
            @Override
            public void onSuccess(List<AttentionInfo> list) {
                showAttentions(list, requestPage);
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (mCompositeDisposable != null) {
                    mCompositeDisposable.add(d);
                }
            }

            @Override
            public void onError(Throwable e) {
                showError(e.getMessage(), requestPage);
            }
        });
    }

    public void showAttentions(List<AttentionInfo> result, int page) {
        // The counter is reset to the page this response was requested for, not left at whatever
        // the field held when it arrived.
        this.page = page;
        refreshLayout.finishRefresh(); //关闭刷新
        if (!ListUtils.isEmpty(result)) {
            if (this.page == 1) {
                // On page 1 the result is dropped if the fragment is no longer attached; later
                // pages are applied either way.
                if (!isAdded())
                    return;
                hideStatus();
                attentions.clear();
                attentionAdapter.setNewData(result);
                // A first page shorter than 20 items, for example 7, means there is nothing more
                // to load, so load-more is disabled. A full page of 20 leaves it on.
                if (result.size() < 20) {
                    attentionAdapter.setEnableLoadMore(false);
                }
            } else {
                attentionAdapter.loadMoreComplete();
                attentionAdapter.addData(result);
            }
        } else if (this.page != 1) {
            // An empty later page ends load-more, and true hides the end footer.
            attentionAdapter.loadMoreEnd(true);
        } else {
            // An empty first page sets an empty list, which lets the adapter show the empty view.
            attentionAdapter.setNewData(new ArrayList<>());
        }
    }

    public void showError(String message, int page) {
        refreshLayout.finishRefresh();//关闭刷新
        this.page = page;
        // A page-1 failure only stops the refresh indicator and keeps the list. If a later page
        // fails, for example page 3, the counter drops back to 2, so the next load-more asks for
        // page 3 again.
        if (page != 1) {
            this.page--;
            attentionAdapter.loadMoreFail();
            toast(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // On a successful praise, this reloads from page 1.
        if (event.isFailed())
            return;
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        refreshData();
    }
}
