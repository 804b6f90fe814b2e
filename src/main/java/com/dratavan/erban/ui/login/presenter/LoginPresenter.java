package com.dratavan.erban.ui.login.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * Adds nothing to BaseMvpPresenter; its view type is left as MvpView.
 */
public class LoginPresenter extends BaseMvpPresenter<MvpView> {
}
