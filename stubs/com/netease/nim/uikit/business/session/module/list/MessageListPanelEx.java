// Stand-in for the NetEase IM UI kit's MessageListPanelEx: a session's message list. It loads the history from the IM, takes the session's incoming and sent messages and status changes, and fetches older ones at the top.
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class MessageListPanelEx {
    private static final int LOAD_COUNT = 20;

    private Container container;
    private final RecyclerView messageListView;
    private final List<IMMessage> items = new ArrayList<>();
    private final MsgAdapter adapter;

    private final Observer<List<IMMessage>> incomingObserver = this::onIncomingMessage;
    private final Observer<IMMessage> statusObserver = this::onMessageStatusChange;
    private final MessageListPanelHelper.LocalMessageObserver localObserver = new MessageListPanelHelper.LocalMessageObserver() {
        @Override
        public void onAddMessage(IMMessage message) {
            if (isMyMessage(message)) {
                addOrUpdate(message);
                scrollToBottom();
            }
        }

        @Override
        public void onClearMessages(String account) {
            if (account != null && account.equals(container.account)) {
                items.clear();
                adapter.notifyDataSetChanged();
            }
        }
    };

    public MessageListPanelEx(Container container, View rootView) {
        this.container = container;
        messageListView = new RecyclerView(rootView.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        layoutManager.setStackFromEnd(true);
        messageListView.setLayoutManager(layoutManager);
        adapter = new MsgAdapter(messageListView, items, container);
        adapter.setOnFetchMoreListener(this::loadOlder);
        messageListView.setAdapter(adapter);
        messageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                    adapter.onTopReached();
                }
            }
        });
        if (rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).addView(messageListView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        register(true);
        loadFirst();
    }

    public RecyclerView getMessageListView() {
        return messageListView;
    }

    public MsgAdapter getAdapter() {
        return adapter;
    }

    public List<IMMessage> getItems() {
        return items;
    }

    public void reload(Container container) {
        this.container = container;
        refreshMessageList();
    }

    public void refreshMessageList() {
        items.clear();
        adapter.notifyDataSetChanged();
        loadFirst();
    }

    private void register(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, register);
        MessageListPanelHelper.getInstance().registerObserver(localObserver, register);
    }

    private void loadFirst() {
        query(MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0), false);
    }

    private void loadOlder() {
        query(items.isEmpty() ? MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0) : items.get(0), true);
    }

    private void query(IMMessage anchor, final boolean older) {
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_COUNT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        List<IMMessage> loaded = result == null ? new ArrayList<IMMessage>() : new ArrayList<>(result);
                        if (container.proxy instanceof MessageFragment) {
                            loaded = ((MessageFragment) container.proxy).filterLoadedMessage(loaded);
                        }
                        if (loaded == null) {
                            loaded = new ArrayList<>();
                        }
                        if (older) {
                            adapter.fetchMoreComplete(loaded);
                        } else {
                            items.addAll(0, loaded);
                            adapter.notifyDataSetChanged();
                            scrollToBottom();
                        }
                    }
                });
    }

    private boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType && message.getSessionId() != null
                && message.getSessionId().equals(container.account);
    }

    private boolean addOrUpdate(IMMessage message) {
        int index = getItemIndex(message.getUuid());
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
            return false;
        }
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        return true;
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message)) {
                added |= addOrUpdate(message);
            }
        }
        if (added) {
            scrollToBottom();
        }
    }

    public void onMsgSend(IMMessage message) {
        if (isMyMessage(message)) {
            addOrUpdate(message);
            scrollToBottom();
        }
    }

    private void onMessageStatusChange(IMMessage message) {
        int index = isMyMessage(message) ? getItemIndex(message.getUuid()) : -1;
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
        }
    }

    public int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    public void refreshViewHolderByIndex(int index) {
        if (index >= 0 && index < items.size()) {
            adapter.notifyItemChanged(index);
        }
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        register(false);
    }
}
