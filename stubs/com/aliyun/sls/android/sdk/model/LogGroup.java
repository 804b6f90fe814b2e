// Stand-in for Aliyun SLS: logs sent together under one topic and source.
package com.aliyun.sls.android.sdk.model;

import java.util.ArrayList;
import java.util.List;

public class LogGroup {

    private final String mTopic;
    private final String mSource;
    private final List<Log> mContent = new ArrayList<>();

    public LogGroup(String topic, String source) {
        mTopic = topic;
        mSource = source;
    }

    public void PutLog(Log log) {
        mContent.add(log);
    }

    public List<Log> getLogs() {
        return mContent;
    }
}
