/*
 * Body contract: writeTo streams the bytes, getContentType gives the header value or null.
 */
package com.evveza.im.http;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {
    void writeTo(OutputStream os) throws IOException;

    String getContentType();
}
