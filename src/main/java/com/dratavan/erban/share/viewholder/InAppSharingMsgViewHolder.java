/*
 * Shows an in-app sharing card (family, team, mini world or room) inside a chat message and routes
 * to the shared target when it is tapped. bindContentView picks the attachment subtype by its
 * second type code, fills the title, avatar and action label, and caches the router type and value
 * in fields. onClick reads those cached fields, except for team shares, which route by the team's
 * family id. inflateContentView must run before bindContentView, because binding writes into the
 * views it looks up.
 */
package com.dratavan.erban.share.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.im.ChatRouter;
import com.dratavan.xchat_android_core.im.custom.bean.CustomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingFamilyAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingMiniWorldAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingRoomAttachment;
import com.dratavan.xchat_android_core.im.custom.bean.InAppSharingTeamAttachment;
import com.dratavan.xchat_android_core.share.bean.InAppSharingInfo;
import com.dratavan.xchat_android_core.team.bean.TeamInfo;

public class InAppSharingMsgViewHolder extends MsgViewHolderBase implements View.OnClickListener {

    private View layout;
    private TextView title;
    private ImageView avatar;
    private TextView action;
    /**
     * Cached by bindContentView for the current message and read by onClick, so they always
     * reflect the last bind.
     */
    private int routerType;
    private String routerValue;

    public InAppSharingMsgViewHolder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onClick(View v) {
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        InAppSharingInfo inAppSharingInfo;
        // 223: team sharing message
        if (attachment.getSecond() == CustomAttachment.CUSTOM_MSG_SHARE_TEAM) {
            inAppSharingInfo = ((InAppSharingTeamAttachment) attachment).getInfo();
            // The team share's info is cast to TeamInfo; if it is null the tap is ignored.
            TeamInfo teamInfo = (TeamInfo) inAppSharingInfo.getInfo();
            if (teamInfo == null) {
                return;
            }
            // Team shares bypass the cached router fields and route with type 10 and the team's
            // family id.
            ChatRouter.route(context, 10, teamInfo.getFamilyId());
        } else {
            // Uses the router type and value cached when this message was last bound.
            ChatRouter.route(context, routerType, routerValue);
        }
    }

    @Override
    protected void inflateContentView() {
        layout = findViewById(R.id.ll_in_app_sharing_msg_view_holder);
        title = findViewById(R.id.tv_title);
        avatar = findViewById(R.id.iv_avatar);
        action = findViewById(R.id.tv_action);
    }

    @Override
    protected void bindContentView() {
        CustomAttachment attachment = (CustomAttachment) message.getAttachment();
        InAppSharingInfo inAppSharingInfo;
        // Codes 222, 223 and 225 select family, team and mini-world attachments; every other code
        // is expected to carry a room attachment, and the cast relies on that.
        switch (attachment.getSecond()) {
            case 222:
                inAppSharingInfo = ((InAppSharingFamilyAttachment) attachment).getInfo();
                break;
            case 223:
                inAppSharingInfo = ((InAppSharingTeamAttachment) attachment).getInfo();
                break;
            case 225:
                inAppSharingInfo = ((InAppSharingMiniWorldAttachment) attachment).getInfo();

                break;
            default:
                inAppSharingInfo = ((InAppSharingRoomAttachment) attachment).getInfo();
                break;
        }
        // Texts, colors, router fields and the click listener are set only when info exists;
        // otherwise texts, avatar, router value and click listener are cleared.
        if (inAppSharingInfo != null) {
            // Received and sent messages use black and white text respectively for the title and
            // action.
            if (isReceivedMessage()) {
                title.setTextColor(Color.BLACK);
                action.setTextColor(Color.BLACK);
            } else {
                title.setTextColor(Color.WHITE);
                action.setTextColor(Color.WHITE);
            }
            title.setText(inAppSharingInfo.getTitle());
            // Loads the shared avatar with 5 as the rounding value, using default_avatar as the
            // placeholder.
            ImageLoader.loadRoundedImage(context, inAppSharingInfo.getAvatar(), avatar, R.drawable.default_avatar, 5);
            action.setText(inAppSharingInfo.getActionName());
            routerType = inAppSharingInfo.getRouterType();
            routerValue = inAppSharingInfo.getRouterValue();
            layout.setOnClickListener(this);
        } else {
            title.setText(null);
            avatar.setImageResource(R.drawable.default_avatar);
            action.setText(null);
            // routerType keeps its old value, but with the listener removed, onClick is no longer
            // reached through this layout.
            routerValue = null;
            layout.setOnClickListener(null);
        }
    }

    @Override
    protected int getContentResId() {
        // Layout that holds the ll_in_app_sharing_msg_view_holder, tv_title, iv_avatar and
        // tv_action views looked up in inflateContentView.
        return R.layout.layout_msg_view_holder_in_app_sharing;
    }
}
