/*
 * Keeps a paged room list for the view and feeds fresh rooms into it on two timers. refresh and
 * loadMore go through the PageLoader and report to HomeRoomListView with a flag that is true only
 * for refresh. A 5-second timer calls loadLatestRooms with the stored timestamp and queues any
 * returned rooms in pendingRooms. A 2-second timer hands the queued rooms to the view one per tick
 * via insertData. The timestamp is shared state: refresh sets it from each result, and each
 * non-empty latest batch advances it.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.helper.PageLoader;
import com.dratavan.erban.home.view.HomeRoomListView;
import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MakeFriendPresenter extends BaseMvpPresenter<HomeRoomListView>
        implements PageLoader.PageFetcher<ServiceResult<List<HomeRoomListInfo>>> {

    /**
     * Built with this presenter as its PageFetcher, so the loader's page requests reach fetchPage
     * with the page number.
     */
    PageLoader<ServiceResult<List<HomeRoomListInfo>>> paginator = new PageLoader<>(this);
    /**
     * FIFO queue filled by the polls and drained one item per insert tick. Neither refresh nor
     * cancelTimers clears it.
     */
    private List<HomeRoomListInfo> pendingRooms = new ArrayList<>();
    private Disposable refreshTimer;
    private Disposable insertTimer;
    /**
     * Timestamp sent to pushRoomToIndexLatest. It stays 0 until the first refresh or non-empty
     * poll stores a server value.
     */
    private long timestamp;

    @Override
    public Single<ServiceResult<List<HomeRoomListInfo>>> fetchPage(final int page) {
        // Requests the given page with 20 as the second argument. The request is dropped once the
        // presenter reaches DESTROY.
        return HomeModel.get()
                .pushRoomToIndexList(page, 20)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    /**
     * Collects the subscriptions of refresh, loadMore and the latest-room polls so they can be
     * disposed together.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void loadLatestRooms() {
        HomeModel.get()
                .pushRoomToIndexLatest(timestamp)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<ServiceResult<List<HomeRoomListInfo>>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Poll failures are reported with the refresh flag set to false.
                        if (getMvpView() != null) {
                            getMvpView().getListFail(throwable.getMessage(), false);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ServiceResult<List<HomeRoomListInfo>> result) {
                        handleLatestRooms(result);
                    }


                });
    }

    private void handleLatestRooms(ServiceResult<List<HomeRoomListInfo>> result) {
        // An empty or null batch leaves both the queue and the timestamp unchanged, so the next
        // poll repeats the same timestamp.
        if (!ListUtils.isEmpty(result.getData())) {
            pendingRooms.addAll(result.getData());
            this.timestamp = result.getTimestamp();
        }
    }

    public void resetPage() {
        // Only moves the loader back to page 1; no request is sent here.
        paginator.setPageIndex(1);
    }

    /**
     * Restarts polling for the latest rooms and the timer that inserts them one by one.
     */
    public void refreshInsertData() {
        // The refresh timer must start first, because startRefreshTimer cancels both timers before
        // creating its own; starting the insert timer first would dispose it at once.
        startRefreshTimer();
        startInsertTimer();
    }

    public void refresh() {
        paginator.reload()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<ServiceResult<List<HomeRoomListInfo>>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (getMvpView() != null) {
                            getMvpView().getListFail(throwable.getMessage(), true);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ServiceResult<List<HomeRoomListInfo>> result) {
                        handleRefreshResult(result);
                    }
                });
    }

    private void handleRefreshResult(ServiceResult<List<HomeRoomListInfo>> result) {
        if (getMvpView() != null) {
            getMvpView().geListSuccess(result.getData(), true);
        }
        // The timestamp is taken from every refresh result, even an empty one, and the next poll
        // starts from it.
        this.timestamp = result.getTimestamp();
    }

    public void loadMore() {
        paginator.loadNext()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<ServiceResult<List<HomeRoomListInfo>>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        if (getMvpView() != null) {
                            getMvpView().getListFail(throwable.getMessage(), false);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onSuccess(ServiceResult<List<HomeRoomListInfo>> result) {
                        handleLoadMoreResult(result);
                    }
                });
    }

    private void handleLoadMoreResult(ServiceResult<List<HomeRoomListInfo>> result) {
        if (getMvpView() != null) {
            // Unlike refresh, a page load does not change the timestamp.
            getMvpView().geListSuccess(result.getData(), false);
        }
    }

    public void startRefreshTimer() {
        cancelTimers();//取消调计时器
        // Ticks every 5 seconds on the main thread, the first tick coming after 5 seconds. Each
        // tick polls only while a view is attached.
        refreshTimer = Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    onRefreshTimer(tick);
                });
    }

    /**
     * 刷新定时器
     */
    private void onRefreshTimer(Long tick) throws Exception {
        if (getMvpView() != null) {
            loadLatestRooms();
        }
    }

    public void startInsertTimer() {
        // Emits every 2 seconds on the main thread. Example: a poll that queues 3 rooms has them
        // inserted over the next three ticks, about 6 seconds.
        insertTimer = Observable.interval(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    onInsertTimer(tick);
                });
    }

    /**
     * 插入数据定时器
     */
    private void onInsertTimer(Long tick) throws Exception {
        if (getMvpView() != null && !ListUtils.isEmpty(pendingRooms)) {
            // Taking from the head keeps rooms in the order the polls returned them.
            HomeRoomListInfo homeRoomListInfo = pendingRooms.get(0);
            pendingRooms.remove(0);
            getMvpView().insertData(homeRoomListInfo);
        }
    }

    /**
     * Disposes and nulls both timers. Calling it again with nothing running does nothing.
     */
    public void cancelTimers() {
        if (refreshTimer != null) {
            refreshTimer.dispose();
            refreshTimer = null;
        }
        if (insertTimer != null) {
            insertTimer.dispose();
            insertTimer = null;
        }
    }

    public void disposeSubscriptions() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // The timers are not in compositeDisposable, so they are cancelled separately.
        cancelTimers();
        disposeSubscriptions();
    }
}
