/*
 * Shows the result of a voice review sent as a system message. Status 1 shows a "passed" text.
 * Status 4 quotes the rejection reason in a highlighted colour inside a prompt to record again. In
 * either case the button closes the current Activity and routes to the target given in the voice
 * info. Other statuses leave the text views as they were, but the button is still wired.
 */
package com.dratavan.erban.ui.im.chat;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.xchat_android_core.audio.bean.SysMsgVoiceInfo;
import com.dratavan.xchat_android_core.im.custom.bean.SysMsgVoiceAttachment;
import com.dratavan.xchat_android_core.utils.ActivityUtil;

public class SysMsgVoiceViewHolder extends MsgViewHolderBase {

    private TextView tvContent;
    private TextView button;

    public SysMsgVoiceViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvContent = findViewById(R.id.tv_msg_view_holder_voice_content);
        button = findViewById(R.id.tv_msg_view_holder_voice_button);
    }

    @Override
    protected void bindContentView() {
        MsgAttachment attachment = message.getAttachment();
        // Any other attachment type leaves the views and the button untouched.
        if (attachment instanceof SysMsgVoiceAttachment) {
            SysMsgVoiceInfo voiceInfo = ((SysMsgVoiceAttachment) attachment).getVoiceInfo();

            if (voiceInfo.status == 1) {
                tvContent.setText(context.getString(R.string.voice_msg_view_holder_voice_content_pass_verification));
                button.setText("声音匹配");
            } else if (voiceInfo.status == 4) {
                // An empty reason gives an empty highlighted part, so the sentence reads with
                // nothing between the prompt and the closing phrase.
                String result = TextUtils.isEmpty(voiceInfo.reason) ? "" : "“" + voiceInfo.reason + "”";
                SpannableStringBuilder builder = new SpannableStringBuilder(result);
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFB606")), 0, result.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append("你录制的声音没有通过审核，理由为： ").append(builder).append(" 快重新录制一条吧~");
                tvContent.setText(content);
                button.setText("我的声音");
            }

            // The listener captures this bind's voiceInfo, so the route always reflects the data
            // present at bind time.
            button.setOnClickListener(v -> {
                // The context is cast to Activity and finished before routing, and ChatRouter
                // still receives that same context.
                if (ActivityUtil.isValidContext(context)) {
                    ((Activity) context).finish();
                }
                ChatRouter.route(context, voiceInfo.routerType, voiceInfo.routerValue);
            });
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_voice_sys_msg;
    }
}
