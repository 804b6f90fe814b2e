package com.dratavan.xchat_android_library.event;

import io.reactivex.b.g;

public class EventHelper {
    public static void post(Object obj) {
        EventBus.getInstance().post(obj);
    }

    /**
     * Nothing is subscribed when compositeDisposable is null. The same scheduler choice, main
     * thread or io.reactivex.e.a.c(), is passed to all three calls.
     */
    private static <T> void subscribeInternal(final Class<T> clazz, io.reactivex.disposables.a compositeDisposable, g<T> consumer, g<Throwable> onError, boolean isMainThread) {
        if (compositeDisposable != null && onError != null) {

            compositeDisposable.a(EventBus.getInstance()
                    .toObservable(clazz)
                    .b(isMainThread ? io.reactivex.android.b.a.a() : io.reactivex.e.a.c())
                    .c(isMainThread ? io.reactivex.android.b.a.a() : io.reactivex.e.a.c())
                    .a(isMainThread ? io.reactivex.android.b.a.a() : io.reactivex.e.a.c())
                    .a(consumer, onError));
        } else if (compositeDisposable != null) {
            compositeDisposable.a(EventBus.getInstance()
                    .toObservable(clazz)
                    .b(isMainThread ? io.reactivex.android.b.a.a() : io.reactivex.e.a.c())
                    .c(isMainThread ? io.reactivex.android.b.a.a() : io.reactivex.e.a.c())
                    .a(isMainThread ? io.reactivex.android.b.a.a() : io.reactivex.e.a.c())
                    .a(consumer));
        }
    }

    /**
     * Always passes isMainThread as true. The other setting is reachable only inside
     * subscribeInternal.
     */
    public static <T> void subscribe(final Class<T> clazz, io.reactivex.disposables.a compositeDisposable, g<T> consumer, g<Throwable> onError) {
        subscribeInternal(clazz, compositeDisposable, consumer, onError, true);
    }

    /**
     * The null onError selects the branch that subscribes with consumer alone.
     */
    public static <T> void subscribe(final Class<T> clazz, io.reactivex.disposables.a compositeDisposable, g<T> consumer) {
        subscribe(clazz, compositeDisposable, consumer, null);
    }
}
