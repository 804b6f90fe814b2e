/*
 * Sends a new hall name through HallNameModel and reports the server's string reply or the error
 * message to a HallNameView. bindToLifecycle ties the request to the presenter's lifecycle. A
 * failure that arrives after the view is detached is dropped.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.hall.view.HallNameView;
import com.dratavan.xchat_android_core.module_hall.hall.HallNameModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class HallNamePresenter extends BaseMvpPresenter<HallNameView> {
    public void updateHallName(String hallName) {
        HallNameModel.get().updateHallName(hallName)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        handleSuccess(response);
                    }

                    private void handleSuccess(String response) {
                        // The server's response string is given to the view unchanged.
                        getMvpView().updateHallNameSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() == null) return;
                        getMvpView().updateHallNameFail(e.getMessage());
                    }
                });
    }
}
