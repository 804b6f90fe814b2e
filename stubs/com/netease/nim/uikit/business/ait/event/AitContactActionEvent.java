// Stand-in for the NetEase IM UI kit's AitContactActionEvent: "@" was typed; content is the input's text.
package com.netease.nim.uikit.business.ait.event;

public class AitContactActionEvent {
    private final String content;

    public AitContactActionEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
