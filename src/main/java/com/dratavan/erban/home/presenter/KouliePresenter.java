/*
 * Loads a paged list of KoulieItemInfo for KoulieListView, twenty items per page, filtered by the
 * type set through setGender. The presenter acts as the PageFetcher for its own PageLoader.
 * refresh and loadMore go through the loader, which tracks the page number and rejects a new
 * request while one is in flight. Results reach the view with a flag that is true for refresh and
 * false for load more. The subscriptions collected in disposables are disposed when the presenter
 * is destroyed.
 */
package com.dratavan.erban.home.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.home.helper.PageLoader;
import com.dratavan.erban.home.view.KoulieListView;
import com.dratavan.xchat_android_core.home.model.HomeModel;
import com.dratavan.xchat_android_core.user.bean.KoulieItemInfo;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class KouliePresenter extends BaseMvpPresenter<KoulieListView> implements PageLoader.PageFetcher<List<KoulieItemInfo>> {
    /**
     * Passed as the filter argument of getHomeMatchs; defaults to 0.
     */
    private int type = 0;
    /**
     * type is read on every fetch, so setGender takes effect on the next request.
     */
    PageLoader<List<KoulieItemInfo>> loader = new PageLoader<>(this);
    /**
     * Collects each refresh and loadMore subscription; once disposed it is set to null.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();


    public void setGender(int type) {
        this.type = type;
    }

    @Override
    public Single<List<KoulieItemInfo>> fetchPage(int page) {
        // Called by the loader with the page to fetch, starting at 1, so the page number is never
        // computed here.
        return HomeModel.get()
                .getHomeMatchs(page, 20, type)
                .compose(bindUntilEvent(PresenterEvent.DESTROY));
    }

    public void refresh() {
        // If a load is already running, the loader returns an error Single at once, and onError
        // passes its message to getListFail.
        loader.reload()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<KoulieItemInfo>>() {
                    @Override
                    public void onSuccess(List<KoulieItemInfo> koulies) {
                        showRefreshed(koulies);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Kept so the request can be cancelled in clearDisposables.
                        disposables.add(disposable);
                    }

                    public void showRefreshed(List<KoulieItemInfo> koulies) {
                        if (getMvpView() != null) {
                            // true tells the view to replace its list rather than append.
                            getMvpView().geListSuccess(koulies, true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (getMvpView() != null) {
                            getMvpView().getListFail(throwable.getMessage(), true);
                        }
                    }
                });
    }

    public void loadMore() {
        // Requests the page after the last successful one, because the loader advances its index
        // only on success; a failed page is asked for again next time.
        loader.loadNext()
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .subscribe(new SingleObserver<List<KoulieItemInfo>>() {
                    @Override
                    public void onSuccess(List<KoulieItemInfo> koulies) {
                        showMore(koulies);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    public void showMore(List<KoulieItemInfo> koulies) {
                        if (getMvpView() != null) {
                            // false tells the view to append this page to what it already shows.
                            getMvpView().geListSuccess(koulies, false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (getMvpView() != null) {
                            getMvpView().getListFail(throwable.getMessage(), false);
                        }
                    }
                });
    }

    /**
     * Nulled after disposal, so a repeat call skips the dispose.
     */
    public void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        // Cancels any refresh or loadMore still running.
        clearDisposables();
    }
}
