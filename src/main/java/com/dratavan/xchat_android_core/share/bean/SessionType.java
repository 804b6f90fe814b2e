/*
 * Maps the share session code to NIM's SessionTypeEnum: 2 gives Team, and any other value, unknown
 * codes included, gives P2P.
 */
package com.dratavan.xchat_android_core.share.bean;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * 分享时会话类型的编号与云信会话类型的对应
 */
public class SessionType {
    public static final int P2P = 1;
    public static final int TEAM = 2;

    public static SessionTypeEnum get(int sessionType) {
        return sessionType == TEAM ? SessionTypeEnum.Team : SessionTypeEnum.P2P;
    }
}
