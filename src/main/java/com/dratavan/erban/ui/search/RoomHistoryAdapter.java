/*
 * Binds each RoomHistoryInfo row of a BaseQuickAdapter list: convert hands every row to bindRoom,
 * which loads the round avatar, sets the title, toggles the live marker from isValid and registers
 * a child click on the row container so the owner's OnItemChildClickListener receives taps.
 */
package com.dratavan.erban.ui.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.bean.RoomHistoryInfo;

public class RoomHistoryAdapter extends BaseQuickAdapter<RoomHistoryInfo, BaseViewHolder> {

    protected RoomHistoryAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoomHistoryInfo item) {
        bindRoom(holder, item);
    }

    protected void bindRoom(BaseViewHolder holder, RoomHistoryInfo info) {
        // A null row is skipped, so its recycled views keep whatever they showed last.
        if (info == null) {
            return;
        }
        CircleImageView ivRoomAvatar = holder.getView(R.id.civ_room_avatar);
        ImageLoader.loadOriginal(ivRoomAvatar, info.getAvatar());
        holder.setText(R.id.tv_room_name, info.getTitle());
        holder.setGone(R.id.iv_living, info.isValid());
        holder.addOnClickListener(R.id.container_item_room_history);
    }
}
