/*
 * Binds room entries to cards showing the title, online count and avatar, and opens the room when
 * a card is tapped.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

import java.util.List;

public class MakeFriendAdapter extends BaseQuickAdapter<HomeRoom, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder holder, HomeRoom room) {
        bindItem(holder, room);
    }

    public MakeFriendAdapter(Context context, List<HomeRoom> datas) {
        super(R.layout.item_home_make_friends_room, datas);
        this.context = context;
    }
    
    /**
     * Kept for resource lookup and image loading in bindItem.
     */
    private Context context;

    protected void bindItem(BaseViewHolder holder, final HomeRoom room) {
        // The online count is inserted into the online_number_text format string, so that resource
        // must hold one placeholder matching the count.
        holder.setText(R.id.tv_title, room.getTitle())
                .setText(R.id.tv_online_number, String.format(context.getResources().getString(R.string.online_number_text), room.getOnlineNum()));
        //头像
        ImageLoader.loadImageDefault(context, room.getAvatar(), holder.getView(R.id.civ_avatar));

        //点击进入房间
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind, so a recycled card opens the room it
                // currently shows.
                AVRoomActivity.start(mContext, room.getUid());
            }
        });
    }

}
