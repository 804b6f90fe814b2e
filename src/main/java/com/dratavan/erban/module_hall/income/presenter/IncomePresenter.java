/*
 * Fetches the whole hall's income totals for a date range and hands them to DayIncomeView.
 * loadIncomeTotal sends the current hall id with the two dates and binds the Single to the
 * presenter lifecycle. On success or failure it checks that a view is still attached before
 * calling showIncomeTotal or showIncomeError.
 */
package com.dratavan.erban.module_hall.income.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.module_hall.income.view.DayIncomeView;
import com.dratavan.xchat_android_core.module_hall.income.IncomeModel;
import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * 收益页
 */
public class IncomePresenter extends BaseMvpPresenter<DayIncomeView> {

    public void loadIncomeTotal(String startDate, String endDate) {
        // No uid is sent, so the result covers the hall returned by getHallId at call time rather
        // than one member.
        IncomeModel.get().incomeTotal(HallManager.getInstance().getHallId(), startDate, endDate)
                .compose(bindToLifecycle())
                .subscribe(new SingleObserver<IncomeTotalInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(IncomeTotalInfo incomeTotalInfo) {
                        handleTotal(incomeTotalInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors that arrive after the view has gone are dropped rather than
                        // reported.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showIncomeError(e.getMessage());
                    }

                    // The model object is passed through unchanged; any formatting is left to the
                    // view.
                    private void handleTotal(IncomeTotalInfo incomeTotalInfo) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().showIncomeTotal(incomeTotalInfo);
                    }
                });

    }
}
