package com.dratavan.xchat_android_library.base;

/**
 * Marker for the views (activities, fragments) a MvpPresenter talks to.
 */
public interface MvpView {
}
