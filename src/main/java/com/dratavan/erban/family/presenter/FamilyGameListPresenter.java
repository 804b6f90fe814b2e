/*
 * Loads the games of the user's own family, 20 per page, and reports them to FamilyGameView.
 * loadMore reads the page counter, subscribes to loadGames and, on success, moves the counter to
 * the next page; refresh resets it to 1 first. loadGames fails at once when no family is cached or
 * a request is in flight. Otherwise it sets the loading flag, which the success step or the error
 * hook clears.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyGameView;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FamilyGameListPresenter extends BaseMvpPresenter<FamilyGameView> {

    private AtomicInteger page = new AtomicInteger(1);
    private boolean loading = false;

    public void refresh() {
        page.set(1);
        loadMore();
    }

    public void loadMore() {
        // Captured before the async call so the callback reports the page actually requested, even
        // if refresh resets page in the meantime.
        final int requested = page.get();
        loadGames(requested)
                .subscribe((list, throwable) -> {
                    if (throwable == null) {
                        // Reports the page that was requested, then sets page to the one after it:
                        // loading page 1 passes 1 and leaves page at 2.
                        page.set(requested + 1);
                        getMvpView().onLoadData(list, requested);
                    } else {
                        // On failure page was not advanced, so it still holds the page that
                        // failed.
                        getMvpView().onLoadDataFail(throwable.getMessage(), page.get());
                    }
                });
    }

    private Single<List<FamilyGameInfo>> loadGames(int page) {

        FamilyInfo familyInfo = FamilyModel.Instance().getMyFamily();
        if (familyInfo == null) {
            return Single.error(new Throwable("家族信息不存在."));
        }

        // These early errors are returned as Single.error before the chain below is built, so its
        // doOnError never sees them and loading keeps its value.
        if (loading) {
            return Single.error(new Throwable("正在刷新,请稍后..."));
        }
        // Set only after both checks have passed.
        loading = true;
        return FamilyModel.Instance()
                .loadFamilyGameList(familyInfo.getFamilyId(), page, 20)
                .compose(FamilyGameListPresenter.this.<List<FamilyGameInfo>>bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<List<FamilyGameInfo>, SingleSource<List<FamilyGameInfo>>>() {

                    @Override
                    public SingleSource<List<FamilyGameInfo>> apply(List<FamilyGameInfo> list
                    ) throws Exception {
                        loading = false;
                        return Single.just(list);
                    }
                })
                .doOnError(new Consumer<Throwable>() {

                    @Override
                    public void accept(Throwable throwable
                    ) throws Exception {
                        onLoadError(throwable);
                    }

                    private void onLoadError(Throwable throwable
                    ) throws Exception {
                        loading = false;
                    }
                });
    }
}
