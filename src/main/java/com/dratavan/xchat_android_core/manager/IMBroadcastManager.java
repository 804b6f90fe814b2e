/*
 * Listens for NIM broadcast messages and turns one kind of server push into an app-update event on
 * EventBus. onCreate registers a single observer. The observer parses the message content as JSON,
 * takes its body string and passes it to onReceivedNimBroadcastMessage. That method parses the
 * body as a BaseProtocol and checks its first and second codes. onDestroy unregisters the same
 * observer, and the two calls may be repeated.
 */
package com.dratavan.xchat_android_core.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.dratavan.xchat_android_core.bean.BaseProtocol;
import com.dratavan.xchat_android_core.upgrade.event.ImPushUpdateAppEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * IM 广播消息
 */
public class IMBroadcastManager {

    /**
     * Non-null only between onCreate and onDestroy; kept so the same instance can be unregistered
     * and so onCreate does not register twice.
     */
    private Observer<BroadcastMessage> observer;

    private IMBroadcastManager() {
    }

    private static final class Helper {
        /**
         * Built lazily on the first get(); JVM class initialization makes it a single instance
         * without locking.
         */
        private static final IMBroadcastManager INSTANCE = new IMBroadcastManager();
    }

    public static IMBroadcastManager get() {
        return Helper.INSTANCE;
    }

    public void onCreate() {
        if (observer == null) {
            observer = message -> {
                if (message == null) {
                    return;
                }
                String content = message.getContent();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                JSONObject object = null;
                // Content that is not valid JSON is dropped silently, as is content with no
                // non-empty body.
                try {
                    object = JSON.parseObject(content);
                } catch (Exception ignored) {
                }
                if (object == null) {
                    return;
                }
                if (object.containsKey("body")) {
                    String body = object.getString("body");
                    if (TextUtils.isEmpty(body)) {
                        return;
                    }
                    onReceivedNimBroadcastMessage(body);
                }
            };
            NIMSDK.getMsgServiceObserve().observeBroadcastMessage(observer, true);
        }
    }

    private void onReceivedNimBroadcastMessage(String body) {
        BaseProtocol baseProtocol = null;
        try {
            baseProtocol = JSON.parseObject(body, BaseProtocol.class);
        } catch (Exception ignored) {
        }
        if (baseProtocol == null) {
            return;
        }
        int type = baseProtocol.getFirst();
        int method = baseProtocol.getSecond();
        // Only this code pair posts an event; any other pair, or a body that does not parse, is
        // ignored.
        if (type == 49 && method == 491) {
            EventBus.getDefault().post(new ImPushUpdateAppEvent());
        }
    }

    public void onDestroy() {
        if (observer != null) {
            NIMSDK.getMsgServiceObserve().observeBroadcastMessage(observer, false);
            // Clearing the field lets a later onCreate register again.
            observer = null;
        }
    }
}
