/*
 * Shows a three-column grid of UserInfo with swipe-to-refresh and adapter-driven paging.
 * NewUserListPresenter returns RxJava Singles, and this activity subscribes to them itself to
 * update the adapter, rather than receiving the results through view callbacks. A refresh replaces
 * the rows or shows a no-data status, and a load-more appends rows, ends paging or marks the
 * failure. A refresh starts on every resume while the adapter is empty and on every onReloadDate.
 */
package com.dratavan.erban.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.home.adapter.FindNewUserListAdapter;
import com.dratavan.erban.home.presenter.NewUserListPresenter;
import com.dratavan.erban.home.view.HomeEmptyView;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration3;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.List;

@RequiresPresenter(NewUserListPresenter.class)
public class NewUserListActivity extends BaseMvpActivity<HomeEmptyView, NewUserListPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, HomeEmptyView {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FindNewUserListAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, NewUserListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_list);
        initTitleBar(getString(R.string.find_newer_list_title));

        // The views are looked up with findViewById after setContentView, because this screen has
        // no view-binding class.
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh_container);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // Three columns, with 10dp and 20dp passed to the spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new SpaceItemDecoration3(DensityUtil.dip2px(this, 10.0F),
                DensityUtil.dip2px(this, 20.0F), false));
        adapter = new FindNewUserListAdapter(this, null);
        adapter.setEnableLoadMore(true);
        adapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A refresh runs only when the adapter holds no rows, so returning to a filled screen
        // keeps its data. The spinner is turned on by hand because calling onRefresh directly does
        // not show it.
        if (ListUtils.isEmpty(adapter.getData())) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    @Override
    public void onReloadDate() {
        super.onReloadDate();
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // doFinally hides the spinner after both success and error. The Disposable handed to
        // onSubscribe is not kept.
        getMvpPresenter().refresh()
            .doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    refreshLayout.setRefreshing(false);
                }
            })
            .subscribe(new SingleObserver<List<UserInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(List<UserInfo> userInfos) {
                    // Any earlier error or empty status is cleared before the new rows are shown.
                    hideStatus();
                    showUsers(userInfos);
                }

                @Override
                public void onError(Throwable e) {
                    // A failed refresh shows the network-error status and toasts the exception's
                    // message.
                    showNetworkErr();
                    toast(e.getMessage());
                }
            });
    }

    @Override
    public void onLoadMoreRequested() {
        getMvpPresenter().loadMore()
            .subscribe(new SingleObserver<List<UserInfo>>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(List<UserInfo> userInfos) {
                    appendUsers(userInfos);
                }

                @Override
                public void onError(Throwable e) {
                    // loadMoreFail leaves the footer in its failed state, from which the adapter
                    // can request the same page again.
                    adapter.loadMoreFail();
                    toast(e.getMessage());
                }
            });
    }

    private void appendUsers(List<UserInfo> userInfos) {
        // An empty page ends paging with loadMoreEnd(true), which hides the end-of-list footer. A
        // non-empty page is appended and the footer is readied for the next request.
        if (ListUtils.isEmpty(userInfos)) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.addData(userInfos);
            adapter.loadMoreComplete();
        }
    }

    private void showUsers(List<UserInfo> userInfos) {
        // An empty refresh result shows the no-data status and leaves the adapter's rows as they
        // were, because setNewData is skipped.
        if (ListUtils.isEmpty(userInfos)) {
           showNoData();
        } else {
            adapter.setNewData(userInfos);
        }
    }
}
