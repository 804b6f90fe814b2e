package com.dratavan.erban.ui.webview;

import com.dratavan.xchat_android_core.web.bean.WebJsBeanInfo;

/**
 * Carries what a web page sent to the client (share info, title bar menu) to the web screen.
 */
public class WebJsInfoHolder {
    private WebJsBeanInfo info;

    public WebJsBeanInfo getInfo() {
        return info;
    }

    public WebJsInfoHolder setInfo(WebJsBeanInfo info) {
        this.info = info;
        return this;
    }
}
