/*
 * Binds followed users into a checkbox list for choosing whom to mention. Each row shows a
 * PublicChatHallAttentionInfo's nickname, description, gender, avatar and level badges. The item's
 * selected flag drives the checkbox, and toggling it stores the new state and posts an
 * AitFriendEvent on the default EventBus. Row taps are not handled here: the container is
 * registered as a child click view, so whoever owns the adapter receives them through
 * BaseQuickAdapter's item child click listener.
 */
package com.dratavan.erban.public_chat_hall.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallAttentionInfo;
import com.dratavan.erban.public_chat_hall.event.AitFriendEvent;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Attention list adapter.
 */
public class PublicChatHallAttentionListAdapter extends BaseQuickAdapter {

    public PublicChatHallAttentionListAdapter(List list) {
        super(R.layout.item_public_chat_hall_attention_list, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be PublicChatHallAttentionInfo; any other type throws ClassCastException.
        convertAttention(helper, (PublicChatHallAttentionInfo) item);
    }

    protected void convertAttention(final BaseViewHolder helper, PublicChatHallAttentionInfo item) {
        // A null item or a null AttentionInfo leaves the recycled row unchanged.
        if (item == null) {
            return;
        }
        AttentionInfo attentionInfo = item.getAttentionInfo();
        if (attentionInfo == null) {
            return;
        }

        // The order matters: the old listener is cleared before setChecked so that restoring this
        // item's state cannot fire the previous item's callback, and the new listener is attached
        // last. A null description falls back to the msg_no_user_desc string, and the divider is
        // hidden only on the last row.
        helper.setText(R.id.tv_userName, attentionInfo.getNick())
                .setText(R.id.tv_user_desc, attentionInfo.getUserDesc() != null ? attentionInfo.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != this.getItemCount() - 1)
                .setOnCheckedChangeListener(R.id.cb_attention, null)
                .setChecked(R.id.cb_attention, item.isSelected())
                .addOnClickListener(R.id.container)
                .setOnCheckedChangeListener(R.id.cb_attention, (button, isChecked) -> onAttentionChecked(item, attentionInfo, button, isChecked));
        AppCompatImageView imageView = helper.getView(R.id.iv_gender);
        // Gender 1 shows the male icon; any other value shows the female icon.
        if (attentionInfo.getGender() == 1) {
            imageView.setImageResource(R.drawable.ic_male);
        } else {
            imageView.setImageResource(R.drawable.ic_female);
        }

        AppCompatImageView nobleLevelView = helper.getView(R.id.iv_noble_level);

        // The noble badge appears only for users with noble data whose level maps to a non-empty
        // badge; otherwise it is set GONE so that recycled rows lose old badges.
        if (attentionInfo.nobleUsers != null) {
            nobleLevelView.setVisibility(View.VISIBLE);
            String badge = NobleUtil.getBadgeByLevel(attentionInfo.nobleUsers.getLevel());
            if (!TextUtils.isEmpty(badge)) {
                NobleUtil.loadResource(badge, nobleLevelView);
            } else {
                nobleLevelView.setVisibility(View.GONE);
            }
        } else {
            nobleLevelView.setVisibility(View.GONE);
        }

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setSizes(50, 75, 15);
        avatarView.setDataWithAvatar(attentionInfo.avatar, attentionInfo.nobleUsers);

        AppCompatImageView experImgView = helper.getView(R.id.iv_user_level);
        // Each level image is hidden before the check, so a recycled row keeps no image from its
        // earlier user.
        experImgView.setVisibility(View.GONE);
        if (attentionInfo.userLevelVo != null && !TextUtils.isEmpty(attentionInfo.userLevelVo.getExperUrl())) {
            experImgView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, attentionInfo.userLevelVo.getExperUrl(), experImgView);
        }

        AppCompatImageView charmImgView = helper.getView(R.id.iv_charm_level);
        charmImgView.setVisibility(View.GONE);
        if (attentionInfo.userLevelVo != null && !TextUtils.isEmpty(attentionInfo.userLevelVo.getCharmUrl())) {
            charmImgView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, attentionInfo.userLevelVo.getCharmUrl(), charmImgView);
        }

    }

    /**
     * Only the mention event is posted here, with no FriendSelectedEvent. Type "0" means selected
     * and "1" means cleared.
     */
    private static void onAttentionChecked(PublicChatHallAttentionInfo item, AttentionInfo attentionInfo, CompoundButton button, boolean isChecked) {
        item.setSelected(isChecked);

        EventBus.getDefault().post(new AitFriendEvent()
                .setType(isChecked ? "0" : "1")
                .setUid(String.valueOf(attentionInfo.getUid()))
                .setNick(attentionInfo.getNick()));
    }

}
