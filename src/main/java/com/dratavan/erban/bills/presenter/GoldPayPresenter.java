/*
 * Fetches one page of gold-coin spending records and passes the ChargeResult data or error text to
 * the ExpendDetailView.
 */
package com.dratavan.erban.bills.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.bills.contract.ExpendDetailView;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.result.ChargeResult;

/**
 * 金币支出
 * GoldPayPresenter
 */

public class GoldPayPresenter extends BaseMvpPresenter<ExpendDetailView> {

    /**
     * pageNumSize is passed as the page size, in the same position pageSize takes in the other
     * loaders.
     */
    public void loadGoldOutputBills(int pageNum, int pageNumSize, long uid) {
        BillModel.get()
                .getGoldOutputBills(pageNum, pageNumSize, uid)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> handleResult(result, throwable));
    }

    /**
     * Exactly one argument is non-null. An error forwards its own message, a successful result its
     * data, an unsuccessful one its error text, and a null result with no error calls nothing.
     */
    private void handleResult(ChargeResult result, Throwable throwable) throws Exception {
        if (throwable != null) {
            if (mMvpView != null) {
                mMvpView.onLoadError(throwable.getMessage());
            }
        } else if (result != null && result.isSuccess()) {
            if (mMvpView != null) {
                mMvpView.onExpendLoaded(result.getData());
            }
        } else if (result != null && mMvpView != null) {
            mMvpView.onLoadError(result.getError());
        }
    }
}
