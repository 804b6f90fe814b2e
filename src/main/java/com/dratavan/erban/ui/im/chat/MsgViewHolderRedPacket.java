package com.dratavan.erban.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;

/**
 * 红包通知：显示获得的红包金额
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
        showCard("红包到账", attachment.getRedPacketInfo() == null ? "" : "获得" + attachment.getRedPacketInfo().getPacketNum() + "元红包", null);
    }
}
