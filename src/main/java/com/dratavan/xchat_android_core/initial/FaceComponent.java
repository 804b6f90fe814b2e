package com.dratavan.xchat_android_core.initial;

import java.io.Serializable;

/**
 * The face (emoji) package of the init info: where to fetch it and its version.
 */
public class FaceComponent implements Serializable {

    private String zipUrl;
    private int version;

    public String getZipUrl() {
        return zipUrl;
    }

    public int getVersion() {
        return version;
    }
}
