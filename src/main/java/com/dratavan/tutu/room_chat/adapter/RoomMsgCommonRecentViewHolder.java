package com.dratavan.tutu.room_chat.adapter;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.dratavan.erban.R;

/**
 * 房间内消息页的最近联系人列表项（私聊）
 */
public class RoomMsgCommonRecentViewHolder extends RoomMsgRecentViewHolder {

    public RoomMsgCommonRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflate(BaseViewHolder baseViewHolder, RecentContact recent) {
        imgHead = baseViewHolder.getView(R.id.img_head);
        tvNickname = baseViewHolder.getView(R.id.tv_nickname);
        tvMessage = baseViewHolder.getView(R.id.tv_message);
        tvUnread = baseViewHolder.getView(R.id.unread_number_tip);
        imgUnreadExplosion = baseViewHolder.getView(R.id.unread_number_explosion);
        tvDatetime = baseViewHolder.getView(R.id.tv_date_time);
        imgMsgStatus = baseViewHolder.getView(R.id.img_msg_status);
        tvOnlineState = baseViewHolder.getView(R.id.tv_online_state);
        msgNotifyIcon = baseViewHolder.getView(R.id.iv_mute_notification);
    }

    @Override
    protected String getContent(RecentContact recent) {
        return descOfMsg(recent);
    }
}
