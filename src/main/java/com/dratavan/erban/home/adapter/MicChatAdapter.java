/*
 * Binds room-list entries to mic-chat rows with the host avatar, nick, promotion title, popularity
 * and room tag. Tapping the row opens the room through the nested RoomInfo, and tapping the avatar
 * opens the host's profile when the uid is nonzero. Unlike the make-friend list, it has no gender
 * styling and blanks rows whose entry has no room.
 */
package com.dratavan.erban.home.adapter;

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

public class MicChatAdapter extends BaseQuickAdapter<HomeRoomListInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, HomeRoomListInfo infoList) {
        bindItem(holder, infoList);
    }

    /**
     * Starts with no data list passed to the base adapter, with the row layout fixed here.
     */
    public MicChatAdapter() {
        super(R.layout.item_mic_chat);
    }

    protected void bindItem(BaseViewHolder holder, final HomeRoomListInfo infoList) {
        // Entries without a room are shown blank, because the fire count, tag and click all need it.
        if (infoList == null || infoList.getRoom() == null) {
            holder.setText(R.id.tv_name, "")
                    .setText(R.id.tv_desc, "")
                    .setText(R.id.tv_fire_num, "");
            holder.getView(R.id.v_sex_tag).setVisibility(View.GONE);
            ImageView emptyFace = holder.getView(R.id.iv_face);
            // Holders are recycled, so the image and both listeners are cleared too; otherwise a
            // blank row would still show the previous entry's avatar and open its room.
            emptyFace.setImageDrawable(null);
            emptyFace.setOnClickListener(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        final RoomInfo roomInfo = infoList.getRoom();
        ImageView faceImage = holder.getView(R.id.iv_face);
        ImageLoader.loadUserHeadUrl(infoList.getAvatar(), faceImage);
        holder.setText(R.id.tv_name, infoList.getNick())
                .setText(R.id.tv_desc, infoList.getPromotionTitle())
                .setText(R.id.tv_fire_num, NobleUtil.setNumSwitchFromThousand(roomInfo.getPopularValue()));
        TextView tvTag = holder.getView(R.id.v_sex_tag);
        // Empty tag text hides the tag view entirely rather than showing an empty chip.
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
        // Opens by room id from the nested RoomInfo captured at bind time.
        AVRoomActivity.start(mContext, roomInfo.getRoomId());
    }

    private void onAvatarClicked(HomeRoomListInfo infoList, View v) {
        // A uid of 0 is ignored, so the avatar tap then does nothing.
        if (infoList.getUid() != 0) {
            ActivityNavigator.openUserInfo(mContext, infoList.getUid());
        }
    }

}
