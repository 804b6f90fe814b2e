package com.dratavan.erban.ui.im.chat;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;

/**
 * 开播通知：点击进入开播用户的房间
 */
public class MsgViewHolderOnline extends MsgViewHolderContent {

    public MsgViewHolderOnline(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        if (!(message.getAttachment() instanceof OpenRoomNotiAttachment)) {
            return;
        }
        // 开播提醒的文字在推送内容里，附件只带房主 uid
        showCard(message.getPushContent(), null, null);
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() instanceof OpenRoomNotiAttachment) {
            OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
            AVRoomActivity.start(context, attachment.getUid());
        }
    }
}
