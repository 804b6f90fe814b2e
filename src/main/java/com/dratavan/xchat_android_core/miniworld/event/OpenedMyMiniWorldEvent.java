/*
 * Event that carries no data and signals that the user opened their own mini world.
 */
package com.dratavan.xchat_android_core.miniworld.event;

/**
 * 已开通自己的小世界
 */
public class OpenedMyMiniWorldEvent {

    public static OpenedMyMiniWorldEvent newInstance() {
        return new OpenedMyMiniWorldEvent();
    }
}
