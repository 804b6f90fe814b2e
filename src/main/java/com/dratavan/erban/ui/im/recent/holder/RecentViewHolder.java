/*
 * Binds one RecentContact row. convert first lets the subclass fill the view fields through
 * inflate, then refresh updates click handling, avatar, online state, nickname, last-message text,
 * time, unread badge and mute icon in turn. The view fields are shared state between these steps,
 * so inflate must run before any update method. The message text comes from the subclass's
 * getContent, which can fall back to descOfMsg and digestOfAttachment for type labels.
 */
package com.dratavan.erban.ui.im.recent.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.dratavan.erban.ui.im.recent.adapter.RecentContactAdapter;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.tutu.room_chat.adapter.RoomMsgRecentContactsAdapter;
import com.dratavan.xchat_android_core.im.custom.bean.AssistantAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.GiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.ImGameAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.MultiGiftAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.NobleAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.OpenRoomNotiAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.PairingLikeAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.RedPacketAttachment;

/**
 * 最近联系人列表项：头像、昵称、最后一条消息、时间与未读数。子类找到各个 view 并给出消息摘要。
 * 首页消息列表（HeadImageView 头像）与房间内消息页（带头饰的头像、可拖拽未读数）共用。
 */
public abstract class RecentViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, RecentContact> {

    protected View imgHead;
    protected TextView tvNickname;
    protected TextView tvMessage;
    protected TextView tvUnread;
    protected ImageView imgUnreadExplosion;
    protected TextView tvDatetime;
    protected ImageView imgMsgStatus;
    protected TextView tvOnlineState;
    protected ImageView msgNotifyIcon;
    /**
     * Unread count from the latest refresh, kept for subclasses; every bind overwrites it.
     */
    protected int lastUnreadCount;

