package com.dratavan.erban.ui.webview.event;

/**
 * A notification from a web page to the client, with its data (a JSON string).
 */
public class WebStringEvent {
    private final String data;

    public WebStringEvent(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
