package com.dratavan.xchat_android_library.event;

import io.reactivex.Observable;

/**
 * The app's event bus (EventBus) seen as Observables: subscribers get the events of their class
 * that anyone posts there.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return EventBus.getInstance().toObservable(eventType).toObservable();
    }
}
