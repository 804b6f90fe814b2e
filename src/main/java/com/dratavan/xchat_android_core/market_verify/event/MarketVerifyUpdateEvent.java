/*
 * Event that carries no data and signals a market verification update.
 */
package com.dratavan.xchat_android_core.market_verify.event;

public class MarketVerifyUpdateEvent {
}
