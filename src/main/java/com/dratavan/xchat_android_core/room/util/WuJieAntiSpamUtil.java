/*
 * Passes an IM message's text through the NIM SDK's local anti-spam check, replaces the text with
 * the checked content, and flags the message as sensitive when a rule hits.
 */
package com.dratavan.xchat_android_core.room.util;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.evveza.im.business.message.entity.IMMessage;

public class WuJieAntiSpamUtil {
    public static boolean checkLocalAntiSpam(IMMessage msg) {
        String content = msg.getText();
        // "***" is passed as the replacement string for matched words.
        LocalAntiSpamResult value = NIMClient.getService(MsgService.class).checkLocalAntiSpam(
                content, "***");
        // The text is overwritten before the operator check, so it is replaced even when operator
        // is 0.
        msg.setText(value.getContent());
        // 命中本地反垃圾规则时标记为敏感消息
        if (value.getOperator() != 0) {
            msg.setIsSensitive(true);
            return true;
        }
        return false;
    }

}
