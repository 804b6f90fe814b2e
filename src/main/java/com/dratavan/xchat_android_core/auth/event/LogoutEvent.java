/*
 * Field-less event class. It carries no data, and receivers react to its type alone.
 */
package com.dratavan.xchat_android_core.auth.event;

public class LogoutEvent {
}
