/*
 * True for a null list or one with no elements.
 */
package com.dratavan.xchat_android_library.utils;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }
}
