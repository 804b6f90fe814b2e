// Stand-in for the NetEase IM SDK's MsgStatusEnum: a message's send/read state.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    draft, sending, success, fail, read, unread
}
