package com.dratavan.erban.ui.login.presenter;

import com.dratavan.erban.base.BaseMvpPresenter;

/**
 * Adds nothing to BaseMvpPresenter; its view type is left as Object.
 */
public class LoginPresenter extends BaseMvpPresenter<Object> {
}
