/*
 * Shows a red-packet message on the shared notice card: the push text as title and a formatted
 * balance line as description, with no picture.
 */
package com.dratavan.erban.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

/**
 * 红包到账通知：推送内容为通知文字，附件为红包账户（packetNum 为账户余额）
 */
public class MsgViewHolderRedPacket extends MsgViewHolderContent {

    public MsgViewHolderRedPacket(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if (!(message.getAttachment() instanceof RedPacketAttachment)) {
            return;
        }
        RedPacketAttachment attachment = (RedPacketAttachment) message.getAttachment();
        // MoneyUtils.formatAmount turns packetNum into text that fills the im_red_packet_balance
        // format string. Without packet info the description is empty.
        showCard(message.getPushContent(), attachment.getRedPacketInfo() == null ? "" : context.getString(R.string.im_red_packet_balance,
                MoneyUtils.formatAmount(attachment.getRedPacketInfo().getPacketNum())), null);
    }
}
