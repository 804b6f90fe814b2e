/*
 * Closing helper for cleanup code: an IOException from close is swallowed, while unchecked
 * exceptions still propagate.
 */
package com.dratavan.xchat_android_library.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
