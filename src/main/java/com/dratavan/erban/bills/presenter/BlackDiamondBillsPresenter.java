/*
 * Loads paged black-diamond income and expense bills for one user and forwards each result to the
 * IncomeListView. Both loaders pass their Single through bindToLifecycle() and track the
 * subscription in a CompositeDisposable. That container is created in onCreatePresenter and
 * disposed in onDestroyPresenter, so requests should be started only in between. Results are
 * routed to onIncomeLoaded or onLoadError, and no view call is made once mMvpView is null.
 */
package com.dratavan.erban.bills.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.bills.contract.IncomeListView;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.result.IncomedResult;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BlackDiamondBillsPresenter extends BaseMvpPresenter<IncomeListView> {

    /**
     * Holds the Disposable of each load while the presenter lives. It stays null before
     * onCreatePresenter, and in that case the subscription is not tracked.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public void onCreatePresenter(Bundle saveInstanceState) {
        super.onCreatePresenter(saveInstanceState);

        compositeDisposable = new CompositeDisposable();
    }

    /**
     * 加载黑钻石收入账单
     */
    public void loadIncomeBills(int pageNum, int pageSize, long uid) {
        // Page number, page size and uid are forwarded unchanged. The view is updated later, from
        // the observer, not before this method returns.
        BillModel.get()
                .getBlackDiamondIncomeBills(pageNum, pageSize, uid)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<IncomedResult>() {
                    @Override
                    public void onSuccess(IncomedResult incomedResult) {
                        handleResult(incomedResult);
                    }

                    // A successful result hands over its data, an unsuccessful one its own error
                    // text, and a null result a fixed network-error message, so the view always
                    // gets exactly one callback while attached.
                    public void handleResult(IncomedResult result) {
                        // A response can outlive the view, and then all three branches are
                        // skipped.
                        if (mMvpView == null) {
                            return;
                        }

                        if (result != null && result.isSuccess()) {
                            mMvpView.onIncomeLoaded(result.getData());
                        } else if (result != null) {
                            mMvpView.onLoadError(result.getError());
                        } else {
                            mMvpView.onLoadError("网络异常");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // A disposed CompositeDisposable disposes newly added items immediately,
                        // so a subscription that starts after onDestroyPresenter ends at once.
                        if (compositeDisposable != null) {
                            compositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() may be null, and it is passed on without a default.
                        if (mMvpView != null) {
                            mMvpView.onLoadError(e.getMessage());
                        }
                    }
                });
    }

    /**
     * 黑钻石支出账单
     */
    public void loadExpendBills(int pageNum, int pageSize, long uid) {
        // Same pattern against the black-diamond expense endpoint. That endpoint also yields
        // IncomedResult, so its data goes to onIncomeLoaded too.
        BillModel.get()
                .getBlackDiamondExpendBills(pageNum, pageSize, uid)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<IncomedResult>() {
                    @Override
                    public void onSuccess(IncomedResult incomedResult) {
                        handleResult(incomedResult);
                    }

                    public void handleResult(IncomedResult result) {
                        if (mMvpView == null) {
                            return;
                        }

                        if (result != null && result.isSuccess()) {
                            mMvpView.onIncomeLoaded(result.getData());
                        } else if (result != null) {
                            mMvpView.onLoadError(result.getError());
                        } else {
                            mMvpView.onLoadError("网络异常");
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (compositeDisposable != null) {
                            compositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mMvpView != null) {
                            mMvpView.onLoadError(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();

        // Disposing here cancels every request still tracked. The null check covers a presenter
        // destroyed without having been created.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
