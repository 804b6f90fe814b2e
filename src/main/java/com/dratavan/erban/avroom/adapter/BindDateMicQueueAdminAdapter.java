/*
 * Binds each blind-date guest in an admin queue list to a row showing a queue number, nickname,
 * avatar and an age badge styled by gender. Two taps per row go to an AdminActionListener supplied
 * through setListener. Avatar taps pass the guest uid and are dropped when no listener is set or
 * the uid is not positive. Up-mic taps pass the guest and the row position read at the moment of
 * the tap.
 */
package com.dratavan.erban.avroom.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateGuestBean;

/**
 * <p> 相亲管理员队列实现</p>
 */
public class BindDateMicQueueAdminAdapter extends BaseQuickAdapter<BindDateGuestBean, BaseViewHolder> {

    /**
     * Null until setListener is called; both tap handlers check it, so taps before that do
     * nothing.
     */
    private AdminActionListener listener;

    @Override
    protected void convert(BaseViewHolder helper, BindDateGuestBean item) {
        fillGuest(helper, item);
    }

    public void setListener(AdminActionListener listener) {
        this.listener = listener;
    }

    public BindDateMicQueueAdminAdapter() {
        super(R.layout.item_binddate_admin_queue);
    }

    protected void fillGuest(BaseViewHolder holder, BindDateGuestBean guest) {
        TextView mTvAgeGender = holder.itemView.findViewById(R.id.tv_age_gender);
        // Gender 1 picks the boy icon and background; any other value, including 0, picks the girl
        // ones.
        mTvAgeGender.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(mContext, guest.getGender() == 1 ? R.drawable.icon_userinfo_boy : R.drawable.icon_userinfo_gril),
                null, null, null);
        mTvAgeGender.setBackgroundResource(guest.getGender() == 1 ? R.drawable.bg_gender_shape_boy : R.drawable.bg_gender_shape_gril);
        mTvAgeGender.setText(String.format("%d", guest.getAge()));
        // Numbering is one-based from the layout position, so the row at position 0 shows "1".
        holder.setText(R.id.tv_num, String.valueOf(holder.getLayoutPosition() + 1));
        holder.setText(R.id.tv_name, guest.getNick());
        CircleImageView ivAvatar = holder.itemView.findViewById(R.id.civ_avatar);
        ImageLoader.loadImageDefault(ivAvatar.getContext(), guest.getAvatar(), ivAvatar);
        ivAvatar.setOnClickListener(v -> onAvatarClicked(guest, v));
        View tvUpMic = holder.itemView.findViewById(R.id.tv_up_mic);
        // The holder is passed instead of a captured index, so the position reported is read at
        // tap time and reflects any inserts or removals made since the bind.
        tvUpMic.setOnClickListener(v -> onUpMicClicked(guest, holder, v));
    }

    private void onAvatarClicked(BindDateGuestBean guest, View v) {
        if (listener != null && guest.getUid() > 0) {
            listener.onGuestAvatarClick(guest.getUid());
        }
    }

    private void onUpMicClicked(BindDateGuestBean guest, BaseViewHolder holder, View v) {
        if (listener != null) {
            listener.onUpMicClick(guest, holder.getLayoutPosition());
        }
    }

    public interface AdminActionListener {
        void onGuestAvatarClick(long uid);

        void onUpMicClick(BindDateGuestBean guest, int position);
    }
}
