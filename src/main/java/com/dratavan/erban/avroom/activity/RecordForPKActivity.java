/*
 * Shows a paged list of PK records with pull-to-refresh and load-more, getting each page from
 * RecordForPKPresenter as a Single. A refresh replaces the adapter data or shows an empty state,
 * and load-more appends a page or ends paging. Both subscriptions are bound until ACTIVITY
 * DESTROY, so callbacks never reach a destroyed screen.
 */
package com.dratavan.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.adapter.RecordForPKAdapter;
import com.dratavan.erban.avroom.view.RoomStatusView;
import com.dratavan.erban.avroom.presenter.RecordForPKPresenter;
import com.dratavan.erban.base.BaseMvpActivity;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.erban.ui.widget.recyclerview.decoration.SpaceItemDecoration;
import com.dratavan.xchat_android_core.room.pk.bean.PKRecordInfo;
import com.dratavan.xchat_android_library.base.annotation.RequiresPresenter;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

@RequiresPresenter(RecordForPKPresenter.class)
public class RecordForPKActivity extends BaseMvpActivity<RoomStatusView, RecordForPKPresenter> implements RoomStatusView {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private RecordForPKAdapter recordAdapter;


    /**
     * Starts the screen with a plain intent and no extras, so it needs no arguments from the
     * caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, RecordForPKActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_for_pk);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_refresh_container);
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);

        // Pulling down runs the same refresh as first load, so the presenter restarts paging.
        swipeRefreshLayout.setOnRefreshListener(
                () -> refreshData()
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, DensityUtil.dip2px(RecordForPKActivity.this, 10), true));

        // The adapter starts with no data; the first refresh fills it through setNewData.
        recordAdapter = new RecordForPKAdapter(this, null);
        recordAdapter.setEnableLoadMore(true);
        // The adapter calls this listener when the list scrolls near its end.
        recordAdapter.setOnLoadMoreListener(() -> loadMore(), recyclerView);
        recyclerView.setAdapter(recordAdapter);

        // The spinner is shown by hand here because the first load does not come from a pull
        // gesture.
        swipeRefreshLayout.setRefreshing(true);
        refreshData();
    }

    /**
     * Retry from the base class's error or empty view reloads from the first page.
     */
    @Override
    public void onReloadDate() {
        super.onReloadDate();
        refreshData();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar(getString(R.string.PK_record));
    }

    public void refreshData() {
        getMvpPresenter()
                .refresh()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<List<PKRecordInfo>>() {
                    // This is left empty because the bindUntilEvent compose handles disposal.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<PKRecordInfo> listPair) {
                        swipeRefreshLayout.setRefreshing(false);
                        hideStatus();
                        // A null or empty first page shows the no-data view and leaves the
                        // adapter's old items in place.
                        if (ListUtils.isEmpty(listPair)) {
                            showNoData(R.drawable.icon_common_failure, "没有PK记录");
                            return;
                        }
                        recordAdapter.setNewData(listPair);
                    }

                    @Override
                    public void onError(Throwable e) {
                        swipeRefreshLayout.setRefreshing(false);

                        // On failure the error view replaces the list, and the throwable's message
                        // is toasted.
                        showNetworkErr();
                        toast(e.getMessage());
                    }
                });
    }

    private void loadMore() {
        getMvpPresenter()
                .loadMore()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new SingleObserver<List<PKRecordInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<PKRecordInfo> listPair) {
                        // This always runs first so the adapter leaves its loading state, even for
                        // an empty page.
                        recordAdapter.loadMoreComplete();
                        if (!ListUtils.isEmpty(listPair)) {
                            recordAdapter.addData(listPair);
                        } else {
                            // An empty page ends paging, so the load-more listener stops firing.
                            recordAdapter.loadMoreEnd(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error paging stays enabled, so scrolling to the end again retries the
                        // same load.
                        recordAdapter.loadMoreComplete();

                        toast(e.getMessage());
                    }
                });
    }
}
