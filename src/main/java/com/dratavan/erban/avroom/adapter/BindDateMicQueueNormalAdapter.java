/*
 * Binds each blind-date guest in a read-only queue list to an avatar, a numbered nickname and a
 * gender icon. Avatar taps forward the guest uid to an optional listener, and are ignored when no
 * listener is set or the uid is not positive.
 */
package com.dratavan.erban.avroom.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.room.binddate.bean.BindDateGuestBean;

public class BindDateMicQueueNormalAdapter extends BaseQuickAdapter<BindDateGuestBean, BaseViewHolder> {
    private AvatarClickListener2 listener;

    @Override
    protected void convert(BaseViewHolder helper, BindDateGuestBean item) {
        fillGuest(helper, item);
    }


    public BindDateMicQueueNormalAdapter() {
        super(R.layout.item_binddate_normal_queue);
    }

    protected void fillGuest(BaseViewHolder holder, BindDateGuestBean guest) {
        CircleImageView ivAvatar = holder.itemView.findViewById(R.id.civ_avatar);
        ImageLoader.loadImageDefault(ivAvatar.getContext(), guest.getAvatar(), ivAvatar);
        ivAvatar.setOnClickListener(v -> onAvatarClicked(guest, v));
        // Layout position 0 with nickname X renders as "1.X", with no space after the dot.
        holder.setText(R.id.tv_name, (holder.getLayoutPosition() + 1) + "." + guest.getNick());
        // Gender 1 selects the male icon; every other value selects the female icon.
        holder.setImageResource(R.id.iv_gender, guest.getGender() == 1 ? R.drawable.icon_binddate_male : R.drawable.icon_binddate_female);
    }

    private void onAvatarClicked(BindDateGuestBean guest, View v) {
        // A uid of 0 or below is treated as no user, so the tap is swallowed.
        if (listener != null && guest.getUid() > 0) {
            listener.onAvatarClick(guest.getUid());
        }
    }

    public void setListener(AvatarClickListener2 listener) {
        this.listener = listener;
    }

    public interface AvatarClickListener2 {
        void onAvatarClick(long uid);
    }
}
