// Stand-in for Aliyun SLS (logs nowhere): the log service is not reachable here, so every post fails with a
// LogException and nothing is sent.
package com.aliyun.sls.android.sdk;

import com.aliyun.sls.android.sdk.core.auth.CredentialProvider;
import com.aliyun.sls.android.sdk.core.callback.CompletedCallback;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.aliyun.sls.android.sdk.request.PostLogRequest;
import com.aliyun.sls.android.sdk.result.PostLogResult;

public class LOGClient {

    private final String mEndPoint;

    public LOGClient(String endpoint, CredentialProvider credentialProvider, ClientConfiguration conf) {
        this.mEndPoint = endpoint;
    }

    public LOGClient(String endPoint, String accessKeyID, String accessKeySecret, String projectName) {
        this.mEndPoint = endPoint;
    }

    private LogException unreachable() {
        return new LogException("LogServerError", "log service " + mEndPoint + " not reachable", "");
    }

    public void asyncPostLog(PostLogRequest request, CompletedCallback<PostLogRequest, PostLogResult> completedCallback) throws LogException {
        completedCallback.onFailure(request, unreachable());
    }

    public void PostLog(LogGroup logGroup, String logStoreName) throws LogException {
        throw unreachable();
    }
}
