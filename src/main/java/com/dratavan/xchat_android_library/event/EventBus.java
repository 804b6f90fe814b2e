/*
 * A process-wide publish/subscribe hub: one serialized PublishProcessor receives every posted
 * object, and each subscriber gets only later events of the requested class, filtered with ofType.
 */
package com.dratavan.xchat_android_library.event;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.SerializedSubscriber;

public class EventBus {

    private final FlowableProcessor<Object> subject;

    private static class InstanceHolder {
        private static final EventBus INSTANCE = new EventBus();
    }

    public static EventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private EventBus() {
        // toSerialized lets post be called from several threads at once.
        subject = PublishProcessor.create().toSerialized();
    }

    public void post(Object o) {
        new SerializedSubscriber<>(subject).onNext(o);
    }

    public <T> Flowable<T> toObservable(final Class<T> eventType) {
        return subject.ofType(eventType);
    }
}
