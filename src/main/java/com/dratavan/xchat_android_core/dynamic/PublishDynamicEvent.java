/*
 * Empty event type: its class alone carries the meaning, with no data.
 */
package com.dratavan.xchat_android_core.dynamic;

public class PublishDynamicEvent {
}
