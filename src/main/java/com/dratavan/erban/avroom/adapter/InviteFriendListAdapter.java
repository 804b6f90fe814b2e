/*
 * Lists friends in a room invite picker. Each row shows nickname, description, noble avatar,
 * gender, a noble badge, user and charm level icons, and a checkbox bound to the item's selected
 * flag. Tapping a row's container toggles both the checkbox and the item flag, with at most 20
 * selected items counted across the whole adapter data. Each toggle posts an AitFriendEvent on the
 * default EventBus so subscribers can add or remove that friend. Selection lives on the data
 * items, so a recycled row gets its checkbox state back from isSelected on rebind.
 */
package com.dratavan.erban.avroom.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallFriendInfo;
import com.dratavan.erban.public_chat_hall.event.AitFriendEvent;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_library.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间内邀请好友的适配器
 */
public class InviteFriendListAdapter extends BaseQuickAdapter<PublicChatHallFriendInfo, BaseViewHolder> {

    private Activity activity;

    public InviteFriendListAdapter(Activity activity) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PublicChatHallFriendInfo item) {
        fillFriend(helper, item);
    }

    protected void fillFriend(BaseViewHolder holder, PublicChatHallFriendInfo friendInfo) {
        // A null item returns before any view is touched, so the row keeps what it showed before.
        if (friendInfo == null) {
            return;
        }
        final UserInfo userInfo = friendInfo.getUserInfo();
        final CheckBox checkBox = holder.getView(R.id.cb_friend);

        // A null description falls back to a string resource. The divider is hidden only on the
        // last row, where the layout position equals getItemCount() - 1.
        holder.setText(R.id.tv_userName, userInfo.getNick())
                .setText(R.id.tv_user_desc, userInfo.getUserDesc() != null ? userInfo.getUserDesc()
                        : holder.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, holder.getLayoutPosition() != getItemCount() - 1);

        // 头像
        NobleAvatarView nobleAvatarView = holder.getView(R.id.noble_avatar_view);
        nobleAvatarView.setSizes(47, 70, 13);
        nobleAvatarView.setDataWithAvatar(userInfo.getAvatar(), userInfo.getNobleInfo());

        AppCompatImageView ivGender = holder.getView(R.id.iv_gender);
        if (userInfo.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_female);
        }

        AppCompatImageView ivNobleLevel = holder.getView(R.id.iv_noble_level);
        // The badge shows only when noble info exists and NobleUtil returns a non-empty badge for
        // its level; in every other case it is hidden.
        if (userInfo.getNobleInfo() != null) {
            ivNobleLevel.setVisibility(View.VISIBLE);
            String icon = NobleUtil.getBadgeByLevel(userInfo.getNobleInfo().getLevel());
            if (!TextUtils.isEmpty(icon)) {
                NobleUtil.loadResource(icon, ivNobleLevel);
            } else {
                ivNobleLevel.setVisibility(View.GONE);
            }
        } else {
            ivNobleLevel.setVisibility(View.GONE);
        }
        AppCompatImageView ivUserLevel = holder.getView(R.id.iv_user_level);
        // Hidden first so a recycled row does not keep another user's level icon when this user
        // has no level URL; the charm icon below follows the same pattern.
        ivUserLevel.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getExperUrl(), ivUserLevel);
        }

        AppCompatImageView ivCharmLevel = holder.getView(R.id.iv_charm_level);
        ivCharmLevel.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
            ivCharmLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getCharmUrl(), ivCharmLevel);
        }

        //是否选中
        checkBox.setChecked(friendInfo.isSelected());

        holder.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSelect(checkBox, friendInfo, userInfo);
            }
        });
    }

    /**
     * 改变选择状态
     */
    private void toggleSelect(CheckBox checkBox, PublicChatHallFriendInfo friendInfo, UserInfo userInfo) {
        // Counts the selected items by scanning all adapter data on every tap, so the cost grows
        // with the list length.
        int chooseSize = 0;
        for (PublicChatHallFriendInfo data : getData()) {
            if (data.isSelected()) {
                chooseSize++;
            }
        }
        // With 20 already selected, selecting another is refused with a toast. Unselecting still
        // goes through because the tapped item's own flag is true.
        if (chooseSize == 20 && !friendInfo.isSelected()) {
            ToastUtils.show("最多只能选择20个好友哦");
            return;
        }

        // The checkbox is flipped from its own state and the item from its own flag; they stay in
        // step because binding sets the checkbox from the flag.
        checkBox.setChecked(!checkBox.isChecked());
        friendInfo.setSelected(!friendInfo.isSelected());
        // Type "0" is posted after a select and "1" after an unselect, read from the flag just
        // flipped, along with the uid as a string and the nickname.
        EventBus.getDefault().post(new AitFriendEvent().setType(friendInfo.isSelected() ? "0" : "1")
        .setUid(String.valueOf(userInfo.getUid()))
        .setNick(userInfo.getNick()));

    }
}
