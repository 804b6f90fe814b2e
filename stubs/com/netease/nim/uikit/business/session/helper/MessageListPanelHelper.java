// Stand-in for the NetEase IM UI kit's MessageListPanelHelper.
package com.netease.nim.uikit.business.session.helper;

public class MessageListPanelHelper {
}
