/*
 * Shows a centered notice, with no bubble or avatar, telling the current user that a lucky money
 * was claimed. The wording depends on whether the user is the receiver or the sender. Both uids
 * are compared as strings, and the last two characters of the notice are tinted with color_fe555a.
 */
package com.dratavan.erban.luckymoney.viewholder;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;
import com.dratavan.xchat_android_core.luckymoney.LuckyMoneyInfo;

import java.util.Objects;

/**
 * 红包消息接收提示
 */

public class LuckyMoneyTipsViewHolder extends MsgViewHolderBase {

    private static final String TAG = "LuckyMoneyTipsViewHolde";

    public LuckyMoneyTipsViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_msg_view_holder_lucky_money_receive;
    }

    @Override
    protected void inflateContentView() {
        TextView tips = (TextView) findViewById(R.id.tv_lucky_money_tips);
        LuckyMoneyTipsAttachment attachment = (LuckyMoneyTipsAttachment) message.getAttachment();
        LuckyMoneyInfo luckyMoneyInfo = attachment.getLuckyMoneyInfo();
        // Both sides pass through String.valueOf, so the comparison is between equally formatted
        // strings whatever their numeric types are.
        String currentUid = String.valueOf(AuthModel.get().getCurrentUid());
        Log.e(TAG, "inflateContentView: -----------------");
        Log.e(TAG, "inflateContentView: currentUid: " + currentUid);
        Log.e(TAG, "inflateContentView: senderUid: " + luckyMoneyInfo.getSenderUid());
        Log.e(TAG, "inflateContentView: receiveUid: " + luckyMoneyInfo.getReceiveUid());
        Log.e(TAG, "inflateContentView: -----------------");
        // The receiver check runs first. If the current user is both receiver and sender, the
        // receiver wording is shown. If the user is neither, the text view is not touched.
        if (Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getReceiveUid()))) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String str = String.format("你领取了%s的红包", luckyMoneyInfo.getNick());
            spannableStringBuilder.append(str);
            // The span covers the final two characters. For a nick "A" the text is "你领取了A的红包",
            // length 8, so the span runs 6 to 8 over "红包". SPAN_EXCLUSIVE_INCLUSIVE would also
            // colour text appended at the end.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_fe555a)), str.length() - 2, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tips.setText(spannableStringBuilder);
        } else if (Objects.equals(currentUid, String.valueOf(luckyMoneyInfo.getSenderUid()))) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            String str = String.format("%s领取了你的红包", luckyMoneyInfo.getReceiveNick());
            spannableStringBuilder.append(str);
            // Same tinting of the last two characters, this time for the sender's wording, which
            // uses the receiver's nick.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_fe555a)), str.length() - 2, str.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tips.setText(spannableStringBuilder);
        }

    }

    /**
     * All content is set in inflateContentView, so binding has nothing to do.
     */
    @Override
    protected void bindContentView() {

    }

    /**
     * The item is centered, with no bubble and no avatar, like a system tip.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected boolean isShowBubble() {
        return false;
    }

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }
}
