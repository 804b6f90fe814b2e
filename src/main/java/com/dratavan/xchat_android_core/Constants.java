package com.dratavan.xchat_android_core;

public class Constants {

    /**
     * Cache directory of dynamics (images picked for publishing), under the app cache.
     */
    public static final String DYNAMIC_CACHE_DIR = "dynamic";
}
