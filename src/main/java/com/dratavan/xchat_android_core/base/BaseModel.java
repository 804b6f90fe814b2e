/*
 * Provides shared RxJava plumbing for the app's models: thread switching, a callback-driven
 * subscriber, and functions that unwrap ServiceResult responses or replace errors. Transformer
 * moves upstream work to the io scheduler and delivery to the Android main thread. execute
 * subscribes to an Observable of ServiceResult and routes data or failure text into a Callback.
 * The getFunction pair fits flatMap, emitting a successful result's data or an error; the
 * exception-function pair fits onErrorResumeNext, swapping any upstream error for one built from a
 * ServiceResult code.
 */
package com.dratavan.xchat_android_core.base;

import android.content.Context;

import com.dratavan.xchat_android_core.bean.response.ServiceResult;
import com.dratavan.xchat_android_library.net.rxnet.callback.Callback;
import com.dratavan.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

/**
 * 继承IModel
 */

public abstract class BaseModel implements IModel {

    /**
     * Reads the Context kept in BasicConfig.INSTANCE, since a model has none of its own.
     */
    public Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /**
     * Non-static inner class, so it is created from a model instance, e.g. single.compose(new
     * Transformer<>()) inside a subclass.
     */
    public class Transformer<T> implements SingleTransformer<T, T> {

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(Observable<? extends ServiceResult<T>> observable, final Callback<T> callBack) {
        observable.subscribe(new Observer<ServiceResult<T>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                if (callBack != null) {
                    callBack.onSubscribe(disposable);
                }
            }

            @Override
            public void onNext(ServiceResult<T> tServiceResult) {
                // A successful result passes getData to onSuccess; a failed one passes getError
                // with code -1; a null result reports a fixed unknown-error message.
                if (tServiceResult != null) {
                    if (tServiceResult.isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(tServiceResult.getData());
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFail(-1, tServiceResult.getError());
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail(-1, "未知错误!");
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // The trace prints even with no callback; UnknownHostException maps to a
                // network-error text and either timeout type to a timeout text, otherwise the
                // throwable's own message is passed, which may be null.
                t.printStackTrace();
                if (callBack != null) {
                    String message = t.getMessage();
                    if (t instanceof UnknownHostException) {
                        message = "网络错误";
                    } else if (t instanceof TimeoutException || t instanceof SocketTimeoutException) {
                        message = "请求超时";
                    }

                    callBack.onFail(-1, message);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Failed results become an error whose message joins code and getErrorMessage with a dash,
     * e.g. code 500 and message "busy" give "500-busy".
     */
    protected <T> Function<ServiceResult<T>, ObservableSource<T>> getFunction() {

        return roomInfoServiceResult -> {
            if (roomInfoServiceResult == null) {
                return Observable.error(new Throwable("roomInfoServiceResult == null"));
            } else if (roomInfoServiceResult.isSuccess()) {
                return Observable.just(roomInfoServiceResult.getData());
            } else {
                return Observable.error(new Throwable(
                        roomInfoServiceResult.getCode() + "-" + roomInfoServiceResult.getErrorMessage()));
            }
        };
    }

    /**
     * Drops the original error: UnknownHostException sets code 50010 and anything else 50011, and
     * the new error carries getErrorMessage of a ServiceResult with only that code set.
     */
    protected <T> Function<Throwable, ObservableSource<? extends ServiceResult<T>>> getCommonExceptionFunction() {
        return throwable -> {
            ServiceResult<T> serviceResult = new ServiceResult<>();
            if (throwable instanceof UnknownHostException) {
                serviceResult.setCode(50010);
            } else {
                serviceResult.setCode(50011);
            }
            return Observable.error(new Throwable(serviceResult.getErrorMessage()));
        };
    }

    /**
     * Single form of getFunction, but a failure's message is getErrorMessage alone, without the
     * code prefix.
     */
    protected <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {

        return roomInfoServiceResult -> {
            if (roomInfoServiceResult == null) {
                return Single.error(new Throwable("roomInfoServiceResult == null"));
            } else if (roomInfoServiceResult.isSuccess()) {
                return Single.just(roomInfoServiceResult.getData());
            } else {
                return Single.error(new Throwable(roomInfoServiceResult.getErrorMessage()));
            }
        };
    }

    /**
     * Single form of getCommonExceptionFunction, with the same 50010 or 50011 choice.
     */
    protected <T> Function<Throwable, SingleSource<? extends ServiceResult<T>>> getSingleCommonExceptionFunction() {
        return throwable -> {
            ServiceResult<T> serviceResult = new ServiceResult<>();
            if (throwable instanceof UnknownHostException) {
                serviceResult.setCode(50010);
            } else {
                serviceResult.setCode(50011);
            }
            return Single.error(new Throwable(serviceResult.getErrorMessage()));
        };
    }


}
