package com.dratavan.xchat_android_core.user.bean;

import lombok.Data;

@Data
public class MicMemberInfos {
    private long uid;
    private String nickname;
    private String avatar;
}
