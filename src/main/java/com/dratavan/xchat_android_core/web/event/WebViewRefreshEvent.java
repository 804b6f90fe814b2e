package com.dratavan.xchat_android_core.web.event;

/**
 * Asks the open web page to reload.
 */
public class WebViewRefreshEvent {
}
