/*
 * Sends a room gift chat message through the IM manager's retry path and reports the outcome to
 * the log and to statistics. sendRoomGiftMsg wraps the message with a retry count of zero and
 * hands it over with the retry limit and interval. It attaches a listener for failed attempts, and
 * success and error hooks on the returned Single; nothing is sent until the caller subscribes.
 */
package com.dratavan.xchat_android_core.retry;

import android.util.Log;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;

import io.reactivex.Single;

public class ImRetryManager {
    /**
     * 30 * 1000 = 30000, passed to the IM manager as the interval argument between attempts.
     */
    public static final long RETRY_DISTANCE_TIME = 30 * 1000;
    public static final int MAX_RETRY_COUNT = 3;

    private static final String LOG_TAG = "MessageRetry";

    public static Single<RetryChatRoomMessage> sendRoomGiftMsg(ChatRoomMessage message) {
        RetryChatRoomMessage msg = new RetryChatRoomMessage();
        msg.setMessage(message);
        msg.setRetryCount(0);
        return IMNetEaseManager.get()
                .sendChatRoomMessageWithRetry(msg, MAX_RETRY_COUNT, RETRY_DISTANCE_TIME, new ReconnectListener() {
                    @Override
                    public void onFailed(int count, String error) {
                        log("failed count:" + count + ", error:" + error);
                        // Only the first failure and failure number MAX_RETRY_COUNT + 1, that is
                        // 4, raise statistics events; counts 2 and 3 are only logged.
                        if (count == 1) {
                            String errorMsg = "房间礼物消息发送失败, error:" + error;
                            log(errorMsg);
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_FAILED, errorMsg);
                        } else if (count == MAX_RETRY_COUNT + 1) {
                            String errorMsg = "房间礼物消息重发失败, error:" + error;
                            log(errorMsg);
                            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_RETRY_FAILED, errorMsg);
                        }
                    }
                })
                .doOnSuccess(sentMessage -> {
                    log("success and connect count:" + sentMessage.getRetryCount());
                    // A retry count of 1 or less reports nothing; with a count of 3 the event text
                    // carries 3 - 1 = 2.
                    if (sentMessage.getRetryCount() > 1) {
                        String content = "房间礼物消息重发成功-区分重连次数:" + (sentMessage.getRetryCount() - 1);
                        log(content);
                        StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_ROOM_GIFT_RETRY_SUCCEED, content);
                    }
                })
                .doOnError(e -> log("final result:" + e.getMessage()));
    }


    /**
     * Logs through LogUtil, while logIde writes straight to android.util.Log under the same tag.
     */
    public static void log(String msg) {
        LogUtil.e(LOG_TAG, msg);
    }

    public static void logIde(String msg) {
        Log.e(LOG_TAG, msg);
    }
}
