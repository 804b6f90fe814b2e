package com.dratavan.xchat_android_library.rxbus;

import com.dratavan.xchat_android_library.event.EventBus;

import io.reactivex.Observable;

/**
 * The app's event bus (EventBus) seen as Observables, under the older name.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    public static RxBus get() {
        return INSTANCE;
    }

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return EventBus.getInstance().toObservable(eventType).toObservable();
    }
}
