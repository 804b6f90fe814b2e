package com.dratavan.xchat_android_library.event;

/**
 * Posts to the app's event bus (EventBus), where RxBus and EventBus subscribers receive it.
 */
public class AppEventBus {

    private static final AppEventBus INSTANCE = new AppEventBus();

    public static AppEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        EventBus.getInstance().post(event);
    }
}
