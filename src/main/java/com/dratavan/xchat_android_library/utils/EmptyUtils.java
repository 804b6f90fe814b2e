/*
 * Null-or-empty checks where a string is trimmed first, so "  " counts as empty, and a collection
 * needs at least one element.
 */
package com.dratavan.xchat_android_library.utils;

import java.util.Collection;

public class EmptyUtils {

    public static boolean isEmpty(String string) {
        return !(string != null && string.trim().length() > 0);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return !(collection != null && collection.size() > 0);
    }

}
