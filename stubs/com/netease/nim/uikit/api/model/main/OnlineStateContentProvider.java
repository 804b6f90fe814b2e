// Part of the stand-in for the NetEase IM UI kit: the text shown for a contact's online state.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getDetailDisplay(String account);
}
