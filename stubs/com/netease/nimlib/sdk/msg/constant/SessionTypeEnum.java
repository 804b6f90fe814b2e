// Stand-in for the NetEase IM SDK's SessionTypeEnum: the kind of a session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None, P2P, Team, System, ChatRoom
}
