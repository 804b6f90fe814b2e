package com.dratavan.erban.ui.webview.event;

/**
 * The web page asks to show or hide the title bar.
 */
public class ShowNavEvent {
    private final boolean showNav;

    public ShowNavEvent(boolean showNav) {
        this.showNav = showNav;
    }

    public boolean getShowNav() {
        return showNav;
    }
}
