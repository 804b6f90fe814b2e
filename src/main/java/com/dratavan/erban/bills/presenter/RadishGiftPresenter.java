/*
 * Loads one page of radish-gift records for a user and record type from RadishGiftModel and
 * reports them to the RadishGiftView. Unlike the bill presenters, the Single is subscribed without
 * bindToLifecycle() and its Disposable is not kept. Each callback checks mMvpView before using it,
 * so a response that arrives after the view has detached makes no call.
 */
package com.dratavan.erban.bills.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.bills.contract.RadishGiftView;
import com.dratavan.xchat_android_core.bills.RadishGiftModel;
import com.dratavan.xchat_android_core.bills.result.RadishGiftResult;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 萝卜礼物
 * RadishGiftPresenter
 * Function : 萝卜礼物记录
 */

public class RadishGiftPresenter extends BaseMvpPresenter<RadishGiftView> {

    /**
     * 萝卜礼物记录
     */
    public void loadRadishRecords(int pageIndex, int pageSize, long uid, byte type) {
        // type is forwarded to the model as a byte without any check, alongside the paging
        // arguments and uid.
        RadishGiftModel.get().getRadishRecord(pageIndex, pageSize, uid, type)
                .subscribe(new SingleObserver<RadishGiftResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(RadishGiftResult result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is forwarded as is and may be null.
                        if (mMvpView != null) {
                            mMvpView.onLoadError(e.getMessage());
                        }
                    }

                    // A successful result delivers its data and an unsuccessful one its error
                    // text. A null result makes no view call, so the view then receives neither
                    // callback.
                    public void handleResult(RadishGiftResult result) {
                        if (result != null && result.isSuccess()) {
                            if (mMvpView != null) {
                                mMvpView.onRadishGiftsLoaded(result.getData());
                            }
                        } else if (result != null) {
                            if (mMvpView != null) {
                                mMvpView.onLoadError(result.getError());
                            }
                        }
                    }
                });
    }
}
