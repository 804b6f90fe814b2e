/*
 * Produces random UUID strings with hyphens removed, leaving 32 hex characters.
 */
package com.dratavan.xchat_android_library.utils;

import java.util.UUID;

public class UuidUtils {


    public static String randomUuid() {
        return UUID.randomUUID().toString().replaceAll("-","");
    }
}
