/*
 * Callback for one request: it receives either a success value or an error code and message, and
 * may optionally take the subscription's Disposable.
 */
package com.dratavan.xchat_android_library.net.rxnet.callback;

import io.reactivex.disposables.Disposable;

/**
 * <pre>
 *     desc   : 简单的回调
 * </pre>
 */
public interface Callback<T> {

    void onSuccess(T res);

    void onFail(int errCode, String errMsg);

    default void onSubscribe(Disposable disposable) {

    }

}
