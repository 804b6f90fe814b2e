// Stand-in for Aliyun SLS: a request to store a log group in a project's log store.
package com.aliyun.sls.android.sdk.request;

import com.aliyun.sls.android.sdk.model.LogGroup;

public class PostLogRequest {

    public final String mProject;
    public final String mLogStoreName;
    public final LogGroup mLogGroup;

    public PostLogRequest(String project, String logStoreName, LogGroup logGroup) {
        mProject = project;
        mLogStoreName = logStoreName;
        mLogGroup = logGroup;
    }
}
