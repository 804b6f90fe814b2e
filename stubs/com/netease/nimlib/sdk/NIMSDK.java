// Stand-in for the NetEase IM SDK's NIMSDK: shortcuts to the message services.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

public class NIMSDK {

    public static MsgService getMsgService() {
        return NIMClient.getService(MsgService.class);
    }

    public static MsgServiceObserve getMsgServiceObserve() {
        return NIMClient.getService(MsgServiceObserve.class);
    }
}
