package com.dratavan.erban.other.present;

import com.dratavan.erban.base.BaseMvpPresenter;

/**
 * Adds nothing to the base presenter and binds no typed view.
 */
public class SplashPresenter extends BaseMvpPresenter<Object> {}
