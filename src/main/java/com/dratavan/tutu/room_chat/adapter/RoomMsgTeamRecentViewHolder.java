/*
 * Binds a team recent-contact row. inflate looks up the row's views, wires the draggable unread
 * badge to DropManager and caches the Team record for the contact. refresh then redraws the row
 * from the contact and that cached team, so inflate must run first. The cached team decides
 * whether the mute icon shows, whether the unread count is forced to zero and whether the
 * team-type badge is visible. lastUnreadCount is kept across refreshes so that refresh can play
 * the burst animation when the unread count falls to zero. getContent prefixes the preview with
 * the sender's team display name and an @-mention alert.
 */
package com.dratavan.tutu.room_chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.draggablebubbles.BubbleMessageTouchListener;
import com.netease.nim.uikit.common.ui.draggablebubbles.BubbleView;
import com.netease.nim.uikit.common.ui.draggablebubbles.MessageBubbleView;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.im.recent.TeamExt;
import com.dratavan.erban.ui.im.recent.holder.RecentViewHolder;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;

public class RoomMsgTeamRecentViewHolder extends RecentViewHolder {
    /**
     * Looked up once in inflate and reused by every later refresh. When the SDK returns no team
     * for the contact id it is null, and then both the mute icon and the team badge stay hidden.
     */
    private Team team;
    private ImageView ivMiniWorld;

    public RoomMsgTeamRecentViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflate(BaseViewHolder holder, RecentContact contact) {
        imgHead = (UserAvatarWithHeadDressView) holder.getView(R.id.img_head);
        tvNickname = (TextView) holder.getView(R.id.tv_nickname);
        tvMessage = (TextView) holder.getView(R.id.tv_message);
        tvUnread = (BubbleView) holder.getView(R.id.unread_number_tip);
        imgUnreadExplosion = (ImageView) holder.getView(R.id.unread_number_explosion);
        tvDatetime = (TextView) holder.getView(R.id.tv_date_time);
        imgMsgStatus = (ImageView) holder.getView(R.id.img_msg_status);
        tvOnlineState = (TextView) holder.getView(R.id.tv_online_state);
        msgNotifyIcon = (ImageView) holder.getView(R.id.iv_mute_notification);
        ivMiniWorld = (ImageView) holder.getView(R.id.iv_mini_world_img);

        /**
         * 注册红点拖拽效果
         */
        MessageBubbleView.attach(tvUnread, new BubbleMessageTouchListener.BubbleDisappearListener() {

            @Override
            public void dragStart(View view) {
                //拖拽开始的时候，拖拽消息的touch，消失
                DropManager.getInstance().setTouchable(false);
            }

            @Override
            public void dismiss(View view) {
                // 把唯一标识作为id传递给爆裂控件，让其内部判断这个id对应的气泡是否一致
                DropManager.getInstance().setCurrentId(contact);// 分配唯一标识作为id
                // 开启爆炸
                DropManager.getInstance().down(tvUnread, tvUnread.getText().toString());
                // 爆裂消失后，会走这个回调dismiss,回调给recentContact，做数据的处理
                DropManager.getInstance().dropCompleted(contact);
            }

            @Override
            public void dragFinish(View view) {// 拖拽完成，恢复现场
                DropManager.getInstance().setTouchable(true);
            }
        });
        // Synchronous lookup by contact id; refresh, isNotifyIconShow and updateMsgNotifyIcon all
        // read the result.
        team = NIMClient.getService(TeamService.class).queryTeamBlock(contact.getContactId());
    }

