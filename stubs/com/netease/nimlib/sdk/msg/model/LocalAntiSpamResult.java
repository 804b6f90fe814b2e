// Stand-in for the NetEase IM SDK's LocalAntiSpamResult: the result of the local word filter (operator 0: no rule hit, content unchanged).
package com.netease.nimlib.sdk.msg.model;

public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
