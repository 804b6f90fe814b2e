/*
 * Shows the current user's followed accounts as a paged list inside DecorationSendActivity, and
 * passes a tapped row's uid and nick to the activity's showSureDialog. loadAttentions asks
 * AttentionModel for the page held in the page field, 20 per request. showAttentions then replaces
 * the rows for page 1 or appends them for later pages. refresh, onReloadData, the tab becoming
 * visible, a successful PraiseEvent and a LoginUserInfoUpdateEvent all restart at page 1, while
 * scrolling to the end raises page by one. Replies whose requested page no longer matches page are
 * ignored.
 */
package com.dratavan.erban.ui.user.decorationsend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseFragment;
import com.dratavan.xchat_android_core.praise.event.PraiseEvent;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.event.LoginUserInfoUpdateEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p> 装扮赠送的关注列表 </p>
 *
 */
public class AttentionFragment extends BaseFragment{
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private DSAttentionListAdapter adapter;
    /**
     * Null unless the fragment was attached to a DecorationSendActivity, and row taps are ignored
     * in that case.
     */
    private DecorationSendActivity activity;

    private List<AttentionInfo> attentionList = new ArrayList<>();
    /**
     * The 1-based page of the latest request. loadNextPage raises it, refresh and onReloadData
     * reset it to 1, and it is lowered again when a later page fails so that a retry asks for the
     * same page.
     */
    private int page = 1;

    public static AttentionFragment newInstance() {
        return new AttentionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole lifetime, from onCreate to the unregister in
        // onDestroy, so the praise and login-update reloads also arrive while this tab is not
        // shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof DecorationSendActivity) {
            this.activity = (DecorationSendActivity) activity;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads page 1 each time the tab becomes visible to the user, on top of the first load
        // in initiate.
        if (isVisibleToUser){
            refresh();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.frg_decoration_send_list;
    }

    @Override
    public void onFindViews() {
        recyclerView = (RecyclerView) mView.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(onRefreshListener);
        // The adapter is built over attentionList here, and initiate attaches it to the
        // RecyclerView afterwards.
        adapter = new DSAttentionListAdapter(attentionList);
        adapter.setSendListener((info) -> onAttentionClick(info));
        adapter.setOnLoadMoreListener(() -> loadNextPage(), recyclerView);
    }
    private void onAttentionClick(AttentionInfo info) {
        if (activity != null) {
            activity.showSureDialog(info.getUid(), info.getNick());
        }
    }

    private void loadNextPage() {
        page++;
        loadAttentions();
    }
    @Override
    public void initiate() {
        recyclerView.setAdapter(adapter);
        showLoading();
        loadAttentions();
    }
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = this::refresh;
    public void refresh() {
        page = 1;
        loadAttentions();
    }
    private void loadAttentions(){
        // Captured so that the callbacks can tell whether page has moved on. For example, a
        // refresh may reset page from 3 to 1 before this page-3 reply arrives.
        final int reqPage = page;
        AttentionModel.get()
                .getAttentionList(reqPage, 20)
                .subscribe(new SingleObserver<List<AttentionInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mCompositeDisposable != null) {
                            mCompositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onSuccess(List<AttentionInfo> attentionInfos) {
                        // Dropped when a refresh changed the wanted page meanwhile.
                        if (reqPage != page) return;
                        handleAttentions(attentionInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (reqPage != page) return;
                        showError(e.getMessage(), page);
                    }
                });
    }

    /**
     * reqPage is the page the reply belongs to. For page 1 with rows, the adapter data is replaced
     * by list, and a page shorter than 20 turns load-more off because no further page is expected;
     * for example, 7 rows means the list is complete. Later non-empty pages are appended. An empty
     * page 1 shows the no-attention status, and an empty later page ends load-more.
     */
    public void showAttentions(List<AttentionInfo> list, int reqPage) {
        page = reqPage;
        if (!ListUtils.isEmpty(list)) {
            if (page == 1) {
                hideStatus();
                refreshLayout.setRefreshing(false);
                attentionList.clear();
                adapter.setNewData(list);
                if(list.size() < 20){
                    adapter.setEnableLoadMore(false);
                }
            } else {
                adapter.loadMoreComplete();
                adapter.addData(list);
            }
        } else {
            if (page == 1) {
                refreshLayout.setRefreshing(false);
                showNoData(getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }
    private void handleAttentions(List<AttentionInfo> attentionInfos) {
        showAttentions(attentionInfos, page);
    }

    /**
     * A failed first page replaces the list with the network-error status. A failed later page is
     * undone: for example, if page 3 fails, page drops back to 2, so the next scroll to the end
     * requests page 3 again.
     */
    public void showError(String error, int reqPage) {
        page = reqPage;
        if (page == 1) {
            refreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            page--;
            adapter.loadMoreFail();
            toast(error);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPraise(PraiseEvent event) {
        // Only a successful praise reloads the list; a failed one leaves it as it is.
        if (event.isFailed()) return;
        refresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginUserInfoUpdateEvent(LoginUserInfoUpdateEvent event) {
        refresh();
    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        page = 1;
        showLoading();
        loadAttentions();
    }
}
