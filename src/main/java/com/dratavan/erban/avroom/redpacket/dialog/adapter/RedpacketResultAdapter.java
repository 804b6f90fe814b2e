/*
 * Shows a red packet's claim result as one list: row 0 is a header for the current user's claim
 * and the packet's totals, and each later row is one claimant from the packet's claim list.
 * getItemCount, getItemViewType and onCreateViewHolder all follow this split, so a claimant's list
 * index is always the adapter position minus one. What the header shows depends on the claim
 * status. Tapping the header avatar or a claimant's avatar opens that user's profile and posts a
 * FinishEvent on the default EventBus.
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
import com.dratavan.xchat_android_core.user.event.UpdateWearEvent;
import com.dratavan.xchat_android_library.utils.ListUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedpacketResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Claimants shown from row 1 on; this may be null or empty, and then only the header row
     * exists.
     */
    private List<ClaimRedpacketUserVo> claimRedpacketUsers;
    private Context context;
    private ClaimRedpacketVo claimRedpacketVo;

    public RedpacketResultAdapter(Context context, ClaimRedpacketVo claimRedpacketVo) {
        this.context = context;
        // claimRedpacketVo is dereferenced here, so the constructor needs a non-null value.
        this.claimRedpacketUsers = claimRedpacketVo.getClaimRedpacketUserList();
        this.claimRedpacketVo = claimRedpacketVo;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row, so the header always shows.
        if (ListUtils.isEmpty(this.claimRedpacketUsers)) {
            return 1;
        }
        // Example: three claimants give a count of 4, the header plus rows 1 to 3.
        return this.claimRedpacketUsers.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes only from position 0 (see getItemViewType), so this builds the header; any
        // other type builds a claimant row.
        if (viewType == 0) {
            return new ResultTopViewHolder(LayoutInflater.from(context).inflate(R.layout.red_packet_result_top, parent, false));
        }
        return new ResultItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_red_packet_in_dialog, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ResultTopViewHolder topViewHolder = (ResultTopViewHolder) holder;
            // If the current user's claim record is missing, the header keeps its inflated state
            // with no user, message, amount or counts filled in.
            if (null != claimRedpacketVo && null != claimRedpacketVo.getClaimRedpacketUser()) {
                ClaimRedpacketUserVo claimRedpacketUser = claimRedpacketVo.getClaimRedpacketUser();
                topViewHolder.userInfoView.setUserInfo(claimRedpacketUser.getNick(), claimRedpacketUser.getAvatar(),
                        claimRedpacketUser.getExperUrl(), claimRedpacketUser.getNobleId(), claimRedpacketUser.getUid());
                topViewHolder.userInfoView.setNameTextViewColor(Color.BLACK);

                // The avatar callback passes a uid, and openUserInfo ignores any uid of 0 or
                // below.
                topViewHolder.userInfoView.setOnClickAvatar(this::openUserInfo);

                topViewHolder.messageText.setText(claimRedpacketVo.getMessage());
                // Statuses 1 and 2 show the claimed amount, status 4 swaps the amount block for
                // the no-packet text, and any other value leaves both as inflated.
                switch (claimRedpacketVo.getClaimRedpacketStatus()) {
                    case 1:
                        // Only status 1 posts this event; status 2 shows the amount without
                        // posting it.
                        EventBus.getDefault().post(new UpdateWearEvent());
                        // 继续执行，显示领取金额
                    case 2:
                        ClaimRedpacketUserVo userVo = claimRedpacketVo.getClaimRedpacketUser();
                        if (null != userVo) {
                            topViewHolder.goldText.setText(String.valueOf(userVo.getClaimedAmount()));
                        }
                        break;
                    case 4:
                        topViewHolder.goldLayout.setVisibility(View.GONE);
                        topViewHolder.noRedpacketText.setVisibility(View.VISIBLE);
                }

                // Fills the rp_get_info format with the received count first and the total count
                // second.
                topViewHolder.getInfoText.setText(context.getResources().getString(R.string.rp_get_info,
                        claimRedpacketVo.getReceivedNum(), claimRedpacketVo.getTotalNum()));
            }
        } else {
            // Rows start at 1 because of the header, so position 2 reads list index 1. A null
            // entry returns before anything is bound.
            ClaimRedpacketUserVo userVo = claimRedpacketUsers.get(position - 1);
            if (null == userVo) {
                return;
            }

            ResultItemViewHolder itemViewHolder = (ResultItemViewHolder) holder;

            ImageLoader.loadWithPlaceholder(context, userVo.getAvatar(), itemViewHolder.avatar, R.drawable.default_user_head);
            itemViewHolder.nameText.setText(userVo.getNick());
            itemViewHolder.goldText.setText(String.valueOf(userVo.getClaimedAmount()));
            itemViewHolder.dateText.setText(TimeFormatter.formatRelativeTime(userVo.getClaimTime()));
            // The lucky label is set on every bind, so a recycled row never keeps the previous
            // claimant's label.
            itemViewHolder.luckyText.setVisibility(userVo.isLuckiest() ? View.VISIBLE : View.GONE);

            // The listener is replaced on each bind, so a recycled row opens the claimant it now
            // shows.
            itemViewHolder.avatar.setOnClickListener(view -> onUserItemClick(userVo, view));
        }
    }

    /**
     * Starts the profile screen and then posts a FinishEvent, but only for a positive uid; 0 or a
     * negative uid does nothing.
     */
    private void openUserInfo(long uid) {
        if (uid > 0) {
            UserInfoActivity.Navigator.start(context, uid);
            EventBus.getDefault().post(new FinishEvent());
        }
    }

    /**
     * Follows the same rule as openUserInfo, but reads the uid from the claimant record.
     */
    private void onUserItemClick(ClaimRedpacketUserVo userVo, View view) {
        if (userVo.getUid() > 0) {
            UserInfoActivity.Navigator.start(context, userVo.getUid());
            EventBus.getDefault().post(new FinishEvent());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0), and every other position is a claimant row (type 1).
        return position == 0 ? 0 : 1;
    }

    /**
     * Caches the header layout's views, looked up once per inflated header.
     */
    class ResultTopViewHolder extends RecyclerView.ViewHolder {
        RedpacketUserInfoView userInfoView;
        TextView messageText;
        TextView goldText;
        View goldLayout;
        TextView noRedpacketText;
        TextView getInfoText;

        ResultTopViewHolder(View itemView) {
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
     * Caches the views of one claimant row, looked up once per inflated row.
     */
    class ResultItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView dateText;
        private TextView goldText;
        private TextView luckyText;

        ResultItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.name);
            dateText = itemView.findViewById(R.id.date);
            goldText = itemView.findViewById(R.id.gold);
            luckyText = itemView.findViewById(R.id.lucky);
        }
    }
}
