/*
 * Binds home room entries to linear rows showing a tag image, avatar, popularity, title, owner
 * name and thumbnail, and opens the room on tap. Items are untyped and cast to HomeRoom in
 * convert. The context given at construction is used both for image loading and for starting the
 * room screen.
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

public class RoomLinearAdapter extends BaseQuickAdapter {

    /**
     * Fixed at construction, unlike the grid adapter, which reads it from each bound cell.
     */
    private final Context context;

    @Override
    protected void convert(BaseViewHolder holder, Object data) {
        // Items that are not a HomeRoom throw ClassCastException; null passes the cast and
        // bindItem then skips the row.
        bindItem(holder, (HomeRoom) data);
    }

    public RoomLinearAdapter(Context context) {
        super(R.layout.item_room_linear);
        this.context=context;
    }

    protected void bindItem(BaseViewHolder holder, final HomeRoom item) {
        if (item == null) {
            return;
        }
        ImageView tagImage = holder.getView(R.id.iv_tag);
        // Hiding the tag view when there is no tag picture keeps recycled rows from showing a
        // previous room's tag.
        if (!StringUtils.isEmpty(item.getTagPict())) {
            ImageLoader.loadOriginal(context, item.getTagPict(),tagImage);
            tagImage.setVisibility(View.VISIBLE);
        } else {
            tagImage.setVisibility(View.GONE);
        }

        ImageView faceView = holder.getView(R.id.iv_cover);
        ImageLoader.loadAvatarDefault(item.getAvatar(), faceView);

        ((TextView) holder.getView(R.id.tv_online_number)).setText(NobleUtil.setNumPopularValue(item.getPopularValue()));
        ((TextView) holder.getView(R.id.tv_room_title)).setText(item.getTitle());
        // Of the two room adapters, only this row shows the room owner's name, taken from
        // getRoomerName.
        holder.setText(R.id.tv_nick, item.getRoomerName());

        ImageView ivGoldMedalOpRoom = holder.getView(R.id.iv_gold_medal_room);
        ImageLoader.loadOriginal(context, item.getThumbnailUrl(), ivGoldMedalOpRoom);

        //点击进入房间
        holder.itemView.setOnClickListener(v -> onRoomClicked(item, v));
    }

    private void onRoomClicked(HomeRoom room, View v) {
        // Uses the room id of the entry captured when the row was bound.
        AVRoomActivity.start(context, room.getRoomId());
    }
}
