// Stand-in for the NetEase IM SDK's MemberType: a chat room member's role.
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    UNKNOWN, GUEST, LIMITED, NORMAL, CREATOR, ADMIN, ANONYMOUS
}
