/*
 * Binds members waiting in a room's mic queue to rows with an avatar and head wear, nickname,
 * gender-and-age tag, noble badge, description, pretty-number and user-type marks, and an action
 * button. Room managers and super admins see an active button that forwards the member and its
 * position to an UpMicListener. Other viewers see a passive grey label with no click handler. The
 * role check runs at bind time, so a role change shows only after the rows are bound again.
 */
package com.dratavan.erban.avroom.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.xchat_android_core.manager.AvRoomDataManager;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.queuing_mic.bean.QueuingMicMemeberInfo;
import com.dratavan.xchat_android_core.super_admin.util.SuperAdminUtil;

import java.util.List;

public class MicQueueAdapter extends BaseQuickAdapter<QueuingMicMemeberInfo, BaseViewHolder> {

    private UpMicListener listener;

    @Override
    protected void convert(BaseViewHolder helper, QueuingMicMemeberInfo item) {
        fillItem(helper, item);
    }

    public MicQueueAdapter(List datas) {
        super(R.layout.item_mic_queue_list, datas);
    }


    protected void fillItem(BaseViewHolder holder, QueuingMicMemeberInfo info) {
        holder.setText(R.id.tv_userName, info.getNick());
        UserAvatarWithHeadDressView ivAvatar = holder.getView(R.id.iv_avatar_view);
        ivAvatar.loadAvatar(info.getAvatar());

        TextView tvSex = holder.getView(R.id.tv_sex);
        // Selected is true for any gender other than 1, letting the view's state drawables tell
        // the two apart.
        tvSex.setSelected(info.getGender() != 1);

        // Cleared first so a recycled row drops the previous member's head wear. A head wear
        // picture takes precedence over a mic decoration, and the two are loaded with different
        // boolean arguments.
        ivAvatar.clearHeadWear();
        if (!TextUtils.isEmpty(info.getHeadWearPic())) {
            ivAvatar.loadHeadWear(info.getHeadWearPic(), true);
        } else if (!TextUtils.isEmpty(info.getMicDecorate())) {
            ivAvatar.loadHeadWear(info.getMicDecorate(), false);
        }

        AppCompatImageView ivNobleLevel = holder.getView(R.id.iv_noble_level);
        // A noble id of 0 hides the badge; any other id is passed to getBadgeByLevel as the level.
        if (info.getNobleId() == 0) {
            ivNobleLevel.setVisibility(View.GONE);
        } else {
            ivNobleLevel.setVisibility(View.VISIBLE);
            NobleUtil.loadResource(NobleUtil.getBadgeByLevel(info.getNobleId()), ivNobleLevel);
        }
        // An age of 0 or below clears the text instead of showing "0".
        if (info.getAge() > 0) {
            tvSex.setText(String.valueOf(info.getAge()));
        } else {
            tvSex.setText(null);
        }
        // An empty or null description is replaced by a fixed greeting string.
        holder.setText(R.id.tv_user_desc, TextUtils.isEmpty(info.getUserDesc()) ? "萌新一枚，欢迎你找我聊天~" : info.getUserDesc());
        View tvGoodErbanNo = holder.getView(R.id.iv_user_good);
        tvGoodErbanNo.setVisibility(info.isHasPrettyErbanNo() ? View.VISIBLE : View.GONE);

        View ivUserOfficial = holder.getView(R.id.iv_user_official);
        // A new user gets the first sign icon even when defUser is 2; defUser 2 alone gets the
        // second icon, and any other value hides the mark.
        if (info.isNewUser()) {
            ivUserOfficial.setVisibility(View.VISIBLE);
            ivUserOfficial.setBackgroundResource(R.mipmap.icon_type_sign_1);
        } else if (info.getDefUser() == 2) {
            ivUserOfficial.setVisibility(View.VISIBLE);
            ivUserOfficial.setBackgroundResource(R.mipmap.icon_type_sign_2);
        } else {
            ivUserOfficial.setVisibility(View.GONE);
        }
        TextView tvBtn = holder.getView(R.id.tv_opt);
        if (AvRoomDataManager.get().isManager() || SuperAdminUtil.isSuperAdmin()) {
            tvBtn.setText("抱上麦");
            tvBtn.setTextColor(mContext.getResources().getColor(R.color.color_white));
            tvBtn.setBackground(mContext.getResources().getDrawable(R.drawable.shape_f56d6e_r18));
            // Captured at bind time, so the listener receives the position from the last bind
            // rather than from the moment of the tap.
            int pos = holder.getAdapterPosition();
            tvBtn.setOnClickListener(v -> onUpMicClicked(info, pos, v));
        } else {
            tvBtn.setText("排麦中");
            tvBtn.setTextColor(mContext.getResources().getColor(R.color.color_A7A7A7));
            tvBtn.setBackground(null);
            // Removing the listener stops a recycled row that was last bound with the active
            // button from staying clickable.
            tvBtn.setOnClickListener(null);
        }
    }

    private void onUpMicClicked(QueuingMicMemeberInfo info, int pos, View v) {
        if (listener != null) {
            listener.onUpMic(info, pos);
        }
    }

    public void setListener(UpMicListener listener) {
        this.listener = listener;
    }

    public interface UpMicListener {
        void onUpMic(QueuingMicMemeberInfo info, int pos);
    }
}
