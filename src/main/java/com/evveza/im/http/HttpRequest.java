/*
 * Pairs a RequestBody with an ordered header list for HttpClient.post; the constructor adds
 * Content-Type unless the body returns null for it.
 */
package com.evveza.im.http;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class HttpRequest {
    private List<Pair<String, String>> headers;
    private RequestBody body;

    public HttpRequest(RequestBody body) {
        headers = new ArrayList<>();
        this.body = body;
        if (body.getContentType() != null) {
            headers.add(new Pair<String, String>("Content-Type", this.body.getContentType()));
        }
    }


    /**
     * Duplicate names are kept, but post applies them with setRequestProperty, so the last value
     * for a name wins.
     */
    public void addHeader(String name, String value) {
        headers.add(Pair.create(name, value));
    }

    public List<Pair<String, String>> getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }
}
