package com.dratavan.xchat_android_core;

/**
 * Build constants of the core module.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
