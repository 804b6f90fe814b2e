package com.dratavan.xchat_android_core.initial;

import java.io.Serializable;

/**
 * The splash ad of the init info: its picture, and where a click leads (type and link).
 */
public class SplashComponent implements Serializable {

    private String pict;
    private String link;
    private int type;

    public String getPict() {
        return pict;
    }

    public String getLink() {
        return link;
    }

    public int getType() {
        return type;
    }
}
