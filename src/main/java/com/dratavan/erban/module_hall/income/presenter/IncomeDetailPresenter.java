/*
 * Fetches one member's per-gift income list for a date range and passes it to the bound
 * IncomeDetailView. loadIncomeDetail builds the request from the given uid and dates plus the
 * current hall id, and ties the Single to the presenter's lifecycle before subscribing. Success
 * goes to incomeDetailSuccess and failure to incomeDetailFail; both are dropped silently when no
 * view is attached.
 */
package com.dratavan.erban.module_hall.income.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.income.view.IncomeDetailView;
import com.dratavan.xchat_android_core.module_hall.income.IncomeModel;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class IncomeDetailPresenter extends BaseMvpPresenter<IncomeDetailView> {

    /**
     * Loads the per-gift income of one member between the two dates, for the hall given by
     * HallManager's getHallId at call time.
     */
    public void loadIncomeDetail(long uid, String startDate, String endDate) {
        // getHallId is evaluated once, when the request is built, so a later hall change does not
        // alter a request already in flight.
        IncomeModel.get().incomeDetail(uid, HallManager.getInstance().getHallId(), startDate, endDate)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<List<IncomeGiftInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(List<IncomeGiftInfo> incomeGiftInfos) {
                        showDetail(incomeGiftInfos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view can detach while the request runs; returning early avoids
                        // calling into a null view.
                        if (getMvpView() == null) {
                            return;
                        }
                        // Only the message is passed on, and getMessage may be null for some
                        // throwables.
                        getMvpView().incomeDetailFail(e.getMessage());
                    }

                    private void showDetail(List<IncomeGiftInfo> list) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().incomeDetailSuccess(list);
                    }
                });
    }
}
