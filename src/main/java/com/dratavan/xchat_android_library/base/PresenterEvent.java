package com.dratavan.xchat_android_library.base;

/**
 * The lifecycle events of a MvpPresenter, for bindUntilEvent.
 */
public enum PresenterEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
