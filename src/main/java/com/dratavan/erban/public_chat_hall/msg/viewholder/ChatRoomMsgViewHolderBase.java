/*
 * Binds the shared frame of a public hall message row: the time label, the left or right avatar,
 * the nickname and a content area whose layout a subclass supplies. convert does the view lookups,
 * content inflation and click wiring once per holder. On every bind it then calls bindFrame for
 * the frame and bindContentView for the subclass's part. Subclasses supply getContentResId and
 * fill their fields in inflateContentView, after the content layout is in place; they may also
 * override onItemClick and isShowBubble.
 */
package com.dratavan.erban.public_chat_hall.msg.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.adapter.ChatRoomMessageAdapter;
import com.dratavan.erban.public_chat_hall.event.PublicChatHallAvatarClickEvent;
import com.dratavan.erban.public_chat_hall.msg.BaseChatRoomMsgAdapter;
import com.dratavan.erban.ui.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

/**
 * 公聊大厅消息条目的基类：时间、头像、昵称和内容区（item_message_public_chat_hall），
 * 内容区由子类的 getContentResId 填充
 */
public abstract class ChatRoomMsgViewHolderBase extends RecyclerViewHolder<BaseChatRoomMsgAdapter, BaseViewHolder, ChatRoomMessage> {

    protected final BaseChatRoomMsgAdapter adapter;
    protected View view;
    protected Context context;
    /**
     * Message and position of the latest bind. Listeners that are set up once read these fields
     * when tapped.
     */
    protected ChatRoomMessage message;
    protected int position;

    private TextView timeTextView;
    private ImageView avatarLeft;
    private ImageView avatarRight;
    private TextView nameTextView;
    private LinearLayout bodyContainer;
    private FrameLayout contentContainer;

    public ChatRoomMsgViewHolderBase(BaseChatRoomMsgAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean isShowBubble() {
        return true;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        // Searches the row's root view, so it works only after convert has set view. The cast to T
        // is unchecked.
        return (T) view.findViewById(id);
    }

    public boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected final void setGravity(View view, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only LinearLayout and FrameLayout params carry gravity. Any other params are set back
        // unchanged.
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
        view.setLayoutParams(params);
    }

    /**
     * 消息内容变化后重新绑定本条
     */
    protected void refreshCurrentItem() {
        // Looks the message up in the adapter's data instead of using position, because inserts
        // above the row, as in prependMessages, can leave position out of date. A message that is
        // no longer in the list is skipped.
        int index = adapter.getData().indexOf(message);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void convert(BaseViewHolder holder, ChatRoomMessage data, int position, boolean isScrolling) {
        this.message = data;
        this.position = position;
        // view is null only on the first bind of this holder. Lookups, inflation and listeners are
        // therefore done once, while later binds only refresh the content.
        if (view == null) {
            view = holder.getConvertView();
            context = view.getContext();
            timeTextView = findViewById(R.id.message_item_time);
            avatarLeft = findViewById(R.id.message_item_portrait_left);
            avatarRight = findViewById(R.id.message_item_portrait_right);
            nameTextView = findViewById(R.id.message_item_nickname);
            bodyContainer = findViewById(R.id.message_item_body);
            contentContainer = findViewById(R.id.message_item_content);
            // A content layout id of 0 means no content layout is inflated.
            if (getContentResId() != 0) {
                LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
            }
            contentContainer.setOnClickListener(v -> onItemClick());
            // The listener reads the message field when tapped, so it posts the message bound at
            // that moment, not the one bound during setup.
            View.OnClickListener avatarClick = v -> EventBus.getDefault().post(
                    new PublicChatHallAvatarClickEvent().setContext(context).setMessage(message));
            avatarLeft.setOnClickListener(avatarClick);
            avatarRight.setOnClickListener(avatarClick);
            // Called after the content layout is inflated, so the subclass's findViewById calls
            // find its views.
            inflateContentView();
        }
        bindFrame();
        bindContentView();
    }

    private void bindFrame() {
        // The time row shows only when the adapter is a ChatRoomMessageAdapter and that adapter
        // says this message needs a time row.
        if (adapter instanceof ChatRoomMessageAdapter && ((ChatRoomMessageAdapter) adapter).isTimeShown(message)) {
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText(((ChatRoomMessageAdapter) adapter).getTimeLabel(message));
        } else {
            timeTextView.setVisibility(View.GONE);
        }
        boolean received = isReceivedMessage();
        // Received messages use the left avatar, START gravity and the left bubble; sent ones use
        // the right avatar, END gravity and the right bubble.
        ImageView avatar = received ? avatarLeft : avatarRight;
        avatarLeft.setVisibility(received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(received ? View.GONE : View.VISIBLE);
        ChatRoomMessageExtension extension = message.getChatRoomMessageExtension();
        // Without a message extension, the avatar is loaded with a null address.
        ImageLoader.loadAvatar(context, extension != null ? extension.getSenderAvatar() : null, avatar);
        nameTextView.setText(ChatRoomViewHolderHelper.getNameText(message));
        int gravity = received ? Gravity.START : Gravity.END;
        bodyContainer.setGravity(gravity);
        setGravity(nameTextView, gravity);
        setGravity(contentContainer, gravity);
        if (isShowBubble()) {
            contentContainer.setBackgroundResource(received ? R.drawable.shape_chat_bubble_left
                    : R.drawable.shape_chat_bubble_right);
        } else {
            contentContainer.setBackground(null);
        }
    }
}
