package com.dratavan.xchat_android_library.event;

/**
 * Posts to the app's event bus (EventBus), where RxBus and EventBus subscribers receive it.
 */
public class EventCenter {

    private static final EventCenter INSTANCE = new EventCenter();

    public static EventCenter getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getInstance().post(event);
    }
}
