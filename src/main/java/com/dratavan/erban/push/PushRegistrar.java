/*
 * Turns on the NIM mix push service at startup, but only when the IM login has already been done.
 */
package com.dratavan.erban.push;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.mixpush.MixPushService;
import com.dratavan.xchat_android_core.auth.AuthModel;

/**
 * 推送注册：已登录云信时打开厂商推送；未登录时由 AuthModel 在云信登录成功后打开。
 */
public class PushRegistrar {

    public static void init(Context context) {
        if (AuthModel.get().isImLogin()) {
            NIMClient.getService(MixPushService.class).enable(true);
        }
    }
}
