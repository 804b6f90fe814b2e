/*
 * Typed protocol message whose payload is DataBean, which holds a numeric type, a user's id, nick
 * and avatar, and their noble info.
 */
package com.dratavan.xchat_android_core.noble;

import com.dratavan.xchat_android_core.bean.BaseProtocol;

import lombok.Data;

/**
 * 贵族消息（开通、续费、进房），载荷为 DataBean
 */
public class NobleProtocol extends BaseProtocol<NobleProtocol.DataBean> {

    @Data
    public static class DataBean {
        private int type;
        private long uid;
        private String nick;
        private String avatar;
        private NobleInfo nobleInfo;
    }
}
