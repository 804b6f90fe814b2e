/*
 * Base adapter for chat-room messages, built on the NIM multi-item adapter. Its two abstract
 * hooks, getItemViewType(Object) and getMessageKey, give the view type and item key that the
 * parent asks for through getViewType and getItemKey. addMessages replaces the data with the first
 * page, and prependMessages inserts older pages at the top.
 */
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

    private boolean loadMoreEnabled = true;

    public BaseChatRoomMsgAdapter(RecyclerView recyclerView, List<ChatRoomMessage> data) {
        super(recyclerView, data);
    }

    protected abstract String getMessageKey(Object item);

    protected abstract int getItemViewType(Object item);

    @Override
    protected int getViewType(ChatRoomMessage item) {
        // The Object cast selects the abstract overload rather than the position-based
        // getItemViewType(int).
        return getItemViewType((Object) item);
    }

    @Override
    protected String getItemKey(ChatRoomMessage item) {
        return getMessageKey(item);
    }

    /**
     * 底部加载更多的开关。这个列表自身不在底部加载，第一页由 addMessages 整页设入，这里只记下调用方的选择
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    /**
     * 第一页（最新的消息）设为列表的全部条目，再次载入时替换而不追加
     */
    public void addMessages(List<ChatRoomMessage> messages) {
        setNewData(messages);
    }

    /**
     * 更早的消息插在顶部
     */
    public void prependMessages(List<ChatRoomMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Example: three older messages land at positions 0 to 2, and the existing rows shift down
        // by three.
        mData.addAll(0, messages);
        notifyItemRangeInserted(0, messages.size());
    }

    public int getBottomPosition() {
        // An empty list gives 0, and five rows give 4.
        return Math.max(0, getItemCount() - 1);
    }
}
