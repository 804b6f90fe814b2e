/*
 * Requests gift-income bill pages and a gold-bills flag object from BillModel and reports both to
 * the GoldBillsView. The bill request uses RxJava's BiConsumer form of subscribe, so handleResult
 * receives exactly one of a result or a throwable. The flag request uses a DontWarnObserver whose
 * success path runs handleBillsShowFlag. Both streams go through bindToLifecycle(), and each view
 * call is guarded against a null mMvpView.
 */
package com.dratavan.erban.bills.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.bills.contract.GoldBillsView;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.bean.GoldBillsshowflag;
import com.dratavan.xchat_android_core.bills.result.IncomedResult;
import com.dratavan.xchat_android_core.utils.net.DontWarnObserver;

/**
 * 礼物收入
 * GiftIncomePresenter
 */

public class GiftIncomePresenter extends BaseMvpPresenter<GoldBillsView> {

    /**
     * Arguments are forwarded unchanged, and the result is handled asynchronously in handleResult.
     */
    public void loadGiftIncomeBills(int pageNum, int pageSize, long uid) {
        BillModel.get()
                .getGiftIncomeBills(pageNum, pageSize, uid)
                .compose(bindToLifecycle())
                .subscribe((result, throwable) -> handleResult(result, throwable));
    }

    /**
     * A throwable is checked first and mapped to a fixed network-error text, not its own message.
     * A successful result delivers its data and an unsuccessful one its error. A null result with
     * no throwable calls nothing. The throws clause matches BiConsumer.accept.
     */
    private void handleResult(IncomedResult result, Throwable throwable) throws Exception {
        if (throwable != null) {
            if (mMvpView != null) {
                mMvpView.onLoadError("网络错误");
            }
        } else if (result != null && result.isSuccess()) {
            if (mMvpView != null) {
                mMvpView.onIncomeLoaded(result.getData());
            }
        } else if (result != null && mMvpView != null) {
            mMvpView.onLoadError(result.getError());
        }
    }

    public void loadBillsShowFlag() {
        BillModel.get()
                .getBillsShowFlag()
                .compose(bindToLifecycle())
                .subscribe(new DontWarnObserver<GoldBillsshowflag>() {
                    @Override
                    public void onSuccess(GoldBillsshowflag goldBillsshowflag) {
                        handleBillsShowFlag(goldBillsshowflag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's own error handling runs before the view is notified.
                        super.onError(e);
                        if (mMvpView != null) {
                            mMvpView.onFlagError("获取失败");
                        }
                    }

                    // A null flag object is treated as a failure and reported with the same text
                    // as onError, so the view has a single error path for both.
                    public void handleBillsShowFlag(GoldBillsshowflag goldBillsshowflag) {
                        super.onSuccess(goldBillsshowflag);
                        if (goldBillsshowflag != null) {
                            if (mMvpView != null) {
                                mMvpView.onGoldBillsLoaded(goldBillsshowflag);
                            }
                        } else {
                            if (mMvpView != null) {
                                mMvpView.onFlagError("获取失败");
                            }
                        }
                    }
                });
    }
}
