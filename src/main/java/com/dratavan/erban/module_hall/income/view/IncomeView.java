/*
 * An MvpView that declares no methods of its own and adds nothing beyond MvpView.
 */
package com.dratavan.erban.module_hall.income.view;

import com.dratavan.xchat_android_library.base.MvpView;

public interface IncomeView extends MvpView {
}
