package com.dratavan.erban.ui.webview.event;

/**
 * Asks the open web page screen to close.
 */
public class CloseWebViewEvent {
}
