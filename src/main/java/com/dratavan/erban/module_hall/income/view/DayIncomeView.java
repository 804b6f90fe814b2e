/*
 * Callbacks the income presenter uses to give DayIncomeFragment either the loaded total with its
 * rows or an error message.
 */
package com.dratavan.erban.module_hall.income.view;

import com.dratavan.xchat_android_core.module_hall.income.bean.IncomeTotalInfo;
import com.dratavan.xchat_android_library.base.MvpView;

public interface DayIncomeView extends MvpView {

    void showIncomeTotal(IncomeTotalInfo data);

    void showIncomeError(String error);
}
