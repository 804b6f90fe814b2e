// Stand-in for the NetEase IM UI kit's SimpleCallback: a result with its success flag and code.
package com.netease.nim.uikit.api.model;

public interface SimpleCallback<T> {
    void onResult(boolean success, T result, int code);
}
