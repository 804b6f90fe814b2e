/*
 * Binds search results into a selectable list for choosing users to mention. Each row shows a
 * PublicChatHallSearchRoomInfo's nickname, avatar and level badges, plus a checkbox that mirrors
 * the item's selected flag. Ticking or unticking a row, either directly or by tapping the row
 * container, stores the new state on the item. It then posts an AitFriendEvent followed by a
 * FriendSelectedEvent on the default EventBus, so listeners learn of each change without holding
 * the adapter.
 */
package com.dratavan.erban.public_chat_hall.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.public_chat_hall.bean.PublicChatHallSearchRoomInfo;
import com.dratavan.erban.public_chat_hall.event.AitFriendEvent;
import com.dratavan.erban.public_chat_hall.event.FriendSelectedEvent;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.SearchRoomInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AitFriendsSearchAdapter extends BaseQuickAdapter {

    private Context context;

    public AitFriendsSearchAdapter(Context context, List<HomeRoom> list) {
        super(R.layout.item_public_chat_hall_friend_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to PublicChatHallSearchRoomInfo, so the data list must hold only that
        // type; anything else throws ClassCastException.
        bindSearchRoom(helper, (PublicChatHallSearchRoomInfo) item);
    }

    /**
     * Returns early when the item or its SearchRoomInfo is null, leaving the recycled row showing
     * whatever it held before.
     */
    protected void bindSearchRoom(final BaseViewHolder helper, PublicChatHallSearchRoomInfo item) {
        if (item == null) {
            return;
        }
        SearchRoomInfo searchRoomInfo = item.getSearchRoomInfo();
        if (searchRoomInfo == null) {
            return;
        }
        CheckBox checkBox = helper.getView(R.id.cb_friend);

        // The divider is hidden only on the last row: with 5 items, position 4 equals
        // getItemCount() - 1 and loses its line.
        helper.setText(R.id.tv_userName, searchRoomInfo.getNick())
                .setVisible(R.id.view_line, helper.getLayoutPosition() != this.getItemCount() - 1);

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setSizes(47, 70, 13);
        avatarView.setDataWithAvatar(searchRoomInfo.getAvatar(), searchRoomInfo.getNobleUsers());


        AppCompatImageView genderImgView = helper.getView(R.id.iv_gender);
        // Search rows never show a gender icon.
        genderImgView.setVisibility(View.GONE);

        AppCompatImageView nobleLevelView = helper.getView(R.id.iv_noble_level);

        // The noble badge shows only when the user has noble data and NobleUtil maps its level to
        // a non-empty badge. Every other path sets it GONE, so a recycled row drops an earlier
        // user's badge.
        if (searchRoomInfo.getNobleUsers() != null) {
            nobleLevelView.setVisibility(View.VISIBLE);
            String badge = NobleUtil.getBadgeByLevel(searchRoomInfo.getNobleUsers().getLevel());
            if (!TextUtils.isEmpty(badge)) {
                NobleUtil.loadResource(badge, nobleLevelView);
            } else {
                nobleLevelView.setVisibility(View.GONE);
            }
        } else {
            nobleLevelView.setVisibility(View.GONE);
        }

        AppCompatImageView experImgView = helper.getView(R.id.iv_user_level);
        // Hidden first so that a recycled row shows this image only when the current user has a
        // level URL; the charm image below follows the same pattern.
        experImgView.setVisibility(View.GONE);
        if (searchRoomInfo.getUserLevelVo() != null && !TextUtils.isEmpty(searchRoomInfo.getUserLevelVo().getExperUrl())) {
            experImgView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, searchRoomInfo.getUserLevelVo().getExperUrl(), experImgView);
        }

        AppCompatImageView charmImgView = helper.getView(R.id.iv_charm_level);
        charmImgView.setVisibility(View.GONE);
        if (searchRoomInfo.getUserLevelVo() != null && !TextUtils.isEmpty(searchRoomInfo.getUserLevelVo().getCharmUrl())) {
            charmImgView.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, searchRoomInfo.getUserLevelVo().getCharmUrl(), charmImgView);
        }

        // The old listener must be removed before setChecked. Otherwise, restoring the saved state
        // would fire the previous row's callback and post events for a user nobody clicked.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());

        checkBox.setOnCheckedChangeListener((button, isChecked) -> onSearchRoomChecked(item, searchRoomInfo, button, isChecked));

        // Tapping anywhere on the row toggles the checkbox, which in turn runs the checked
        // listener set just above.
        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });
    }

    /**
     * Keeps the model in step with the checkbox, so rebinding after scrolling restores the tick.
     * The event type is "0" when a user is selected and "1" when cleared.
     */
    private static void onSearchRoomChecked(PublicChatHallSearchRoomInfo item, SearchRoomInfo searchRoomInfo, CompoundButton button, boolean isChecked) {
        item.setSelected(isChecked);

        EventBus.getDefault().post(new AitFriendEvent()
                .setType(isChecked ? "0" : "1")
                .setUid(String.valueOf(searchRoomInfo.getUid()))
                .setNick(searchRoomInfo.getNick()));

        // Posted with no payload after the mention event, once for each change.
        EventBus.getDefault().post(new FriendSelectedEvent());
    }
}
