/*
 * MVP view for loading feedback: formatted string-resource messages, plain toasts, and dismissing
 * the loading indicator.
 */
package com.dratavan.erban.home.view;

import android.support.annotation.StringRes;

import com.dratavan.xchat_android_library.base.MvpView;

public interface HomeLoadView extends MvpView {
    void showMessage(@StringRes int res, Object... args);

    void showToast(String msg);

    void dismissLoading();

}
