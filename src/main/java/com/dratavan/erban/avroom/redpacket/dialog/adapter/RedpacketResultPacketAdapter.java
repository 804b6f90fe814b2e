/*
 * Shows the claim record for a given red packet as a header row followed by one row per claimant.
 * The header identifies the claiming user when a claim record exists, and falls back to the
 * packet's own sender fields when it does not. The packet's message and the claim result's counts
 * and status fill the rest. Row mapping, view types and avatar navigation match the claim-result
 * dialog list: position minus one indexes the claimant list, and a positive uid opens the profile
 * and posts a FinishEvent.
 */
package com.dratavan.erban.avroom.redpacket.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.avroom.redpacket.FinishEvent;
import com.dratavan.erban.avroom.redpacket.dialog.RedpacketUserInfoView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.utils.TimeFormatter;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketUserVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.ClaimRedpacketVo;
import com.dratavan.xchat_android_core.redPacket.bean_in99.RedPacket;
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 说明：红包领取记录
 */
public class RedpacketResultPacketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Claimants shown from row 1 on; this may be null or empty, and then only the header row
     * shows.
     */
    private List<ClaimRedpacketUserVo> claimRedpacketUsers;
    private Context context;
    /**
     * Source of the header's fallback user fields and of its message text.
     */
    private RedPacket redPacket;
    private ClaimRedpacketVo claimRedpacketVo;

    /**
     * Both objects must be non-null: claimRedpacketVo is dereferenced here, and redPacket is read
     * on every header bind.
     */
    public RedpacketResultPacketAdapter(Context context, RedPacket redPacket, ClaimRedpacketVo claimRedpacketVo) {
        this.context = context;
        this.claimRedpacketUsers = claimRedpacketVo.getClaimRedpacketUserList();
        this.redPacket = redPacket;
        this.claimRedpacketVo = claimRedpacketVo;
    }

    @Override
    public int getItemCount() {
        // A null or empty claimant list still gives one row, the header.
        if (ListUtils.isEmpty(this.claimRedpacketUsers)) {
            return 1;
        }
        // Example: five claimants give a count of 6.
        return this.claimRedpacketUsers.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is produced only for position 0, so only the header uses the top layout.
        if (viewType == 0) {
            return new ResultPacketTopViewHolder(LayoutInflater.from(context).inflate(R.layout.red_packet_result_top, parent, false));
        }
        return new ResultPacketItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_red_packet_in_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ResultPacketTopViewHolder topViewHolder = (ResultPacketTopViewHolder) holder;
            // The claim record's user wins when present; otherwise the header shows the packet's
            // own nick, avatar, level image, noble id and uid.
            if (null != claimRedpacketVo && null != claimRedpacketVo.getClaimRedpacketUser()) {
                ClaimRedpacketUserVo claimRedpacketUser = claimRedpacketVo.getClaimRedpacketUser();
                topViewHolder.userInfoView.setUserInfo(claimRedpacketUser.getNick(), claimRedpacketUser.getAvatar(),
                        claimRedpacketUser.getExperUrl(), claimRedpacketUser.getNobleId(), claimRedpacketUser.getUid());
            } else {
                topViewHolder.userInfoView.setUserInfo(redPacket.getNick(), redPacket.getAvatar(),
                        redPacket.getExperUrl(), redPacket.getNobleId(), redPacket.getUid());
            }
            topViewHolder.userInfoView.setNameTextViewColor(Color.BLACK);

            // The uid passed back here is either the claimant's or the packet's, depending on
            // which branch filled the view.
            topViewHolder.userInfoView.setOnClickAvatar(this::openUserInfo);

            // The message comes from the packet itself, not from the claim result.
            topViewHolder.messageText.setText(redPacket.getMessage());
            // Only statuses 1 and 4 change the header. Status 1 shows the amount when a claim
            // record exists and posts an UpdateWearEvent. Status 4 hides the amount block and
            // shows the no-packet text. Any other status, including 2, leaves both parts as
            // inflated.
            switch (claimRedpacketVo.getClaimRedpacketStatus()) {
                case 1:
                    ClaimRedpacketUserVo userVo = claimRedpacketVo.getClaimRedpacketUser();
                    if (null != userVo) {
                        topViewHolder.goldText.setText(String.valueOf(userVo.getClaimedAmount()));
                    }
                    EventBus.getDefault().post(new UpdateWearEvent());
                    break;
                case 4:
                    topViewHolder.goldLayout.setVisibility(View.GONE);
                    topViewHolder.noRedpacketText.setVisibility(View.VISIBLE);
            }

            // Fills the rp_get_info format with received count, then total count.
            topViewHolder.getInfoText.setText(context.getResources().getString(R.string.rp_get_info,
                    claimRedpacketVo.getReceivedNum(), claimRedpacketVo.getTotalNum()));
        } else {
            // Subtracts one for the header row, so position 1 reads list index 0. A null entry
            // skips binding.
            ClaimRedpacketUserVo userVo = claimRedpacketUsers.get(position - 1);
            if (null == userVo) {
                return;
            }

            ResultPacketItemViewHolder itemViewHolder = (ResultPacketItemViewHolder) holder;

            ImageLoader.loadWithPlaceholder(context, userVo.getAvatar(), itemViewHolder.avatar, R.drawable.default_user_head);
            itemViewHolder.nameText.setText(userVo.getNick());
            itemViewHolder.goldText.setText(String.valueOf(userVo.getClaimedAmount()));
            itemViewHolder.dateText.setText(TimeFormatter.formatRelativeTime(userVo.getClaimTime()));
            // The lucky label is reset on each bind, so recycled rows never carry another
            // claimant's label.
            itemViewHolder.luckyText.setVisibility(userVo.isLuckiest() ? View.VISIBLE : View.GONE);

            // The listener is replaced on every bind, so it targets the claimant the row now
            // shows.
            itemViewHolder.avatar.setOnClickListener(view -> onUserItemClick(userVo, view));
        }
    }

    /**
     * Opens the profile and then posts a FinishEvent on the default bus, only when uid is
     * positive.
     */
    private void openUserInfo(long uid) {
        if (uid > 0) {
            UserInfoActivity.Navigator.start(context, uid);
            EventBus.getDefault().post(new FinishEvent());
        }
    }

    /**
     * Applies the same positive-uid rule, using the claimant record's uid.
     */
    private void onUserItemClick(ClaimRedpacketUserVo userVo, View view) {
        if (userVo.getUid() > 0) {
            UserInfoActivity.Navigator.start(context, userVo.getUid());
            EventBus.getDefault().post(new FinishEvent());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 0 is the header type and 1 is the claimant-row type; onCreateViewHolder relies on this
        // mapping.
        return position == 0 ? 0 : 1;
    }

    /**
     * Caches the header views, found once when the header is inflated.
     */
    class ResultPacketTopViewHolder extends RecyclerView.ViewHolder {
        RedpacketUserInfoView userInfoView;
        TextView messageText;
        TextView goldText;
        View goldLayout;
        TextView noRedpacketText;
        TextView getInfoText;

        ResultPacketTopViewHolder(View itemView) {
            super(itemView);
            userInfoView = itemView.findViewById(R.id.rp_record_user_layout);
            messageText = itemView.findViewById(R.id.rp_msg);
            goldText = itemView.findViewById(R.id.tv_gold);
            goldLayout = itemView.findViewById(R.id.ll_gold);
            noRedpacketText = itemView.findViewById(R.id.tv_no_redpacket);
            getInfoText = itemView.findViewById(R.id.tv_get_info);
        }
    }

    /**
     * Caches one claimant row's views.
     */
    class ResultPacketItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView dateText;
        private TextView goldText;
        private TextView luckyText;

        ResultPacketItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            dateText = itemView.findViewById(R.id.date);
            goldText = itemView.findViewById(R.id.gold);
            luckyText = itemView.findViewById(R.id.lucky);
        }
    }
}
