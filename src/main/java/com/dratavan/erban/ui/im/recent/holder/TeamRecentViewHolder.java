/*
 * Renders one team row of the recent-contacts list on top of RecentViewHolder. inflate looks up
 * the row's views, attaches a draggable unread bubble whose drag events drive DropManager, and
 * caches the Team for the contact. refresh reads that cached Team to decide mute state, how unread
 * counts show and whether the mini-world marker appears. getContent builds the preview text,
 * prefixing other members' messages with their team display name and an @-mention alert.
 */
package com.dratavan.erban.ui.im.recent.holder;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ui.draggablebubbles.BubbleMessageTouchListener;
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
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.LuckyMoneyTipsAttachment;

/**
 * 最近联系人列表项（群组）
 */
public class TeamRecentViewHolder extends RecentViewHolder {

    /**
     * Set only in inflate, from a synchronous query by contact id, so changes to team settings are
     * seen only after the row is inflated again. It may be null; isNotifyIconShow then reports not
     * muted, and refresh hides the mini-world marker.
     */
    private Team team;
    private ImageView ivMiniWorld;

    public TeamRecentViewHolder(BaseQuickAdapter adapter) {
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
        ivMiniWorld = baseViewHolder.getView(R.id.iv_mini_world_img);
        // While the unread bubble is dragged, DropManager is made untouchable, and it is restored
        // when the drag finishes. On dismiss, the contact becomes DropManager's current id and the
        // unread text is handed to down().
        MessageBubbleView.attach(tvUnread, new BubbleMessageTouchListener.BubbleDisappearListener() {

            @Override
            public void dragStart(View view) {
                DropManager.getInstance().setTouchable(false);
            }

            @Override
            public void dismiss(View view) {
                DropManager.getInstance().setCurrentId(recent);
                DropManager.getInstance().down(tvUnread, tvUnread.getText().toString());
            }

            @Override
            public void dragFinish(View view) {
                DropManager.getInstance().setTouchable(true);
            }

        });
        this.team = NIMClient.getService(TeamService.class).queryTeamBlock(recent.getContactId());
    }

    @Override
    public void refresh(BaseViewHolder baseViewHolder, final RecentContact recent, int position) {
        // True only when the row goes from unread to read. For example, lastUnreadCount 3 and a
        // new count of 0 gives true, while 0 then 0 gives false. The new count is stored before
        // the rest of the refresh runs.
        boolean update = (lastUnreadCount > 0 && recent.getUnreadCount() == 0);
        lastUnreadCount = recent.getUnreadCount();
        updateBackground(baseViewHolder, recent, position);
        loadPortrait(recent);
        updateOnlineState(recent);
        updateNickLabel(recent);
        updateMsgLabel(baseViewHolder, recent);
        // Muted teams hide their unread count by forcing it to 0 instead of showing the
        // new-message indicator.
        if (!isNotifyIconShow(recent)) {
            updateNewIndicator(recent);
        } else {
            setUnRead(0);
        }
        updateMsgNotifyIcon(recent);
        if (update) {
            Object obj = DropManager.getInstance().getCurrentId();
            // The explosion frame animation plays only when DropManager's current id is the string
            // "0".
            if (obj instanceof String && obj.equals("0")) {
                imgUnreadExplosion.setImageResource(R.drawable.explosion);
                imgUnreadExplosion.setVisibility(View.VISIBLE);

                // The animation start is posted rather than run inline, and the cast requires the
                // explosion drawable to be an AnimationDrawable. The runnable then asks the
                // adapter to redraw this row at its current adapter position.
                Handler mainHandler = new Handler();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AnimationDrawable frameAnim = (AnimationDrawable) imgUnreadExplosion.getDrawable();
                        frameAnim.start();
                        getAdapter().notifyItemChanged(getAdapter().getViewHolderPosition(position));
                    }
                });
            }
        } else {
            imgUnreadExplosion.setVisibility(View.GONE);
        }

        // The team's server extension is parsed as JSON into TeamExt on every refresh. The marker
        // shows only for type 2; a missing view, a missing team or an empty extension hides it.
        if (ivMiniWorld != null && team != null) {
            String extServer = team.getExtServer();
            TeamExt teamExt = null;
            if (!TextUtils.isEmpty(extServer)) {
                teamExt = new Gson().fromJson(extServer, TeamExt.class);
            }
            if (teamExt != null && teamExt.getType() == 2) {
                ivMiniWorld.setVisibility(View.VISIBLE);
            } else {
                ivMiniWorld.setVisibility(View.GONE);
            }
        } else {
            if (ivMiniWorld != null) {
                ivMiniWorld.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Starts from descOfMsg. A message from any account other than the logged-in one, and not a
     * notification or lucky-money attachment, gets a "nick: " prefix, so "hi" becomes "nick: hi".
     * If the contact carries an @-mention extension, the mention is cleared once nothing is
     * unread; otherwise the alert string is wrapped around the content.
     */
    @Override
    protected String getContent(RecentContact recent) {
        String content = descOfMsg(recent);
        String fromAccount = recent.getFromAccount();
        MsgAttachment attachment = recent.getAttachment();
        if (!TextUtils.isEmpty(fromAccount) && !fromAccount.equals(NimUIKit.getAccount())
                && !(attachment instanceof NotificationAttachment)
                && !(attachment instanceof LuckyMoneyAttachment)
                && !(attachment instanceof LuckyMoneyTipsAttachment)) {
            String nick = getTeamUserDisplayName(recent.getContactId(), fromAccount);
            content = nick + ": " + content;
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

    private String getTeamUserDisplayName(String tid, String account){
        return TeamHelper.getTeamMemberDisplayName(tid, account);
    }

    /**
     * The base update runs first, and then its visibility choice is overridden so that the icon
     * follows the team's mute setting alone.
     */
    @Override
    protected void updateMsgNotifyIcon(RecentContact recent) {
        super.updateMsgNotifyIcon(recent);
        msgNotifyIcon.setVisibility(isNotifyIconShow(recent) ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据帐号设置来决定是否显示静音小图标
     */
    private boolean isNotifyIconShow(RecentContact recent) {
        // Only team sessions with a cached Team can count as muted; every other case returns
        // false.
        if (recent.getSessionType() == SessionTypeEnum.Team) {
            if (team != null) {
                return team.getMessageNotifyType() == TeamMessageNotifyTypeEnum.Mute;
            }
        }
        return false;
    }
}
