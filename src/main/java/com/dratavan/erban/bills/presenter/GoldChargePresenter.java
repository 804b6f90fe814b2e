/*
 * Fetches one page of top-up records for a user and passes the ChargeResult data or error text to
 * the ExpendListView.
 */
package com.dratavan.erban.bills.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.bills.contract.ExpendListView;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.result.ChargeResult;

/**
 * 充值记录
 * GoldChargePresenter
 * Function : 充值记录
 */

public class GoldChargePresenter extends BaseMvpPresenter<ExpendListView> {

    public void loadChargeBills(int pageNum, int pageSize, long uid) {
        BillModel.get()
                .getChargeBills(pageNum, pageSize, uid)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> handleResult(result, throwable));
    }

    /**
     * Unlike the gift presenters, a transport error forwards the throwable's own message, which
     * may be null. A null view, or a null result with no error, leads to no call.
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
