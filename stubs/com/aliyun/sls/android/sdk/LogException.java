// Stand-in for Aliyun SLS: a failed log request.
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {

    private final String errorCode;
    private final String requestId;

    public LogException(String code, String message, String requestId) {
        super(message);
        this.errorCode = code;
        this.requestId = requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getRequestId() {
        return requestId;
    }
}
