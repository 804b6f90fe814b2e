/*
 * Empty presenter that takes all of its behaviour from BaseMvpPresenter, typed for a plain
 * MvpView.
 */
package com.dratavan.erban.other.present;

import com.dratavan.erban.base.BaseMvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

public class SplashPresenter extends BaseMvpPresenter<MvpView> {}
