/*
 * Stand-in for Tencent Mars (com.tencent.mars.BaseEvent): app events that tune the native link.
 * There is no native link here, so they change nothing.
 */
package com.tencent.mars;

public class BaseEvent {

    public static void onForeground(boolean foreground) {
    }
}
