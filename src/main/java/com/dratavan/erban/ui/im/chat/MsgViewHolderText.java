/*
 * Shows plain text for several custom attachment types and routes taps by type. bindContentView
 * picks the text by attachment class and remembers the car, noble or assistant attachment in
 * fields that onItemClick reads later. Those fields are cleared first on each bind, so a recycled
 * holder never routes with a previous message's data. For a voice-bottle shake-heart message, it
 * also fires a one-time VoiceShakeHeartEvent and records in the message's local extension that
 * this has happened.
 */
package com.dratavan.erban.ui.im.chat;

import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dratavan.erban.R;
import com.dratavan.erban.decoration.view.DecorationStoreActivity;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.erban.ui.webview.CommonWebViewActivity;
import com.dratavan.erban.utils.SpanBuilder;
import com.dratavan.xchat_android_core.UriProvider;
import com.dratavan.xchat_android_core.audio.bean.VoiceBottleSayHiInfo;
import com.dratavan.xchat_android_core.audio.event.VoiceShakeHeartEvent;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarveUpGoldThirdLevelAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.VoiceBottleShakeHeartAttachment;
import com.dratavan.xchat_android_core.manager.IMNetEaseManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderText extends MsgViewHolderBase {

    private TextView mTvMsg;
    private CarAttachment mCarAttachment;
    private NobleAttachment mNobleAttachment;
    private AssistantAttachment awardAttachment;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mTvMsg = findViewById(R.id.tv_msg);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        mCarAttachment = null;
        mNobleAttachment = null;
        awardAttachment = null;
        // Stays empty when no branch matches, so unknown attachment types render as blank text.
        CharSequence msgTest = "";
        if (attachment instanceof CarAttachment) {
            mCarAttachment = (CarAttachment) attachment;
            msgTest = mCarAttachment.msg;
        } else if (attachment instanceof NobleAttachment) {
            mNobleAttachment = (NobleAttachment) attachment;
            msgTest = mNobleAttachment.msg;
        } else if (attachment instanceof AssistantAttachment) {
            awardAttachment = (AssistantAttachment) attachment;
            msgTest = awardAttachment.msg;
        } else if (attachment instanceof CarveUpGoldThirdLevelAttachment) {
            CarveUpGoldThirdLevelAttachment carveUp = (CarveUpGoldThirdLevelAttachment) attachment;
            int appColor = context.getResources().getColor(R.color.appColor);
            // The nickname and gold amount are shown in the app colour. For example, nick A and
            // 500 give "【签到瓜分百万】哇塞，恭喜 A 签到获得 500金币！" with "A " and "500金币" coloured.
            msgTest = new SpanBuilder()
                    .append("【签到瓜分百万】哇塞，恭喜 ")
                    .appendSpan(carveUp.getNick() + " ", new ForegroundColorSpan(appColor))
                    .append("签到获得 ")
                    .appendSpan(carveUp.getGoldNum() + "金币", new
                            ForegroundColorSpan(appColor))
                    .append("！")
                    .build();
        } else if (attachment instanceof VoiceBottleShakeHeartAttachment) {
            VoiceBottleShakeHeartAttachment mShakeHeartAttachment = (VoiceBottleShakeHeartAttachment) attachment;
            VoiceBottleSayHiInfo mSayHiInfo = mShakeHeartAttachment.getSayHiInfo();
            // Without say-hi info, the generic voice message string is shown instead.
            if (mSayHiInfo != null) {
                msgTest = mSayHiInfo.getMessage();
            } else {
                msgTest = context.getString(R.string.voice_im_msg_text);
            }
            String message1;
            // A message sent from the logged-in uid gets the "sent" wording; any other sender gets
            // the "received" wording.
            if (message.getFromAccount().equals(String.valueOf(AuthModel.get().getCurrentUid()))) {
                message1 = "已向对方发送一颗小心心~";
            } else {
                message1 = "Ta向你发送了一颗小心心~";
            }
            //抖动小心心
            Map<String, Object> localExt = message.getLocalExtension();
            // The heart effect runs when there is no extension, no flag, or a flag set to true; a
            // stored false suppresses it.
            if (localExt == null || !localExt.containsKey("key_voice_bottle_need_shake_heart") || (Boolean) localExt
                    .get("key_voice_bottle_need_shake_heart")) {
                EventBus.getDefault().post(new VoiceShakeHeartEvent(message1));
            }
            // The flag is then saved as false and the message stored locally, so later binds and
            // reloads of the same message skip the event.
            if (localExt == null) {
                localExt = new HashMap<>();
            }
            localExt.put("key_voice_bottle_need_shake_heart", false);
            message.setLocalExtension(localExt);
            IMNetEaseManager.get().updateMessageToLocal(message);
        }
        mTvMsg.setText(msgTest);
    }

    @Override
    protected void onItemClick() {
        if (mNobleAttachment != null) {
            // Only the values 144, 145 and 147 open a page; any other value does nothing on tap.
            switch (mNobleAttachment.mSecond) {
                case 144:
                    CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.IM_SERVER_URL + "modules/nobles/order" +
                            ".html");
                    break;
                case 145:
                    CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.getNobleIntro());
                    break;
                case 147:
                    CommonWebViewActivity.start(mTvMsg.getContext(), UriProvider.IM_SERVER_URL + "modules/nobles/numApply" +
                            ".html");
                    break;
            }
        } else if (mCarAttachment != null) {
            // Only the value 151 opens the decoration store for the current user.
            if (mCarAttachment.mSecond == 151) {
                DecorationStoreActivity.start(mTvMsg.getContext(), AuthModel.get().getCurrentUid(), 1);
            }
        } else if (awardAttachment != null) {
            // After a bind, at most one of the three fields is non-null, so only one branch can
            // run.
            ChatRouter.route(context, awardAttachment.routerType, awardAttachment.routerValue);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.im_customer_msg_text;
    }
}
