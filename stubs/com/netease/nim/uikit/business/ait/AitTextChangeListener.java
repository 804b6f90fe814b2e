// Part of the stand-in for the NetEase IM UI kit: the input that AitManager writes @-mentions into.
package com.netease.nim.uikit.business.ait;

public interface AitTextChangeListener {
    void onTextAdd(String content, int start, int length);

    void onTextDelete(int start, int length);
}
