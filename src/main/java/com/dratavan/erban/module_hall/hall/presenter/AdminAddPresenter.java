/*
 * Sends add-manager and remove-manager requests through HallModel for a user in the current hall,
 * and reports each result to a ManagerOperationView. The hall id is read from HallManager when
 * each call starts. bindToLifecycle ties each request to the presenter's lifecycle. Failures pass
 * on only the exception message, and they are dropped when no view is attached.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.view.ManagerOperationView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class AdminAddPresenter extends BaseMvpPresenter<ManagerOperationView> {
    public void addManager(Long erbanNo) {
        HallModel.get().setManager(erbanNo, HallManager.getInstance().getHallId())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        // The server's response string goes to the view unchanged.
                        getMvpView().setManagerSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may be gone by the time the request fails; the error is then
                        // ignored.
                        if (getMvpView() == null) return;
                        getMvpView().setManagerFail(e.getMessage());
                    }
                });
    }

    public void removeManager(long erbanNo) {
        HallModel.get().removeManager(erbanNo, HallManager.getInstance().getHallId())
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(String response) {
                        // The server's response string goes to the view unchanged.
                        getMvpView().removeManagerSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() == null) return;
                        getMvpView().removeManagerFail(e.getMessage());
                    }
                });
    }
}
