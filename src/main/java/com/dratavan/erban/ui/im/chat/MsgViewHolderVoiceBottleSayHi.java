/*
 * Renders a centred, bubble-less "say hi" button for a voice-bottle greeting and turns a tap into
 * a shake-heart reply. The button's enabled state comes from a flag in the message's local
 * extension. onClick sets that flag, saves the message, disables the button and sends a new P2P
 * custom message carrying the same say-hi info. The reply is flagged so that MsgViewHolderText
 * plays its heart effect once when it renders it.
 */
package com.dratavan.erban.ui.im.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.audio.bean.VoiceBottleSayHiInfo;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleSayHiAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleShakeHeartAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;
import com.dratavan.xchat_android_core.statistic.StatisticManager;
import com.dratavan.xchat_android_core.statistic.protocol.StatisticsProtocol;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderVoiceBottleSayHi extends MsgViewHolderBase implements View.OnClickListener {
    private TextView tvSayHi;
    private VoiceBottleSayHiInfo sayHiInfo;
    private Map<String, Object> localExtension;

    public MsgViewHolderVoiceBottleSayHi(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        //获取最新的数据
        IMMessage im = IMNetEaseManager.get().queryMessageByUuid(message.getUuid());
        localExtension = im != null ? im.getLocalExtension() : message.getLocalExtension();
        MsgAttachment attachment = message.getAttachment();
        // For other attachment types sayHiInfo stays null, and the reply then carries null info,
        // which MsgViewHolderText answers with the default voice text.
        if (attachment instanceof VoiceBottleSayHiAttachment) {
            VoiceBottleSayHiAttachment mSayHiAttachment = (VoiceBottleSayHiAttachment) attachment;
            sayHiInfo = mSayHiAttachment.getSayHiInfo();
        }
        tvSayHi = (TextView) findViewById(R.id.tv_voice_say_hi);
    }

    @Override
    protected void bindContentView() {
        // The button is enabled unless the flag is stored as true, so a greeting answered once
        // stays disabled after rebinding.
        if (localExtension != null && localExtension.containsKey("key_voice_bottle_have_say_hi")) {
            boolean haveSayHi = (boolean) localExtension.get("key_voice_bottle_have_say_hi");
            tvSayHi.setEnabled(!haveSayHi);
        } else {
            tvSayHi.setEnabled(true);
        }
        tvSayHi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_voice_say_hi) {
            StatisticManager.Instance().onEvent(StatisticsProtocol.Event.EVENT_PRIVATE_CHAT_SAY_HELLO,
                    "私聊页-打个招呼");
            //更新本地的消息为 已经回复自定义语
            Map<String, Object> localExt = message.getLocalExtension();
            if (localExt == null) {
                localExt = new HashMap<>();
            }
            localExt.put("key_voice_bottle_have_say_hi", true);
            localExtension = localExt;
            message.setLocalExtension(localExtension);
            IMNetEaseManager.get().updateMessageToLocal(message);

            tvSayHi.setEnabled(false);

            //发送自定义小心心
            IMMessage shakeHeart = MessageBuilder.createCustomMessage(String.valueOf(message.getSessionId()),
                    SessionTypeEnum.P2P, new VoiceBottleShakeHeartAttachment(sayHiInfo));
            shakeHeart.setFromAccount(String.valueOf(AuthModel.get().getCurrentUid()));
            HashMap<String, Object> localExt2 = new HashMap<>();
            // true makes MsgViewHolderText post the VoiceShakeHeartEvent once for this reply.
            localExt2.put("key_voice_bottle_need_shake_heart", true);
            shakeHeart.setLocalExtension(localExt2);
            IMNetEaseManager.get().sendMessageSingle(shakeHeart).subscribe(new SingleObserver<IMMessage>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(IMMessage message) {
                    // Only a successful send adds the reply to the list. On failure the error text
                    // is toasted, while the button stays disabled and the flag stays saved.
                    MessageListPanelHelper.getInstance().notifyAddMessage(message);
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtils.show(e.getMessage());
                }
            });
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_voice_bottle_say_hi;
    }

    @Override
    protected boolean shouldDisplayReceipt() {
        return false;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }


}
