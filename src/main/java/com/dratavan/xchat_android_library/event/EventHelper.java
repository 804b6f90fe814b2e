/*
 * Static shortcuts over the shared EventBus. post forwards an object. subscribe registers a typed
 * consumer and adds its Disposable to the caller's CompositeDisposable, so disposing that
 * container ends the subscription. Both public subscribe overloads pass true for the main-thread
 * flag, so consumers run on the Android main thread.
 */
package com.dratavan.xchat_android_library.event;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class EventHelper {
    public static void post(Object obj) {
        EventBus.getInstance().post(obj);
    }

    /**
     * Nothing is subscribed when compositeDisposable is null. The same scheduler choice, main
     * thread or Schedulers.trampoline(), is passed to all three calls.
     */
    private static <T> void subscribeInternal(final Class<T> clazz, CompositeDisposable compositeDisposable, Consumer<T> consumer, Consumer<Throwable> onError, boolean isMainThread) {
        // When an error consumer is given, stream errors go to it. Without one, the one-argument
        // subscribe is used, which leaves errors to RxJava's default handling.
        if (compositeDisposable != null && onError != null) {

            compositeDisposable.add(EventBus.getInstance()
                    .toObservable(clazz)
                    .subscribeOn(isMainThread ? AndroidSchedulers.mainThread() : Schedulers.trampoline())
                    .unsubscribeOn(isMainThread ? AndroidSchedulers.mainThread() : Schedulers.trampoline())
                    .observeOn(isMainThread ? AndroidSchedulers.mainThread() : Schedulers.trampoline())
                    .subscribe(consumer, onError));
        } else if (compositeDisposable != null) {
            compositeDisposable.add(EventBus.getInstance()
                    .toObservable(clazz)
                    .subscribeOn(isMainThread ? AndroidSchedulers.mainThread() : Schedulers.trampoline())
                    .unsubscribeOn(isMainThread ? AndroidSchedulers.mainThread() : Schedulers.trampoline())
                    .observeOn(isMainThread ? AndroidSchedulers.mainThread() : Schedulers.trampoline())
                    .subscribe(consumer));
        }
    }

    public static <T> void subscribe(final Class<T> clazz, CompositeDisposable compositeDisposable, Consumer<T> consumer, Consumer<Throwable> onError) {
        subscribeInternal(clazz, compositeDisposable, consumer, onError, true);
    }

    public static <T> void subscribe(final Class<T> clazz, CompositeDisposable compositeDisposable, Consumer<T> consumer) {
        // Passes null for onError, which selects the branch that has no error handler.
        subscribe(clazz, compositeDisposable, consumer, null);
    }
}
