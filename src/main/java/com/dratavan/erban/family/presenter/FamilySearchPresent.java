/*
 * Searches families by keyword, with paging kept in the presenter. searchFamilies stores the
 * keyword and starts at page 1, and loadNextPage reuses that keyword with the page after the last
 * one loaded. A loading flag, set when the Single is built and cleared on success or error,
 * rejects overlapping requests with an error Single.
 */
package com.dratavan.erban.family.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.family.view.FamilyNoticeView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;
import com.dratavan.xchat_android_core.family.bean.response.familyPlaza.RespFamily;
import com.dratavan.xchat_android_core.family.model.FamilyModel;
import com.dratavan.xchat_android_library.base.PresenterEvent;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

public class FamilySearchPresent extends BaseMvpPresenter<FamilyNoticeView> {

    private String keyword = null;
    private int pageIndex = 1;
    private boolean loading = false;

    public Single<List<FamilyInfo>> searchFamilies(String keyword) {
        // Checked before the keyword is replaced, so a search started while busy keeps the running
        // search's keyword for later pages.
        if (loading) {
            return Single.error(new Throwable("加载中,请稍后..."));
        }
        this.keyword = keyword;
        return requestFamilies(1);
    }

    public Single<List<FamilyInfo>> loadNextPage() {
        return requestFamilies(pageIndex);
    }

    private Single<List<FamilyInfo>> requestFamilies(int pageIndex) {
        if (loading) {
            return Single.error(new Throwable("加载中,请稍后..."));
        }
        // Example: a search loads page 1 and leaves pageIndex at 2; loadNextPage then asks for
        // page 2, and a failure there keeps 2 for the retry.
        this.pageIndex = pageIndex;
        loading = true;
        return FamilyModel.Instance().searchFamilyInfos(keyword, this.pageIndex)
                .compose(bindUntilEvent(PresenterEvent.DESTROY))
                .flatMap(new Function<RespFamily, SingleSource<? extends List<FamilyInfo>>>() {
                    @Override
                    public SingleSource<? extends List<FamilyInfo>> apply(RespFamily respFamily) throws Exception {
                        loading = false;
                        FamilySearchPresent.this.pageIndex++;
                        return Single.just(respFamily.getFamilys());
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loading = false;
                    }
                });
    }
}
