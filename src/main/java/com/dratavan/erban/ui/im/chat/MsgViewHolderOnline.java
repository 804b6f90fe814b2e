/*
 * Shows a room-opened message on the shared notice card as text only, and turns a tap into
 * entering the room of the uid carried by the attachment.
 */
package com.dratavan.erban.ui.im.chat;

import android.text.TextUtils;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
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
        // 开播提醒的文字在推送内容里，附件只带房主 uid；推送不带文字时用本地的提示
        String text = message.getPushContent();
        // Description and picture are null, so the card shows only a title and the image view is
        // hidden.
        showCard(TextUtils.isEmpty(text) ? context.getString(R.string.im_room_opened) : text, null, null);
    }

    @Override
    protected void onItemClick() {
        if (message.getAttachment() instanceof OpenRoomNotiAttachment) {
            OpenRoomNotiAttachment attachment = (OpenRoomNotiAttachment) message.getAttachment();
            // This replaces the parent's web-link click entirely, so tapping this card never opens
            // a web page.
            AVRoomActivity.start(context, attachment.getUid());
        }
    }
}
