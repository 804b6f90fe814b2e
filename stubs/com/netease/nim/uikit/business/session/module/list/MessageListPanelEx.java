// Stand-in for the NetEase IM UI kit's MessageListPanelEx.
package com.netease.nim.uikit.business.session.module.list;

public class MessageListPanelEx {
}
