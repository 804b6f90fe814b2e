/*
 * Exception type for failed requests that can carry the server's ResponseData, whose error text
 * getErrorStr prefers over the exception message.
 */
package com.dratavan.xchat_android_core.bean.response;

public class RequestError extends Exception {

    public final ResponseData responseData;

    public RequestError() {
        responseData = null;
    }

    public RequestError(ResponseData responseData) {
        this.responseData = responseData;
    }

    public RequestError(String detailMessage) {
        super(detailMessage);
        this.responseData = null;
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
        this.responseData = null;
    }

    public RequestError(Throwable cause) {
        super(cause);
        this.responseData = null;
    }

    /**
     * Only the ResponseData constructor sets responseData; otherwise this returns getMessage(),
     * which is null for the no-argument constructor and cause.toString() for the cause-only
     * constructor.
     */
    public String getErrorStr() {
        if(responseData == null) {
            return getMessage();
        }
        return responseData.getErrorStr();
    }
}
