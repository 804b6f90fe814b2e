/*
 * Binds room-list entries to rows showing the host's avatar, nick, promotion title, popularity and
 * room tag, styled by gender. Tapping the row opens the room from the nested RoomInfo, while
 * tapping the avatar opens the user's profile. Entries with no nested room are skipped, because
 * popularity, tag and room click all read from it.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.ActivityNavigator;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.room.bean.RoomInfo;
import com.dratavan.xchat_android_core.user.bean.HomeRoomListInfo;
import com.dratavan.xchat_android_core.utils.TextUtils;

import java.util.List;

public class MakeFriendListAdapter extends BaseQuickAdapter<HomeRoomListInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, HomeRoomListInfo infoList) {
        bindItem(holder, infoList);
    }

    public MakeFriendListAdapter(Context context, List<HomeRoomListInfo> datas) {
        super(R.layout.item_make_friend_list, datas);
    }

    protected void bindItem(BaseViewHolder holder, final HomeRoomListInfo infoList) {
        if (infoList == null || infoList.getRoom() == null) {
            return;
        }
        final RoomInfo roomInfo = infoList.getRoom();
        ImageView faceImage = holder.getView(R.id.iv_face);
        ImageLoader.loadUserHeadUrl(infoList.getAvatar(), faceImage);
        // Popularity comes from the nested room, not the list entry, and is formatted by NobleUtil
        // before display.
        holder.setText(R.id.tv_name, infoList.getNick())
                .setText(R.id.tv_desc, infoList.getPromotionTitle())
                .setText(R.id.tv_fire_num, NobleUtil.setNumSwitchFromThousand(roomInfo.getPopularValue()));
        View view = holder.getView(R.id.circle_shadow);
        TextView tvTag = holder.getView(R.id.v_sex_tag);

        // Gender value 2 selects the pink circle, the women tag and pink text; any other value,
        // including an unset one, uses the boy styling.
        if (infoList.getGender() == 2) {
            view.setBackgroundResource(R.drawable.bg_circle_home_mic_chat_gril);
            tvTag.setBackgroundResource(R.drawable.bg_mic_chat_women_tag);
            tvTag.setTextColor(Color.parseColor("#fffda5d8"));
        } else {
            view.setBackgroundResource(R.drawable.bg_circle_home_mic_chat_boy);
            tvTag.setBackgroundResource(R.drawable.bg_mic_chat_man_tag);
            tvTag.setTextColor(Color.parseColor("#ff91d5ff"));
        }

        // The tag view is hidden when the room has no tag text, so the gender-coloured tag only
        // appears for tagged rooms.
        if (!TextUtils.isEmptyText(roomInfo.getRoomTag())) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(roomInfo.getRoomTag());
        } else {
            tvTag.setVisibility(View.GONE);
        }

        //点击进入房间
        holder.itemView.setOnClickListener(v -> onRoomClicked(roomInfo, v));
        faceImage.setOnClickListener(v -> onAvatarClicked(infoList, v));

    }

    private void onRoomClicked(RoomInfo roomInfo, View v) {
        AVRoomActivity.start(mContext, roomInfo.getRoomId());
    }

    private void onAvatarClicked(HomeRoomListInfo infoList, View v) {
        // A uid of 0 is ignored, so tapping the avatar then does nothing.
        if (infoList.getUid() != 0) {
            ActivityNavigator.openUserInfo(mContext, infoList.getUid());
        }
    }

}
