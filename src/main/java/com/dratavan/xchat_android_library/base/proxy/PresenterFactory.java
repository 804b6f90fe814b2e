package com.dratavan.xchat_android_library.base.proxy;

import com.dratavan.xchat_android_library.base.MvpPresenter;
import com.dratavan.xchat_android_library.base.MvpView;

/**
 * Makes the presenter of a view.
 */
public interface PresenterFactory<V extends MvpView, P extends MvpPresenter<V>> {
    P createMvpPresenter();
}
