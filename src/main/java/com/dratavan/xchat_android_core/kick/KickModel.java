/*
 * Delays selected chat room custom messages, namely queue and kick-mic headers plus those
 * SaMsgUtil selects after a successful send, before publishing them as room event 3 on
 * IMNetEaseManager's chat room observable. sendMessage starts a separate 150 ms timer for each
 * message. onSendRoomMessageSuccess instead appends the message to a shared list that UiHandler
 * drains one message every 150 ms, so a burst is spread out in arrival order. The handler holds
 * the model weakly and reschedules itself only while the list is non-empty.
 */
package com.dratavan.xchat_android_core.kick;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.evveza.im.business.chatroom.entity.ChatRoomMessage;
import com.evveza.im.business.message.constant.MsgTypeEnum;
import com.dratavan.xchat_android_core.base.BaseModel;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.manager.RoomEvent;
import com.dratavan.xchat_android_core.super_admin.util.SaMsgUtil;
import com.dratavan.xchat_android_core.utils.net.RxHelper;

import io.reactivex.Single;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 房间自定义消息延迟加入消息列表
 */

public class KickModel extends BaseModel implements IKickModel {

    /**
     * volatile together with the double-checked locking in get() ensures that only one instance is
     * created and that every thread sees it fully built.
     */
    private static volatile KickModel model;
    /**
     * Messages waiting to be published after a successful send, oldest first; UiHandler removes
     * them from the front.
     */
    private List<ChatRoomMessage> magicQueue = new ArrayList<>();

    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of whichever
     * thread first calls get().
     */
    private UiHandler handler = new UiHandler(this);

    public static KickModel get() {
        if (model == null) {
            synchronized (KickModel.class) {
                if (model == null) {
                    model = new KickModel();
                }
            }
        }
        return model;
    }

    private KickModel() {

    }


    /**
     * 延迟通知消息列表展示
     */
    @SuppressLint("CheckResult")
    @Override
    public void sendMessage(ChatRoomMessage message) {
        if(message.getMsgType() == (MsgTypeEnum.custom)) {
            // The cast assumes every custom-type message carries a CustomAttachment.
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE
                    || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC) {

                // Each matching message gets its own timer, so several sent together are all
                // published after about 150 ms rather than spaced apart.
                Single.timer(150L, TimeUnit.MILLISECONDS)
                        .compose(RxHelper.handleSchedulers())
                        .subscribe(aLong -> notifyMessageView(message));
            }
        }
    }

    private void notifyMessageView(ChatRoomMessage message) {
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3).setChatRoomMessage(message));
    }


    /**
     * 成功发送回调
     */
    @Override
    public void onSendRoomMessageSuccess(ChatRoomMessage message) {
        if(message.getMsgType() == (MsgTypeEnum.custom)) {
            CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
            if (customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE
                    || customAttachment.getFirst() == CustomAttachment.CUSTOM_MSG_HEADER_TYPE_KICK_MIC
                    || SaMsgUtil.isNeedAddToMsgView(customAttachment)) {
                magicQueue.add(message);
                // The drain is started only when the list goes from empty to one item; while a
                // drain is already pending, new messages just join the list. Example: three
                // messages arriving together are published at about 150, 300 and 450 ms.
                if (magicQueue.size() == 1) {
                    handler.sendEmptyMessageDelayed(0, 150L);
                }
            }
        }
    }

    private void parseChatRoomAttachment(ChatRoomMessage message) {
        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(3).setChatRoomMessage(message));
    }


    private static class UiHandler extends Handler {

        WeakReference<KickModel> mReference;

        UiHandler(KickModel reference) {
            this.mReference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the model has been garbage collected, the message is dropped and the drain stops.
            KickModel model = mReference.get();
            if (model == null) return;
            super.handleMessage(msg);
            if (model.magicQueue.size() > 0) {
                ChatRoomMessage message = model.magicQueue.remove(0);
                if (message != null) {
                    model.parseChatRoomAttachment(message);
                }
            }
            // Rescheduling only while items remain lets the next onSendRoomMessageSuccess on an
            // empty list start a new drain.
            if (model.magicQueue.size() > 0) {
                sendEmptyMessageDelayed(0, 150L);
            }
        }
    }
}
