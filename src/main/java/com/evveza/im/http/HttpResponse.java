/*
 * Mutable holder for a status code and body text; HttpClient.post creates it with 200 and an empty
 * body, then sets both from the reply.
 */
package com.evveza.im.http;

public class HttpResponse {
    private int code;
    private String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
