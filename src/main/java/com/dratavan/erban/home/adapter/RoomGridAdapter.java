/*
 * Binds home room entries to grid cells showing a tag image, avatar, popularity, title and
 * thumbnail, and opens the room on tap. Items arrive untyped and are cast to HomeRoom in convert.
 * The context is taken from each bound cell and kept in a field that the click handler later
 * reads.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_library.utils.StringUtils;

public class RoomGridAdapter extends BaseQuickAdapter {

    /**
     * Overwritten on every bind and read when a cell is clicked.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder holder, Object data) {
        // Any item that is not a HomeRoom throws ClassCastException here; null passes the cast and
        // is skipped in bindItem.
        bindItem(holder, (HomeRoom) data);
    }

    protected void bindItem(BaseViewHolder holder, final HomeRoom item) {
        context = holder.itemView.getContext();
        if (item == null) {
            return;
        }
        ImageView tagImage = holder.getView(R.id.iv_tag);
        // The tag image is hidden when the entry has no tag picture, so recycled cells don't keep
        // an old tag.
        if (!StringUtils.isEmpty(item.getTagPict())) {
            ImageLoader.loadOriginal(context, item.getTagPict(), tagImage);
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }

        ImageView faceView = holder.getView(R.id.iv_cover);
        ImageLoader.loadAvatarDefault(item.getAvatar(), faceView);

        ((TextView) holder.getView(R.id.tv_online_number)).setText(NobleUtil.setNumPopularValue(item.getPopularValue()));
        ((TextView) holder.getView(R.id.tv_room_title)).setText(item.getTitle());

        ImageView ivGoldMedalOpRoom = holder.getView(R.id.iv_gold_medal_room);
        // Unlike the tag, the thumbnail view is never hidden; it is loaded on every bind.
        ImageLoader.loadOriginal(context, item.getThumbnailUrl(), ivGoldMedalOpRoom);

        //点击进入房间
        holder.itemView.setOnClickListener(v -> onRoomClicked(item, v));
    }

    private void onRoomClicked(HomeRoom room, View v) {
        AVRoomActivity.start(context, room.getRoomId());
    }

    /**
     * Protected, so instances come from subclasses or code in this package; 0 is passed to the
     * base as the layout id.
     */
    protected RoomGridAdapter() {
        super(0);
    }
}
