package com.dratavan.erban.ui.webview.event;

/**
 * The web page asks to pick a gift for drawing.
 */
public class SelectDrawGiftEvent {
}
