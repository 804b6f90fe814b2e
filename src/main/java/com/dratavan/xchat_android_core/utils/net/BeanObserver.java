package com.dratavan.xchat_android_core.utils.net;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * SingleObserver that hands a failure over as its message (RxHelper.DEFAULT_MSG when it has none).
 */
public abstract class BeanObserver<T> implements SingleObserver<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        onErrorMsg(RxHelper.getNotEmptyError(e));
    }

    public abstract void onErrorMsg(String error);
}
