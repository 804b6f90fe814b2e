package com.dratavan.erban.public_chat_hall.msg;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

/**
 * 公聊大厅消息列表的基类：条目类型和条目 key 由子类按消息给出
 */
public abstract class BaseChatRoomMsgAdapter extends BaseMultiItemFetchLoadAdapter<ChatRoomMessage, BaseViewHolder> {

    public BaseChatRoomMsgAdapter(RecyclerView recyclerView, List<ChatRoomMessage> data) {
        super(recyclerView, data);
    }

    protected abstract String getMessageKey(Object item);

    protected abstract int getItemViewType(Object item);

    @Override
    protected int getViewType(ChatRoomMessage item) {
        return getItemViewType((Object) item);
    }

    @Override
    protected String getItemKey(ChatRoomMessage item) {
        return getMessageKey(item);
    }
}