    @Override
    public void refresh(BaseViewHolder holder, RecentContact contact, int position) {
        // 动画判断
        boolean isAnim = lastUnreadCount > 0 && contact.getUnreadCount() == 0;// 最后一条消息的未读数，如果清除未读的时候，走爆炸动画
        lastUnreadCount = contact.getUnreadCount();// 备份全局变量，用于标识是否产生动画的条件
        updateBackground(holder, contact, position);
        loadPortrait(contact);
        updateOnlineState(contact);
        updateNickLabel(contact);
        updateMsgLabel(holder, contact);
        // A muted team shows no unread badge, because the count is forced to 0 instead of the
        // contact's real unread count.
        if (!isNotifyIconShow(contact)) {
            updateNewIndicator(contact);
        } else {
            setUnRead(0);
        }
        updateMsgNotifyIcon(contact);
        // 红点爆炸监听
        if (isAnim) { // 判断动画
            // The burst plays only when DropManager's current id is the string "0". Any other id
            // leaves the explosion view as it was.
            Object currentId = DropManager.getInstance().getCurrentId();
            if (currentId instanceof String && currentId.equals("0")) {
                // 未读消失动画
                imgUnreadExplosion.setImageResource(R.drawable.explosion);
                imgUnreadExplosion.setVisibility(View.VISIBLE);
                // Posting to the current thread's looper starts the animation after this refresh
                // call has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The cast requires R.drawable.explosion to be an animation drawable; any
                        // other drawable type throws ClassCastException here.
                        AnimationDrawable drawable = (AnimationDrawable) imgUnreadExplosion.getDrawable();
                        drawable.start();
                        // 因为是重用机制，所有刷新整个条目
                        getAdapter().notifyItemChanged(getAdapter().getViewHolderPosition(position));
                    }
                });
            }
        } else { // 其余情况恢复原状
            imgUnreadExplosion.setVisibility(View.GONE);
        }

        //当群聊消息更新时、显示群聊类型
        if (ivMiniWorld != null&&team!=null) {
            String serverExtension = team.getExtServer();
            // The type defaults to 0, so an empty extension hides the badge, and only type 2 shows
            // it. If the extension is not valid JSON, Gson's parse exception is not caught here
            // and propagates out of refresh.
            int type = 0;
            if (!TextUtils.isEmpty(serverExtension)) {
                TeamExt teamExt = new Gson().fromJson(serverExtension, TeamExt.class);
                if (teamExt != null) {
                    type = teamExt.getType();
                }
            }
            if (type == 2) {
                ivMiniWorld.setVisibility(View.VISIBLE);
            } else {
                ivMiniWorld.setVisibility(View.GONE);
            }
        }else{
            if (ivMiniWorld != null) {
                ivMiniWorld.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String getContent(RecentContact recent) {
        String content = null;

        content = descOfMsg(recent);

        // The "name: " prefix is added only for senders other than the logged-in account.
        // Notifications and the two lucky-money attachment types keep the bare description.
        String sender = recent.getFromAccount();
        MsgAttachment attachment = recent.getAttachment();
        if (!TextUtils.isEmpty(sender)
                && !sender.equals(NimUIKit.getAccount())
                && !(attachment instanceof NotificationAttachment) && !(attachment instanceof LuckyMoneyAttachment) && !(attachment instanceof LuckyMoneyTipsAttachment)) {
            content = getTeamUserDisplayName(recent.getContactId(), sender) + ": " + content;
            // Once the contact has no unread messages, the @-mention marker is cleared. While
            // unread messages remain, the prefixed text is passed through getAitAlertString.
            if (TeamMemberAitHelper.hasAitExtension(recent)) {
                if (recent.getUnreadCount() == 0) {
                    TeamMemberAitHelper.clearRecentContactAited(recent);
                } else {
                    content = TeamMemberAitHelper.getAitAlertString(content);
                }
            }
        }

        return content;
    }

    private String getTeamUserDisplayName(String teamId, String userId) {
        return TeamHelper.getTeamMemberDisplayName(teamId, userId);
    }

    @Override
    protected void updateMsgNotifyIcon(RecentContact recent) {
        // The super call runs first and this line overrides its visibility, so the team mute rule
        // decides the result.
        super.updateMsgNotifyIcon(recent);
        msgNotifyIcon.setVisibility(isNotifyIconShow(recent) ? View.VISIBLE : View.GONE);
    }

    private boolean isNotifyIconShow(RecentContact recent) {
        // Returns true only for a team session whose cached team has the Mute notify type; a null
        // team gives false.
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            if (team != null && team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute) {
                return true;
            }
        }

        return false;
    }
}
