/*
 * Callbacks through which the detail presenter delivers a member's gift list or an error message
 * to IncomeDetailActivity, which implements both.
 */
package com.dratavan.erban.module_hall.income.view;

import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeGiftInfo;
import com.dratavan.xchat_android_library.base.MvpView;

import java.util.List;

public interface IncomeDetailView extends MvpView {


    void incomeDetailSuccess(List<IncomeGiftInfo> data);

    void incomeDetailFail(String error);
}
