package com.dratavan.erban.ui.webview.event;

/**
 * Asks the web page shown in a dialog to close.
 */
public class CloseDialogWebViewEvent {
}
