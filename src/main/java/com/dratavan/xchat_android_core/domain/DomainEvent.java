package com.dratavan.xchat_android_core.domain;

/**
 * Posted (on the greenrobot EventBus) when the API host has been chosen and the net layer is set
 * up; type tells how it went.
 */
public class DomainEvent {

    private final int type;

    public DomainEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
