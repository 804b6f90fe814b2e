/*
 * Turns a super-admin operation attachment into styled text for a chat view: a fixed warning
 * prefix, optionally a target nickname, then an outcome phrase chosen by the attachment's second
 * code. Only codes 501 to 508 produce text; any other attachment type, missing info or unknown
 * code gives null, which callers must handle.
 */
package com.pelridor.erban.sadmin.attachment;

import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dratavan.erban.avroom.widget.MessageView;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.super_admin.attachment.SuperAdminOpAttachment;
import com.dratavan.xchat_android_core.super_admin.bean.SaOpInfo;

public class SuperAdminOpTextBuilder {

    /**
     * levelColor paints the prefix and the outcome phrase, nickColor the nickname; mTv is handed
     * to the span builder.
     */
    public static CharSequence getOpMessageText(CustomAttachment attachment, TextView mTv, int levelColor, int nickColor) {
        if (!(attachment instanceof SuperAdminOpAttachment)) {
            return null;
        }
        SuperAdminOpAttachment saAttach = (SuperAdminOpAttachment) attachment;
        SaOpInfo info = saAttach.getInfo();
        if (info == null) {
            return null;
        }
        MessageView.SpannableBuilder messageBuilder = new MessageView.SpannableBuilder(mTv);
        messageBuilder.appendSpan(" 系统检测涉嫌违规，", new ForegroundColorSpan(levelColor));
        String text;
        // 501 and 502 use fixed phrases, 503 and 504 name a mic seat, and 505 to 508 name the
        // target user, with 507 and 508 sharing the same text.
        switch (saAttach.getSecond()) {
            case 501:
                // "予以解除进房限制警告"
                text = "予以解除进房限制警告";
                break;
            case 502:
                // "予以解除房间上锁警告"
                text = "予以解除房间上锁警告";
                break;
            case 503:
                // 麦位号"被锁麦"，房主位“被锁麦”
                text = formatMicNumber(info.getMicNumber()) + "被锁麦";
                break;
            case 504:
                // 麦位号"被闭麦"，房主位“被闭麦”
                text = formatMicNumber(info.getMicNumber()) + "被闭麦";
                break;
            case 505:
                // 用户昵称”被请下麦“
                if (!TextUtils.isEmpty(info.getTargetNick())) {
                    messageBuilder.appendSpan(info.getTargetNick(), new ForegroundColorSpan(nickColor));
                }
                text = "被请下麦";
                break;
            case 506:
                // 用户昵称”被关进小黑屋“
                if (!TextUtils.isEmpty(info.getTargetNick())) {
                    messageBuilder.appendSpan(info.getTargetNick(), new ForegroundColorSpan(nickColor));
                }
                text = "被关进小黑屋";
                break;
            case 507:
            case 508:
                // 用户昵称”被请出房间“
                if (!TextUtils.isEmpty(info.getTargetNick())) {
                    messageBuilder.appendSpan(info.getTargetNick(), new ForegroundColorSpan(nickColor));
                }
                text = "被请出房间";
                break;
            default:
                // The prefix already appended is discarded with the builder, so an unknown code
                // yields no partial text.
                return null;
        }
        if (!TextUtils.isEmpty(text)) {
            messageBuilder.appendSpan(text, new ForegroundColorSpan(levelColor));
        }
        return messageBuilder.build();
    }

    /**
     * Seats are zero-based in the data but shown one-based: 0 becomes 1号麦位 and 3 becomes 4号麦位,
     * while -1 gives the owner's seat label.
     */
    private static String formatMicNumber(int no) {
        if (no == -1) {
            // 房主位“房主位”
            return "房主位";
        }
        // 麦位号“号麦位”
        return (no + 1) + "号麦位";
    }
}
