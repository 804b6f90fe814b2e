/*
 * Reads and saves the permission settings of one manager, identified by erbanNo, through
 * HallModel, and reports to a ManagerAuthView. loadAuths passes the full AuthInfo list to the view
 * unfiltered. saveAuths sends the chosen codes as one string together with the current hall id
 * from HallManager.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.view.ManagerAuthView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.AuthInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 设置管理权限
 */

public class AuthSettingPresenter extends BaseMvpPresenter<ManagerAuthView> {
    /**
     * Only the manager's erbanNo is sent here; unlike saveAuths, no hall id goes with it.
     */
    public void loadAuths(long erbanNo) {
        HallModel.get().getHallManagerAuths(erbanNo)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<AuthInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(List<AuthInfo> response) {
                        handleAuths(response);
                    }

                    private void handleAuths(List<AuthInfo> response) {
                        // The list reaches the view as received, including entries the manager
                        // does not own.
                        getMvpView().getHallManagerAuthsSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getMvpView() == null) return;
                        getMvpView().getHallManagerAuthsFail(e.getMessage());
                    }
                });
    }

    /**
     * codes is passed on unchanged; its format is set by whoever builds the string.
     */
    public void saveAuths(long erbanNo, String codes) {
        HallModel.get().setHallManagerAuths(erbanNo, HallManager.getInstance().getHallId(), codes)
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
                        // The response body is not handed to the view; it is told only that the
                        // save succeeded.
                        getMvpView().setAuthSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure that arrives after the view is detached is ignored.
                        if (getMvpView() == null) return;
                        getMvpView().setAuthFail(e.getMessage());
                    }
                });
    }
}