    public RecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, RecentContact data, int position, boolean isScrolling) {
        // Fields are looked up on every bind, so they always point at the current row's views.
        inflate(holder, data);
        refresh(holder, data, position);
    }

    /**
     * Must assign the view fields. tvNickname, tvMessage, tvDatetime and tvUnread are used without
     * null checks.
     */
    public abstract void inflate(BaseViewHolder baseViewHolder, RecentContact recent);

    protected abstract String getContent(RecentContact recent);

    public void refresh(BaseViewHolder baseViewHolder, RecentContact recent, int position) {
        lastUnreadCount = recent.getUnreadCount();
        updateBackground(baseViewHolder, recent, position);
        loadPortrait(recent);
        updateOnlineState(recent);
        updateNickLabel(recent);
        updateMsgLabel(baseViewHolder, recent);
        updateNewIndicator(recent);
        updateMsgNotifyIcon(recent);
    }

    /** 点击整行交给列表的 RecentItemListener / OnRecentItemClickListener */
    protected void updateBackground(BaseViewHolder holder, RecentContact recent, int position) {
        // The listener captures this bind's contact and position, and it is replaced on each bind,
        // so a reused row reports its current item. With any other adapter type the click does
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (getAdapter() instanceof RecentContactAdapter) {
                RecentContactAdapter.RecentItemListener listener = ((RecentContactAdapter) getAdapter()).getListener();
                if (listener != null) {
                    listener.onItemClick(recent, position);
                }
            } else if (getAdapter() instanceof RoomMsgRecentContactsAdapter) {
                RoomMsgRecentContactsAdapter.OnRecentItemClickListener listener = ((RoomMsgRecentContactsAdapter) getAdapter()).getItemClickListener();
                if (listener != null) {
                    listener.onItemClick(recent, position);
                }
            }
        });
    }

    protected void loadPortrait(RecentContact recent) {
        // If the layout has no avatar view, there is nothing to load.
        if (imgHead == null) {
            return;
        }
        String avatar;
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            // Teams use the icon of the locally stored team; an unknown team gives a null avatar.
            Team team = NIMClient.getService(TeamService.class).queryTeamBlock(recent.getContactId());
            avatar = team == null ? null : team.getIcon();
        } else if (imgHead instanceof HeadImageView) {
            ((HeadImageView) imgHead).loadBuddyAvatar(recent.getContactId());
            return;
        } else {
            // Other views, such as the dressed avatar, get the URL from NIM UserService user info;
            // missing info gives null.
            UserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(recent.getContactId());
            avatar = userInfo == null ? null : userInfo.getAvatar();
        }
        // Only these two view types receive the URL; any other imgHead type is left unchanged.
        if (imgHead instanceof HeadImageView) {
            ((HeadImageView) imgHead).loadAvatar(avatar);
        } else if (imgHead instanceof UserAvatarWithHeadDressView) {
            ((UserAvatarWithHeadDressView) imgHead).loadAvatar(avatar);
        }
    }

    protected void updateOnlineState(RecentContact recent) {
        if (tvOnlineState != null) {
            // Always hidden here, so this holder shows no online state.
            tvOnlineState.setVisibility(View.GONE);
        }
    }

    protected void updateNickLabel(RecentContact recent) {
        tvNickname.setText(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
    }

    protected void updateMsgLabel(BaseViewHolder holder, RecentContact recent) {
        tvMessage.setText(getContent(recent));
        if (imgMsgStatus != null) {
            MsgStatusEnum status = recent.getMsgStatus();
            // The status icon shows only for failed or still-sending messages.
            imgMsgStatus.setVisibility(status == MsgStatusEnum.fail || status == MsgStatusEnum.sending ? View.VISIBLE : View.GONE);
        }
        // A time of 0 or less leaves the date blank instead of formatting it.
        tvDatetime.setText(recent.getTime() > 0 ? TimeUtil.getTimeShowString(recent.getTime(), true) : "");
    }

    protected void updateNewIndicator(RecentContact recent) {
        setUnRead(recent.getUnreadCount());
    }

    protected void setUnRead(int unreadNum) {
        // Counts above 99 are capped in the text: 100 shows 99+ and 99 shows 99. A count of 0
        // hides the badge, though its text is still set to 0.
        tvUnread.setVisibility(unreadNum > 0 ? View.VISIBLE : View.GONE);
        tvUnread.setText(unreadNum > 99 ? "99+" : String.valueOf(unreadNum));
    }

    protected void updateMsgNotifyIcon(RecentContact recent) {
        if (msgNotifyIcon != null) {
            msgNotifyIcon.setVisibility(View.GONE);
        }
    }

    /** 最后一条消息的摘要：文字消息显示内容，其它类型显示类别 */
    protected String descOfMsg(RecentContact recent) {
        // A null type returns an empty summary before the switch, which would throw on a null
        // enum.
        if (recent.getMsgType() == null) {
            return "";
        }
        switch (recent.getMsgType()) {
            case text:
            case notification:
            case tip:
                // Types that carry display text show it, with null turned into an empty string.
                return recent.getContent() == null ? "" : recent.getContent();
            case image:
                return "[图片]";
            case audio:
                return "[语音]";
            case video:
                return "[视频]";
            case location:
                return "[位置]";
            case file:
                return "[文件]";
            case custom:
                return digestOfAttachment(recent.getAttachment());
            default:
                // Any type not listed above shows its content if there is any, otherwise the
                // generic message label.
                return TextUtils.isEmpty(recent.getContent()) ? "[消息]" : recent.getContent();
        }
    }

    /** 自定义消息的摘要：带文字的显示文字，其它显示类别 */
    protected String digestOfAttachment(MsgAttachment attachment) {
        // Car, noble and assistant attachments carry their own msg text, which is returned as is.
        if (attachment instanceof CarAttachment) {
            return ((CarAttachment) attachment).msg;
        } else if (attachment instanceof NobleAttachment) {
            return ((NobleAttachment) attachment).msg;
        } else if (attachment instanceof AssistantAttachment) {
            return ((AssistantAttachment) attachment).msg;
        } else if (attachment instanceof GiftAttachment || attachment instanceof MultiGiftAttachment) {
            return "[礼物]";
        } else if (attachment instanceof RedPacketAttachment || attachment instanceof LuckyMoneyAttachment
                || attachment instanceof LuckyAttachment) {
            return "[红包]";
        } else if (attachment instanceof InAppSharingRoomAttachment || attachment instanceof InAppSharingFamilyAttachment
                || attachment instanceof InAppSharingMiniWorldAttachment || attachment instanceof InAppSharingTeamAttachment) {
            return "[分享]";
        } else if (attachment instanceof ImGameAttachment) {
            return "[游戏]";
        } else if (attachment instanceof PairingLikeAttachment) {
            return "[配对]";
        } else if (attachment instanceof OpenRoomNotiAttachment) {
            return "[开房提醒]";
        }
        // A null attachment, or any type not listed, fails every instanceof check and ends at the
        // generic label.
        return "[消息]";
    }
}
