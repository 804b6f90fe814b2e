/*
 * Pages through the fans list from AttentionModel, 20 per request, and feeds it to FamilyFansView.
 * refresh requests page 1 and loadMore the page after the current one. A loading flag is set
 * before each request and cleared in both callbacks; while it is set, further calls are rejected
 * with a busy message. Page 1 results replace the shown list and later pages are appended, and
 * errors are routed the same way to showError or showMoreError.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyFansView;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.FansListInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class FamilyFansListPresenter extends BaseMvpPresenter<FamilyFansView> {

    /**
     * Last requested page, set before the request so the callbacks can tell page 1 from later
     * pages.
     */
    private int page = 1;

    private boolean loading = false;

    public void refresh() {
        loadFans(1);
    }

    public void loadMore() {
        loadFans(page + 1);
    }

    private void loadFans(int page) {

        // The busy message is chosen by the page already in flight, not the one being asked for.
        if (loading) {
            if (getMvpView() == null ) return;
            if (this.page == 1) {
                getMvpView().showError("正在加载,请稍后...");
            } else {
                getMvpView().showMoreError("正在加载,请稍后...");
            }
            return;
        }
        this.page = page;
        loading = true;

        AttentionModel.get().getFansList(this.page, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<FansListInfo>() {
                    @Override
                    public void onSubscribe(Disposable d ) {
                    }

                    @Override
                    public void onSuccess(FansListInfo result ) {
                        handleFans(result);
                    }

                    private void handleFans(FansListInfo result ) {
                        loading = false;
                        if (FamilyFansListPresenter.this.page == 1) {
                            getMvpView().showFansList(result);
                        } else {
                            getMvpView().appendFansList(result);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loading = false;
                        if (FamilyFansListPresenter.this.page == 1) {
                            getMvpView().showError(t.getMessage());
                        } else {
                            getMvpView().showMoreError(t.getMessage());
                        }
                    }
                });
    }
}
