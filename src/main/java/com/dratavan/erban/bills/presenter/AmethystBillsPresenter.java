/*
 * Loads paged amethyst income and expense bills for one user from BillModel and reports each
 * outcome to the IncomeBillsView. Each loader builds a Single and passes it through the base
 * presenter's bindToLifecycle(). It then subscribes an observer that registers its Disposable in a
 * shared CompositeDisposable. That container exists only between onCreatePresenter and
 * onDestroyPresenter, so loads are meant to start after creation, and disposing it on destroy
 * drops requests still in flight.
 */
package com.dratavan.erban.bills.presenter;

import android.os.Bundle;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.bills.contract.IncomeBillsView;
import com.dratavan.xchat_android_core.bills.BillModel;
import com.dratavan.xchat_android_core.bills.result.IncomedResult;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 紫水晶收支
 * AmethystBillsPresenter
 */

public class AmethystBillsPresenter extends BaseMvpPresenter<IncomeBillsView> {

    /**
     * Shared by both loaders. It stays null until onCreatePresenter runs, and until then
     * onSubscribe skips tracking, so such a request cannot be cancelled from here.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public void onCreatePresenter(Bundle saveInstanceState) {
        super.onCreatePresenter(saveInstanceState);

        compositeDisposable = new CompositeDisposable();
    }

    /**
     * 加载紫水晶收入账单
     */
    public void loadIncomeBills(int pageNum, int pageSize, long uid) {
        // The three arguments go to the model unchanged. The response arrives asynchronously, so
        // this method returns before the view is updated.
        BillModel.get()
                .getAmethystIncomeBills(pageNum, pageSize, uid)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<IncomedResult>() {
                    @Override
                    public void onSuccess(IncomedResult incomedResult) {
                        handleResult(incomedResult);
                    }

                    // Success is split three ways: a successful result delivers its data, an
                    // unsuccessful one delivers its own error text, and a null result falls back
                    // to a fixed network-error message.
                    public void handleResult(IncomedResult result) {
                        // The view may already be detached when the response arrives, and then no
                        // branch below runs.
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
                        // Once onDestroyPresenter has disposed the container, RxJava's
                        // CompositeDisposable disposes anything added later at once, so a late
                        // subscription is cancelled rather than kept.
                        if (compositeDisposable != null) {
                            compositeDisposable.add(d);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is forwarded as is and can be null for
                        // exceptions built without one.
                        if (mMvpView != null) {
                            mMvpView.onLoadError(e.getMessage());
                        }
                    }
                });
    }


    /**
     * 紫水晶支出账单
     */
    public void loadExpendBills(int pageNum, int pageSize, long uid) {
        // Follows the same flow as loadIncomeBills against the expense endpoint. Its data also
        // goes to onIncomeLoaded, because this endpoint returns IncomedResult as well.
        BillModel.get()
                .getAmethystExpendBills(pageNum, pageSize, uid)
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

        // Null only when onCreatePresenter never ran, so there is nothing to cancel.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
    }
}
