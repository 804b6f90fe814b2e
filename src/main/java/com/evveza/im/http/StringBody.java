/*
 * Request body holding one string; writeTo writes it in the platform default charset, then flushes
 * and closes the stream.
 */
package com.evveza.im.http;

import java.io.IOException;
import java.io.OutputStream;

public class StringBody implements RequestBody {
    String content = "";

    public StringBody(String content) {
        this.content = content;
    }

    public static StringBody of(String str) {
        return new StringBody(str);
    }

    @Override
    public void writeTo(OutputStream os) throws IOException {
        os.write(content.getBytes());
        os.flush();
        os.close();
    }

    @Override
    public String getContentType() {
        // Null makes HttpRequest add no Content-Type header.
        return null;
    }
}
