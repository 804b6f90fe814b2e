/*
 * Pages through the attention list from AttentionModel, 20 entries per request. refresh asks for
 * page 1 and loadMore for the page after the current one. Both go through loadAttentions, which
 * records the page and sets a loading flag that blocks a second request until a callback clears
 * it. Page 1 results replace the view's list and later pages are appended, and errors go to
 * showError or showMoreError by the same page test.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyAttentionView;
import com.dratavan.xchat_android_core.user.AttentionModel;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class FamilyAttentionPresenter extends BaseMvpPresenter<FamilyAttentionView> {

    /**
     * Page last requested; the callbacks read it to choose between replacing and appending, and
     * loadMore adds one to it.
     */
    private int page = 1;

    private boolean loading = false;

    public void refresh() {
        loadAttentions(1);
    }

    public void loadMore() {
        loadAttentions(page + 1);
    }

    private void loadAttentions(int page) {

        // An overlapping call is dropped with a busy message, chosen by the page already in flight
        // rather than the one requested.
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
        AttentionModel.get().getAttentionList(this.page, 20)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<AttentionInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d ) {

                    }

                    @Override
                    public void onSuccess(List<AttentionInfo> result ) {
                        handleList(result);
                    }

                    private void handleList(List<AttentionInfo> list ) {
                        loading = false;
                        if (FamilyAttentionPresenter.this.page == 1) {
                            getMvpView().showAttentionList(list);
                        } else {
                            getMvpView().appendAttentionList(list);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        loading = false;
                        if (FamilyAttentionPresenter.this.page == 1) {
                            getMvpView().showError(t.getMessage());
                        } else {
                            // Rolls back to the last page that loaded. With page 2 loaded,
                            // loadMore sets 3; a failure returns it to 2, so the next loadMore
                            // asks for 3 again.
                            FamilyAttentionPresenter.this.page--;
                            getMvpView().showMoreError(t.getMessage());
                        }
                    }
                });
    }
}
