/*
 * Shows the public hall's messages from the cache in PublicChatHallDataManager. The constructor
 * and reload copy the cached messages, sort them by time into items, which is the list the adapter
 * was built on, and then scroll to the last row. onIncomingMessage and addLocalMessage add only
 * messages whose uuid is not yet in items. The game-invite bar keeps its own state:
 * updateGameInvite stores the game, onGameInviteSent shows the bar with its name, and
 * closeGameInvite hides the bar and forgets the game.
 */
package com.dratavan.erban.public_chat_hall.module;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.adapter.ChatRoomMessageAdapter;
import com.dratavan.xchat_android_core.im.game.ImGameInfo;
import com.dratavan.xchat_android_core.public_chat_hall.manager.PublicChatHallDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 公聊大厅消息列表：按时间排列，新消息追加在底部；顶部条显示自己发起的游戏邀请
 */
public class PublicChatHallMessageListPanel {

    private Container container;
    private final RecyclerView messageListView;
    private final TextView gameInviteView;
    /**
     * The adapter was constructed on this same list; contains and scrollToBottom read it.
     */
    private final List<ChatRoomMessage> items = new ArrayList<>();
    private final ChatRoomMessageAdapter adapter;
    private ImGameInfo gameInviteInfo;

    public PublicChatHallMessageListPanel(Container container, View rootView) {
        this.container = container;
        messageListView = rootView.findViewById(R.id.messageListView);
        gameInviteView = rootView.findViewById(R.id.tv_game_invite);
        messageListView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new ChatRoomMessageAdapter(messageListView, items, container);
        messageListView.setAdapter(adapter);
        loadMessages();
    }

    public void reload(Container container) {
        this.container = container;
        loadMessages();
    }

    /**
     * 已缓存的大厅消息按时间排好后整体显示
     */
    private void loadMessages() {
        // The cache is copied, so sorting does not reorder the manager's own list. The sort is
        // ascending by time, so the oldest message is at the top and the newest at the bottom.
        List<ChatRoomMessage> messages = new ArrayList<>(PublicChatHallDataManager.get().getMessages());
        Collections.sort(messages, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        // items is refilled rather than appended to, so reload does not show messages twice.
        items.clear();
        items.addAll(messages);
        adapter.addMessages(messages, true, true);
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void onIncomingMessage(List<ChatRoomMessage> messages) {
        List<ChatRoomMessage> added = new ArrayList<>();
        for (ChatRoomMessage message : messages) {
            // Messages are matched by uuid against items, so one already loaded from the cache or
            // already added through addLocalMessage is skipped.
            if (!contains(message)) {
                added.add(message);
            }
        }
        // With nothing new there is no adapter update and no scroll.
        if (added.isEmpty()) {
            return;
        }
        adapter.addMessages(added, false, true);
        adapter.appendData(added);
        scrollToBottom();
    }

    /**
     * 自己发出的消息立即显示
     */
    public void addLocalMessage(ChatRoomMessage message) {
        // The message is wrapped in a one-element list so it goes through the same uuid check as
        // incoming messages.
        List<ChatRoomMessage> messages = new ArrayList<>();
        messages.add(message);
        onIncomingMessage(messages);
    }

    private boolean contains(ChatRoomMessage message) {
        for (ChatRoomMessage item : items) {
            if (item.getUuid().equals(message.getUuid())) {
                return true;
            }
        }
        return false;
    }

    public void scrollToBottom() {
        // An empty list has no last position, so there is no scroll.
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    public void updateGameInvite(ImGameInfo imGameInfo) {
        gameInviteInfo = imGameInfo;
    }

    /**
     * 游戏邀请发出后，顶部条显示邀请中（有游戏信息时带上游戏名）
     */
    public void onGameInviteSent() {
        // Falls back to a generic text when no game, or no game info, was stored.
        String gameName = gameInviteInfo != null && gameInviteInfo.getGameInfo() != null
                ? gameInviteInfo.getGameInfo().getGameName() : null;
        gameInviteView.setText(gameName != null ? "正在邀请：" + gameName : "游戏邀请已发出，等待对方接受");
        gameInviteView.setVisibility(View.VISIBLE);
    }

    public void closeGameInvite() {
        gameInviteInfo = null;
        gameInviteView.setVisibility(View.GONE);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void onDestroy() {
        // Detaches the adapter from the RecyclerView when the screen is destroyed.
        messageListView.setAdapter(null);
    }
}
