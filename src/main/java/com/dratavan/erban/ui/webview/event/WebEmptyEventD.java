package com.dratavan.erban.ui.webview.event;

/**
 * The web page is about to open the draw-gift panel.
 */
public class WebEmptyEventD {
}
