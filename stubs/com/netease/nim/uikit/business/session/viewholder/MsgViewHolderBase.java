// Stand-in for the NetEase IM UI kit's MsgViewHolderBase: the frame of a message row (time, avatars, nick, bubble) built in code; the subclass the app registered for the attachment fills the content area.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.team.AvatarClickListener;
import com.netease.nim.uikit.business.session.module.list.MsgAdapter;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase extends RecyclerViewHolder<BaseMultiItemFetchLoadAdapter, BaseViewHolder, IMMessage> {
    private static final long TIME_GAP = 5 * 60 * 1000L;

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected View view;
    protected Context context;
    protected IMMessage message;
    protected int position;

    protected TextView timeTextView;
    protected HeadImageView avatarLeft;
    protected HeadImageView avatarRight;
    protected TextView nameTextView;
    protected LinearLayout bodyContainer;
    protected FrameLayout contentContainer;
    protected TextView readReceiptTextView;
    private LinearLayout row;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    // ---- what each message kind gives ----

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    protected boolean onItemLongClick() {
        return false;
    }

    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isShowHeadImage() {
        return true;
    }

    protected boolean isShowBubble() {
        return true;
    }

    protected int leftBackground() {
        return 0;
    }

    protected int rightBackground() {
        return 0;
    }

    protected boolean shouldDisplayNick() {
        return message.getSessionType() == SessionTypeEnum.Team && isReceivedMessage() && !isMiddleItem();
    }

    protected boolean shouldDisplayReceipt() {
        return false;
    }

    // ---- helpers for subclasses ----

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    public MsgAdapter getMsgAdapter() {
        return (MsgAdapter) adapter;
    }

    /** Binds this row again, e.g. after its message changed. */
    protected void refreshCurrentItem() {
        int index = adapter.getData().indexOf(message);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    protected final void setGravity(View view, int gravity) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        }
        view.setLayoutParams(params);
    }

    protected void setLayoutParams(int width, int height, View... views) {
        for (View v : views) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = width;
            params.height = height;
            v.setLayoutParams(params);
        }
    }

    // ---- binding ----

    @Override
    public void convert(BaseViewHolder holder, IMMessage data, int position, boolean isScrolling) {
        this.message = data;
        this.position = position;
        if (view == null) {
            this.view = holder.getConvertView();
            this.context = view.getContext();
            build((ViewGroup) view);
        }
        inflateContentView();
        bindFrame();
        bindContentView();
    }

    private void build(ViewGroup root) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(0, ScreenUtil.dip2px(6), 0, ScreenUtil.dip2px(6));

        timeTextView = new TextView(context);
        timeTextView.setTextColor(Color.GRAY);
        timeTextView.setTextSize(12);
        column.addView(timeTextView, centered());

        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int avatarSize = ScreenUtil.dip2px(40);
        avatarLeft = new HeadImageView(context);
        avatarRight = new HeadImageView(context);
        bodyContainer = new LinearLayout(context);
        bodyContainer.setOrientation(LinearLayout.VERTICAL);
        bodyContainer.setPadding(ScreenUtil.dip2px(8), 0, ScreenUtil.dip2px(8), 0);
        nameTextView = new TextView(context);
        nameTextView.setTextColor(Color.GRAY);
        nameTextView.setTextSize(12);
        bodyContainer.addView(nameTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer = new FrameLayout(context);
        bodyContainer.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(avatarLeft, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        row.addView(bodyContainer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(avatarRight, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        readReceiptTextView = new TextView(context);
        readReceiptTextView.setTextColor(Color.GRAY);
        readReceiptTextView.setTextSize(11);
        readReceiptTextView.setText("已读");
        column.addView(readReceiptTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        ((LinearLayout.LayoutParams) readReceiptTextView.getLayoutParams()).gravity = Gravity.END;

        root.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }

        contentContainer.setOnClickListener(v -> onItemClick());
        contentContainer.setOnLongClickListener(v -> onItemLongClick());
        View.OnClickListener avatarClick = v -> onAvatarClick();
        avatarLeft.setOnClickListener(avatarClick);
        avatarRight.setOnClickListener(avatarClick);
    }

    private static LinearLayout.LayoutParams centered() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        return params;
    }

    private void bindFrame() {
        int index = adapter.getData().indexOf(message);
        IMMessage previous = index > 0 ? (IMMessage) adapter.getData().get(index - 1) : null;
        boolean showTime = previous == null || message.getTime() - previous.getTime() > TIME_GAP;
        timeTextView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        timeTextView.setText(TimeUtil.getTimeShowString(message.getTime(), false));

        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        boolean head = isShowHeadImage() && !middle;
        HeadImageView shown = received ? avatarLeft : avatarRight;
        avatarLeft.setVisibility(head && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(head && !received ? View.VISIBLE : View.GONE);
        if (head) {
            shown.loadBuddyAvatar(message.getFromAccount());
        }

        boolean nick = shouldDisplayNick();
        nameTextView.setVisibility(nick ? View.VISIBLE : View.GONE);
        if (nick) {
            nameTextView.setText(TeamHelper.getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount()));
        }

        int gravity = middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END;
        bodyContainer.setGravity(gravity);
        setGravity(contentContainer, gravity);
        int background = received ? leftBackground() : rightBackground();
        if (isShowBubble() && background != 0) {
            contentContainer.setBackgroundResource(background);
        }
        readReceiptTextView.setVisibility(shouldDisplayReceipt() && !received ? View.VISIBLE : View.GONE);
    }

    private void onAvatarClick() {
        if (message.getSessionType() == SessionTypeEnum.Team) {
            AvatarClickListener listener = NimUIKitImpl.getAvatarClickListener(message.getSessionId());
            if (listener != null) {
                listener.avatarClick(message.getFromAccount());
                return;
            }
        }
        SessionEventListener listener = NimUIKitImpl.getSessionListener();
        if (listener != null) {
            listener.onAvatarClicked(context, message);
        }
    }
}
