/*
 * Binds each row of a PK mic queue list: the member's nick, a 1-based queue number, the avatar
 * loaded through Glide, a gender icon and an action label. The label's text, colour and click
 * behaviour depend on whether AvRoomDataManager reports the current user as a manager. Managers
 * get a clickable label that passes the member and the row position to the listener set through
 * setListener. Other users see a read-only status. The member's group type picks red (2), blue (1)
 * or neutral styling.
 */
package com.dratavan.erban.avroom.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.room.pk.bean.PKQueuingMicMemberInfo;

import java.util.List;

public class PKMicQueueAdapter extends BaseQuickAdapter {


    /**
     * Null until setListener is called. While it is null, taps on the action label do nothing.
     */
    private OnMicOptClickListener listener;

    public PKMicQueueAdapter(List datas) {
        super(R.layout.item_pk_mic_queue_list, datas);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember(helper, (PKQueuingMicMemberInfo) item);
    }

    protected void bindMember(BaseViewHolder helper, final PKQueuingMicMemberInfo info) {
        helper.setText(R.id.tv_userName, info.getNick())
                .setText(R.id.tv_no, (helper.getAdapterPosition() + 1) + "");
        CircleImageView imageView = helper.getView(R.id.iv_avatar_view);
        GlideApp.with(imageView.getContext())
                .load(info.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .into(imageView);

        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        // 1 = male
        if (info.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_female);
        }

        final TextView tvOpt = helper.getView(R.id.tv_opt);
        // The text colour is set again on every bind because recycled rows may still carry state
        // from an earlier item.
        tvOpt.setTextColor(mContext.getResources().getColor(R.color.color_FFFFFF));
        // group type: 2 = red team, 1 = blue team
        if (AvRoomDataManager.get().isManager()) {
            if (info.getGroupType() == 2) {
                tvOpt.setText("抱上红队");
                tvOpt.setBackgroundResource(R.drawable.shape_pk_join_red_team_mark);
            } else if (info.getGroupType() == 1) {
                tvOpt.setText("抱上蓝队");
                tvOpt.setBackgroundResource(R.drawable.shape_pk_join_blue_team_mark);
            } else {
                tvOpt.setText("抱上麦");
                tvOpt.setBackgroundResource(R.drawable.shape_bg_add_attention);
            }
            // The position is captured when the row is bound, and the click handler hands that
            // value to the listener together with the member.
            final int position = helper.getAdapterPosition();
            tvOpt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onOptClick(info,position);
                    }
                }
            });
        } else {
            if (info.getGroupType() == 2) {
                tvOpt.setText("已选红队");
                tvOpt.setBackgroundResource(R.drawable.shape_pk_join_red_team_mark);
            }else if (info.getGroupType() == 1) {
                tvOpt.setText("已选蓝队");
                tvOpt.setBackgroundResource(R.drawable.shape_pk_join_blue_team_mark);
            }else {
                tvOpt.setText("排麦中");
                tvOpt.setBackgroundResource(R.drawable.shape_bg_add_attention);
            }
            // A recycled row may still hold the click handler from an earlier manager-mode bind,
            // so clearing it here keeps the label inert for non-managers.
            tvOpt.setOnClickListener(null);
        }
    }

    public void setListener(OnMicOptClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called only in manager mode, when the action label of a queued member is tapped.
     */
    public interface OnMicOptClickListener {
        public void onOptClick(PKQueuingMicMemberInfo info,int position);
    }
}
