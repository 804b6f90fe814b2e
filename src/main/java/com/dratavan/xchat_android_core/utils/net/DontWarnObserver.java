package com.dratavan.xchat_android_core.utils.net;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * SingleObserver that reports both outcomes to one method, so callers can't forget the error
 * case: acceptThrowable(value, null) on success, acceptThrowable(null, error) on failure, which
 * by default passes on to accept(value, message), message being null exactly on success.
 */
public abstract class DontWarnObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onSuccess(T t) {
        acceptThrowable(t, null);
    }

    @Override
    public void onError(Throwable e) {
        acceptThrowable(null, e);
    }

    public void acceptThrowable(T t, Throwable throwable) {
        accept(t, throwable == null ? null : RxHelper.getNotEmptyError(throwable));
    }

    public void accept(T t, String error) {
    }
}
