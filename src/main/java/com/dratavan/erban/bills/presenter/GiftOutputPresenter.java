/*
 * Loads one page of gift-expense bills for a user and hands the ExpendResult data or error to the
 * ExpendView.
 */
package com.dratavan.erban.bills.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.bills.contract.ExpendView;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.result.ExpendResult;

/**
 * 礼物支出
 * GiftOutputPresenter
 */

public class GiftOutputPresenter extends BaseMvpPresenter<ExpendView> {

    /**
     * 礼物支出
     *
     * @param pageNum  当前页码
     * @param pageSize 每页大小
     * @param uid      用户id
     */
    public void loadGiftExpendBills(int pageNum, int pageSize, long uid) {
        BillModel.get()
                .getGiftExpendBills(pageNum, pageSize, uid)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> handleResult(result, throwable));
    }


    /**
     * With this form of subscribe exactly one argument is non-null. An error yields a fixed
     * network-error text, a successful result its data, and an unsuccessful one its error text.
     */
    private void handleResult(ExpendResult result, Throwable throwable) throws Exception {
        if (throwable != null) {
            mMvpView.onLoadError("网络错误");
        } else if (result != null && result.isSuccess()) {
            mMvpView.onExpendLoaded(result.getData());
        } else if (result != null) {
            mMvpView.onLoadError(result.getError());
        }
    }
}
