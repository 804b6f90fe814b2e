/*
 * Turns RxJava errors from Retrofit calls into a RequestError and passes it to onFail, leaving
 * onNext and onComplete to subclasses. An HTTP error with a non-empty error body is built from
 * those bytes. Any other error, or an exception raised while reading or parsing, is reported with
 * its message.
 */
package com.dratavan.xchat_android_core;

import com.dratavan.xchat_android_core.bean.response.RequestError;
import com.dratavan.xchat_android_core.bean.response.ResponseData;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

public abstract class OldHttpObserver<T> implements Observer<T> {

    public abstract void onFail(RequestError error);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        try {
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                Response<?> response = httpException.response();
                // 优先解析服务端返回的错误内容
                ResponseBody errorBody = response.errorBody();
                if (errorBody != null) {
                    byte[] bytes = errorBody.bytes();
                    if (bytes.length > 0) {
                        ResponseData data = new ResponseData(bytes);
                        RequestError error = new RequestError(data);
                        onFail(error);
                        return;
                    }
                }
            }
            // Reached for non-HTTP errors and for HTTP errors whose error body is absent or has
            // zero bytes.
            RequestError error = new RequestError(e.getMessage());
            onFail(error);
        } catch (Exception te) {
            RequestError error = new RequestError(te.getMessage());
            onFail(error);
        }
    }
}
