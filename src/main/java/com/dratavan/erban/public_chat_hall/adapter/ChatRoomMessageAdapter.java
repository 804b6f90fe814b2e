/*
 * Feeds chat room messages to a RecyclerView through BaseChatRoomMsgAdapter, keying each message
 * by uuid and giving it a view type taken from its ViewHolder class. Alongside this, it tracks
 * which messages carry a time header. addMessages and addPublicMessages walk a batch in order,
 * adding or removing ids in the shared timeShownIds set; isTimeShown and getTimeLabel read that
 * set back when a row is drawn. When messageMap holds entries, lookups translate a message uuid
 * into its PublicChatHallMessage and use that message's client id and timestamp instead. Per-uuid
 * upload progress is kept in progressMap.
 */
package com.dratavan.erban.public_chat_hall.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.msg.BaseChatRoomMsgAdapter;
import com.dratavan.erban.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderBase;
import com.dratavan.erban.public_chat_hall.msg.viewholder.ChatRoomMsgViewHolderFactory;
import com.dratavan.xchat_android_core.public_chat_hall.bean.PublicChatHallMessage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatRoomMessageAdapter extends BaseChatRoomMsgAdapter {

    private MessageActionListener listener;
    private String sessionId;

    // 消息时间显示逻辑——间隔
    private PublicChatHallMessage lastPublicMessage;
    private IMMessage lastMessage;
    /**
     * 时间显示逻辑——间隔<br/>
     * 如果显示，该msgIdClient的位置显示时间；否则不显示
     */
    private Set<String> timeShownIds = new HashSet<>();
    /**
     * 发送中的消息，显示进度
     */
    private Map<String, Float> progressMap = new HashMap<>();

    private Container container;

    private Map<String, PublicChatHallMessage> messageMap = new HashMap<>();

    public ChatRoomMessageAdapter(RecyclerView recyclerView, List<ChatRoomMessage> data, Container container) {
        super(recyclerView, data);

        // View types start at 1 and follow the order of getAllViewHolders; all types share one
        // layout and differ only in holder class. viewTypeMap is declared below, but its
        // initializer runs before this body, so it is already non-null here.
        int i = 0;
        for (Class cls : ChatRoomMsgViewHolderFactory.getAllViewHolders()) {
            addItemType(++i, R.layout.item_message_public_chat_hall, cls);
            viewTypeMap.put(cls, i);
        }
        this.container = container;
    }

    /**
     * ******************************** implements **************************************
     */
    @Override
    protected String getMessageKey(Object item) {
        return getMessageUuid((ChatRoomMessage) item);
    }

    @Override
    protected int getItemViewType(Object item) {
        return resolveViewType((ChatRoomMessage) item);
    }

    /**
     * ****************************** public interface ***************************************
     */
    public interface MessageActionListener {

        boolean onMessageLongClick(View clickView, View viewHolderView, IMMessage item);

        void onMessageViewEvent(ChatRoomMsgViewHolderBase viewHolderBase, IMMessage item);

        void onMessageClick(IMMessage message);
    }

    /**
     * 每种消息 ViewHolder 对应的条目类型
     */
    private Map<Class<? extends ChatRoomMsgViewHolderBase>, Integer> viewTypeMap = new HashMap<>();

    protected int resolveViewType(ChatRoomMessage item) {
        // If a holder class was not registered in the constructor, get returns null, and unboxing
        // that to int throws NullPointerException.
        return viewTypeMap.get(ChatRoomMsgViewHolderFactory.getViewHolderByType(item));
    }

    protected String getMessageUuid(ChatRoomMessage item) {
        return item.getUuid();
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public MessageActionListener getListener() {
        return listener;
    }

    /**
     * Messages with no recorded progress report 0.
     */
    public float getProgress(IMMessage item) {
        Float val = progressMap.get(item.getUuid());
        if (val == null) {
            return 0;
        } else {
            return val;
        }
    }

    public void setProgress(IMMessage item, float value) {
        progressMap.put(item.getUuid(), value);
    }

    /**
     * With an empty messageMap, the uuid is looked up directly. Otherwise the uuid must map to a
     * PublicChatHallMessage, whose msgidClient is the key markPublicTimeShown stored; an unmapped
     * message gets no header.
     */
    public boolean isTimeShown(IMMessage item) {
        if (messageMap.size() <= 0) {
            return timeShownIds.contains(item.getUuid());
        } else {
            PublicChatHallMessage message = messageMap.get(item.getUuid());
            if (message != null) {
                return timeShownIds.contains(message.getMsgidClient());
            } else {
                return false;
            }
        }


    }

    public String getTimeLabel(IMMessage item) {
        // Formats the IMMessage time, unless messageMap holds this uuid, in which case the public
        // message's timestamp is formatted instead.
        String time = TimeUtil.getTimeShowString(item.getTime(), false);
        if (messageMap.size() <= 0) {
            return time;
        } else {
            PublicChatHallMessage message = messageMap.get(item.getUuid());
            if (message != null) {
                return TimeUtil.getTimeShowString(message.getMsgTimestamp(), false);
            } else {
                return time;
            }
        }

    }

    public String getSessionId(){
        return this.sessionId;
    }

    public Map<String, PublicChatHallMessage> getMessageMap(){
        return messageMap;
    }

    /**
     * With isReset, the batch starts with no previous message, so its first non-notification
     * message shows a time; otherwise spacing continues from lastMessage. pre moves only to
     * messages that get a header, so the gap is measured from the last shown time. For example,
     * times 0, 120000 and 400000 give shown, hidden, then shown (400000 after the first).
     */
    public void addMessages(List<ChatRoomMessage> messages, boolean isReset, boolean onlyKeepOne) {
        IMMessage pre;
        if (isReset) {
            pre = null;
        } else {
            pre = lastMessage;
        }

        for (IMMessage cur : messages) {
            if (computeTimeVisibility(cur, pre)) {
                pre = cur;
            }
        }
        // lastMessage is carried to the next batch only when onlyKeepOne is set, although an
        // equal-time match inside computeTimeVisibility also updates it.
        if (onlyKeepOne) {
            lastMessage = pre;
        }
    }

    /**
     * 计算时间是否可见
     *
     * @param cur 当前记录
     * @param pre 上一条记录
     * @return 如果当前记录显示时间戳，则返回true
     */
    private boolean computeTimeVisibility(IMMessage cur, IMMessage pre) {
        // Notifications never carry a header and never become the anchor for later gaps.
        if (isNotification(cur)) {
            markTimeShown(cur, false);
            return false;
        }
        if (pre == null) {
            // 历史消息的第一条或者新消息的第一条
            markTimeShown(cur, true);
            return true;
        }

        long lastTime = pre.getTime();
        long curTime = cur.getTime();
        // A message whose time equals the anchor's still shows a header, and it also becomes
        // lastMessage immediately.
        if (curTime - lastTime == 0) {
            markTimeShown(cur, true);
            lastMessage = cur;
            return true;
        }
        // 间隔不足 5 分钟不显示时间
        if (curTime - lastTime < 300000L) {
            markTimeShown(cur, false);
            return false;
        } else {
            markTimeShown(cur, true);
            return true;
        }
    }

    private void markTimeShown(IMMessage item, boolean isShown) {
        if (isShown) {
            timeShownIds.add(item.getUuid());
        } else {
            timeShownIds.remove(item.getUuid());
        }
    }

    /**
     * Performs the same walk as addMessages, but over PublicChatHallMessage timestamps, marking by
     * msgidClient and carrying lastPublicMessage between batches.
     */
    public void addPublicMessages(List<PublicChatHallMessage> publicMessages, boolean isReset, boolean onlyKeepOne) {
        PublicChatHallMessage pre;
        if (isReset) {
            pre = null;
        } else {
            pre = lastPublicMessage;
        }

        for (PublicChatHallMessage cur : publicMessages) {
            if (computePublicTimeVisibility(cur, pre)) {
                pre = cur;
            }
        }
        if (onlyKeepOne) {
            lastPublicMessage = pre;
        }
    }

    /**
     * 计算时间是否可见
     *
     * @param cur 当前记录
     * @param pre 上一条记录
     * @return 如果当前记录显示时间戳，则返回true
     */
    private boolean computePublicTimeVisibility(PublicChatHallMessage cur, PublicChatHallMessage pre) {
        if (hasPublicTimeHeader(cur)) {
            markPublicTimeShown(cur, false);
            return false;
        }
        if (pre == null) {
            // 历史消息的第一条或者新消息的第一条
            markPublicTimeShown(cur, true);
            return true;
        }

        long lastTime = pre.getMsgTimestamp();
        long curTime = cur.getMsgTimestamp();
        if (curTime - lastTime == 0) {
            markPublicTimeShown(cur, true);
            lastPublicMessage = cur;
            return true;
        }
        // 间隔不足 5 分钟不显示时间
        if (curTime - lastTime < 300000L) {
            markPublicTimeShown(cur, false);
            return false;
        } else {
            markPublicTimeShown(cur, true);
            return true;
        }
    }

    private void markPublicTimeShown(PublicChatHallMessage item, boolean isShown) {
        if (isShown) {
            timeShownIds.add(item.getMsgidClient());
        } else {
            timeShownIds.remove(item.getMsgidClient());
        }
    }

    /**
     * Returns false for every message, so no public message is excluded the way notifications are.
     */
    private boolean hasPublicTimeHeader(PublicChatHallMessage message) {
        return false;
    }

    /**
     * Only the notification message type counts; every other type falls through to false.
     */
    private boolean isNotification(IMMessage message) {
        switch (message.getMsgType()){
            case notification:
                return true;
        }
        return false;
    }
}
