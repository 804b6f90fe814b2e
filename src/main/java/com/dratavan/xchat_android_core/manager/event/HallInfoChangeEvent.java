/*
 * Event that carries no data and signals that hall information changed.
 */
package com.dratavan.xchat_android_core.manager.event;

public class HallInfoChangeEvent {
}
