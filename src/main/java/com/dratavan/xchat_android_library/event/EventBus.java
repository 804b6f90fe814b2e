package com.dratavan.xchat_android_library.event;

import io.reactivex.g;
import io.reactivex.processors.PublishProcessor;

public class EventBus {

    private final io.reactivex.processors.a<Object> subject;

    /**
     * The instance is created once, by class initialization on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final EventBus INSTANCE = new EventBus();
    }

    public static EventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EventBus() {
        subject = PublishProcessor.h().i();
    }

    /**
     * Every post goes through the single shared subject, whatever the event's type.
     */
    public void post(Object o) {
        new io.reactivex.subscribers.b<>(subject).onNext(o);
    }

    public <T> g<T> toObservable(final Class<T> eventType) {
        return subject.b(eventType);
    }
}
