/*
 * Renders a Bundle as {key=value, ...}, recursing into nested Bundles and printing "null" for a
 * null bundle.
 */
package com.evveza.im.process;

import android.os.Bundle;

public final class BundleUtils {

    private BundleUtils() {
    }

    public static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : bundle.keySet()) {
            // Anything beyond the opening brace means an entry was already written, so a separator
            // goes first.
            if (sb.length() > 1) {
                sb.append(", ");
            }
            Object value = bundle.get(key);
            sb.append(key).append('=').append(value instanceof Bundle ? bundleToString((Bundle) value) : value);
        }
        return sb.append('}').toString();
    }
}
