/*
 * Binds friends into a checkbox list for choosing whom to mention, showing each
 * PublicChatHallFriendInfo's nickname, description, gender, avatar and level badges. The checkbox
 * reflects the item's selected flag, and tapping anywhere on the row toggles it. Each change
 * writes the flag back and posts an AitFriendEvent on the default EventBus. The constructor passes
 * no list, so rows come from data the caller supplies later.
 */
package com.dratavan.erban.public_chat_hall.adapter;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallFriendInfo;
import com.dratavan.erban.public_chat_hall.event.AitFriendEvent;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Friend list adapter.
 */
public class PublicChatHallFriendListAdapter extends BaseQuickAdapter {

    private Activity activity;

    public PublicChatHallFriendListAdapter(Activity activity) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be PublicChatHallFriendInfo; any other type throws ClassCastException.
        convertFriend(helper, (PublicChatHallFriendInfo) item);
    }

    protected void convertFriend(final BaseViewHolder helper, PublicChatHallFriendInfo item) {
        // Only a null item is rejected here; the UserInfo returned below has its fields read
        // straight away.
        if (item == null) {
            return;
        }
        UserInfo userInfo = item.getUserInfo();
        CheckBox checkBox = helper.getView(R.id.cb_friend);

        // A null description falls back to the msg_no_user_desc string, and the divider is hidden
        // only on the last row.
        helper.setText(R.id.tv_userName, userInfo.getNick())
                .setText(R.id.tv_user_desc, userInfo.getUserDesc() != null ? userInfo.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc))
                .setVisible(R.id.view_line, helper.getLayoutPosition() != this.getItemCount() - 1);

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setSizes(47, 70, 13);
        avatarView.setDataWithAvatar(userInfo.getAvatar(), userInfo.getNobleInfo());


        AppCompatImageView genderImgView = helper.getView(R.id.iv_gender);
        // Gender 1 shows the male icon; any other value shows the female icon.
        if (userInfo.getGender() == 1) {
            genderImgView.setImageResource(R.drawable.ic_male);
        } else {
            genderImgView.setImageResource(R.drawable.ic_female);
        }

        AppCompatImageView nobleLevelView = helper.getView(R.id.iv_noble_level);

        // The badge stays visible only when noble data exists and its level maps to a non-empty
        // badge; every other path sets it GONE.
        if (userInfo.getNobleInfo() != null) {
            nobleLevelView.setVisibility(View.VISIBLE);
            String badge = NobleUtil.getBadgeByLevel(userInfo.getNobleInfo().getLevel());
            if (!TextUtils.isEmpty(badge)) {
                NobleUtil.loadResource(badge, nobleLevelView);
            } else {
                nobleLevelView.setVisibility(View.GONE);
            }
        } else {
            nobleLevelView.setVisibility(View.GONE);
        }

        AppCompatImageView experImgView = helper.getView(R.id.iv_user_level);
        // Hidden first so that a recycled row shows a level image only for the current user; the
        // charm image follows the same rule.
        experImgView.setVisibility(View.GONE);
        if(userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
            experImgView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getExperUrl(), experImgView);
        }

        AppCompatImageView charmImgView = helper.getView(R.id.iv_charm_level);
        charmImgView.setVisibility(View.GONE);
        if(userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
            charmImgView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getCharmUrl(), charmImgView);
        }


        // Detaching the old listener before restoring the saved state stops the previous row's
        // callback from posting an event for the wrong user.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());

        checkBox.setOnCheckedChangeListener((button, isChecked) -> onFriendChecked(item, userInfo, button, isChecked));

        // A row tap flips the checkbox, and that flip runs the listener set above, so both paths
        // share one event.
        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    /**
     * Stores the state for later rebinds and posts type "0" on select or "1" on clear, with the
     * uid sent as a string.
     */
    private static void onFriendChecked(PublicChatHallFriendInfo item, UserInfo userInfo, CompoundButton button, boolean isChecked) {
        item.setSelected(isChecked);

        EventBus.getDefault().post(new AitFriendEvent()
                .setType(isChecked ? "0" : "1")
                .setUid(String.valueOf(userInfo.getUid()))
                .setNick(userInfo.getNick()));
    }
}
