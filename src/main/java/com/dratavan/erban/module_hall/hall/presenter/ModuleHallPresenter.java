/*
 * Fetches the menu options for a user id through HallModel and passes the list, or the error
 * message, to the attached HallMenuView; the request is bound to the presenter lifecycle, and
 * release only asks HallManager to load hall info again.
 */
package com.dratavan.erban.module_hall.hall.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.hall.view.HallMenuView;
import com.dratavan.xchat_android_core.module_hall.hall.HallModel;
import com.dratavan.xchat_android_core.module_hall.hall.bean.OptionInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class ModuleHallPresenter extends BaseMvpPresenter<HallMenuView> {

    public void loadHallMenus(long uid) {
        HallModel.get().getHallMenusByUid(uid)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<OptionInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<OptionInfo> value) {
                        handleMenus(value);
                    }

                    private void handleMenus(List<OptionInfo> value) {
                        getMvpView().hallMenusByUidSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view may already be detached when the request fails, so the error is
                        // dropped in that case.
                        if (getMvpView() == null) return;
                        getMvpView().hallMenusByUidFail(e.getMessage());
                    }

                });
    }

    public void release() {
        HallManager.getInstance().loadHallInfo();
    }
}
