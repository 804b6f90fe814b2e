// Stand-in for Aliyun SLS: the answer to a PostLogRequest.
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {

    private final int statusCode;

    public PostLogResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
