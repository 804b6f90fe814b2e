/*
 * Starts a topic-box conversation with the peer in sessionId through a chain of server and IM
 * calls. topicBoxCanSend asks the server for permission, getTopicBoxItemList fetches the topic
 * items, sendChatterBoxMessage sends them as one custom P2P message, and topicBoxReport reports
 * the send. The static canGo flag is shared across this chain as a lock against overlapping
 * starts. The error callbacks and the final report set it back to true. All state is static, and
 * reset clears both the peer and the lock. sendInitTips stands apart: it stores a one-time local
 * tip message per session.
 */
package com.dratavan.xchat_android_core.im.chatterbox;

import android.text.TextUtils;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.ChatterBoxAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ChatterBoxInitAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.user.UserModel;
import com.dratavan.xchat_android_core.utils.SharedPreferenceUtils;
import com.dratavan.xchat_android_core.utils.net.BeanObserver;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.Single;
import io.reactivex.functions.BiConsumer;

import java.util.List;

/**
 * <p> 话题盒子 </p>
 *
 */
public class ChatterBoxHelper {

    /**
     * Holds the peer account for the chain. It is parsed with Long.valueOf, so it must hold a
     * numeric id. An empty or null value makes topicBoxCanSend return at once.
     */
    public static String sessionId;
    // 发送后，上报完成前不能再次发起。默认可以发起
    private static boolean canGo = true;

    /**
     * 话题盒子发起对话是否可以
     */
    public static void topicBoxCanSend() {
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        if (canGo) {
            // The lock is taken before the request, so a second tap during the round trip falls
            // into the else branch.
            canGo = false;
            // Asks the server whether this pair may start a topic. Server errors and a null
            // payload unlock canGo without a message.
            ChatterBoxModel.get().topicBoxMsgCanSend(AuthModel.get().getCurrentUid(), Long.valueOf(sessionId))
                    .subscribe(new BeanObserver<CanSendInfo>() {
                        @Override
                        public void onSuccess(CanSendInfo canSendInfo) {
                            // Unlocking first means a refusal or a thrown exception leaves the
                            // helper ready for another try. Only the permitted branch locks it
                            // again.
                            canGo = true;
                            if (canSendInfo != null) {
                                try {
                                    if (canSendInfo.isResult()) {
                                        getTopicBoxItemList();
                                        // Blocks new starts until topicBoxReport returns or the
                                        // list or the send fails. If the item list is empty, only
                                        // reset() clears it.
                                        canGo = false;
                                    } else {
                                        ToastUtils.showToast(canSendInfo.getReason());
                                    }
                                } catch (Exception e) {
                                    // If getTopicBoxItemList or the toast throws, canGo stays true
                                    // because the re-lock line is skipped.
                                    ToastUtils.showToast("网络异常");
                                }
                            }
                        }

                        @Override
                        public void onErrorMsg(String errorMsg) {
                            canGo = true;
                        }
                    });
        } else {
            ToastUtils.showToast("需要对方完成后,才能再次发起哦");
        }
    }

    /**
     * Fetches the topic items and, if the list is non-empty, sends all of them in one message.
     * sessionId is read when the list arrives, not when topicBoxCanSend ran.
     */
    private static void getTopicBoxItemList() {
        ChatterBoxModel.get().topicBoxItemList()
                .subscribe(new BeanObserver<List<TopicBoxItemInfo>>() {
                    @Override
                    public void onSuccess(List<TopicBoxItemInfo> topicBoxItemInfos) {
                        if (topicBoxItemInfos != null && topicBoxItemInfos.size() > 0) {
                            sendChatterBoxMessage(sessionId, topicBoxItemInfos)
                                    .subscribe(new BiConsumer<IMMessage, Throwable>() {
                                        @Override
                                        public void accept(IMMessage imMessage, Throwable throwable) throws
                                                Exception {
                                            if (imMessage != null) {
                                                // The report targets the message's own session id,
                                                // so it names the account actually messaged.
                                                topicBoxReport(AuthModel.get().getCurrentUid(), Long.valueOf(imMessage.getSessionId
                                                        ()));
                                                MessageListPanelHelper.getInstance().notifyAddMessage(imMessage);
                                            } else {
                                                canGo = true;
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        canGo = true;
                    }
                });
    }

    /**
     * Sends flag 1, the same value as ChatterBoxModel.FLAG_TYPE_CHATTER_BOX. Success and failure
     * both unlock canGo, which ends the chain.
     */
    private static void topicBoxReport(long from, long to) {
        ChatterBoxModel.get().topicBoxMsgReport(from, to, 1)
                .subscribe(new BeanObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        canGo = true;
                    }

                    @Override
                    public void onErrorMsg(String errorMsg) {
                        canGo = true;
                    }
                });
    }

    /**
     * Fails at once with an error Single when no login user is cached. The item list rides in a
     * ChatterBoxAttachment with empty content, and push is turned off through the message config.
     */
    private static Single<IMMessage> sendChatterBoxMessage(String account, List<TopicBoxItemInfo> listArray) {
        if (UserModel.get().getCacheLoginUserInfo() == null) {
            return Single.error(new Throwable("current cached user is null"));
        }
        ChatterBoxAttachment attachment = new ChatterBoxAttachment();
        attachment.listArray = listArray;
        CustomMessageConfig config = new CustomMessageConfig();
        config.enablePush = false;
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, "", attachment, config);
        return IMNetEaseManager.get().sendMessageSingle(message);
    }

    /**
     * Clears the peer as well as the lock. Until sessionId is set again, topicBoxCanSend returns
     * immediately.
     */
    public static void reset() {
        sessionId = "";
        canGo = true;
    }

    /**
     * The parameter shadows the static sessionId field, so only the given session is used. For
     * session "42" the flag key is "42chatter_init". Once that flag is true, later calls do
     * nothing.
     */
    public static void sendInitTips(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) return;
        String key = sessionId + "chatter_init";
        if (!(boolean) SharedPreferenceUtils.get(key, false)) {
            ChatterBoxInitAttachment attachment = new ChatterBoxInitAttachment();
            IMMessage message = MessageBuilder.createCustomMessage(String.valueOf(sessionId), SessionTypeEnum.P2P, attachment);
            // Sender and status are set on the message itself, since it goes to saveMessageToLocal
            // rather than sendMessageSingle.
            message.setFromAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            message.setStatus(MsgStatusEnum.success);
            IMNetEaseManager.get().saveMessageToLocal(message, true);
            // The flag is written only after the local save, so the tip is stored once per session
            // key.
            SharedPreferenceUtils.put(key, true);
        }
    }

}
