// Stand-in for Aliyun SLS: one log entry, its time and its key/value contents.
package com.aliyun.sls.android.sdk.model;

import java.util.HashMap;
import java.util.Map;

public class Log {

    private final Map<String, Object> mContent = new HashMap<>();

    public Log() {
        mContent.put("__time__", System.currentTimeMillis() / 1000);
    }

    public void PutContent(String key, String value) {
        if (key == null || key.isEmpty()) {
            return;
        }
        mContent.put(key, value == null ? "" : value);
    }

    public Map<String, Object> GetContent() {
        return mContent;
    }
}
