/*
 * Empty event type with no fields; only its class tells receivers what happened.
 */
package com.dratavan.xchat_android_core.praise.event;

public class PairingCheckRefreshEvent {
}
