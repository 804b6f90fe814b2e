/*
 * Binds the rows of a chat room member list: each row gets the member's nick and avatar, and its
 * item layout's width is set to itemWidth. The row layout is not given through the constructor,
 * which passes 0 to the base adapter.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;

/**
 * <p> 房主黑名单 列表 </p>
 *
 */
public class RoomBlackListAdapter extends BaseQuickAdapter {

    private Context context;
    /**
     * Starts as MATCH_PARENT and is written into every row's layout_item width on each bind.
     */
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;

    protected RoomBlackListAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMember(helper, (ChatRoomMember) item);
    }

    protected void bindMember(BaseViewHolder helper, ChatRoomMember item) {
        helper.setText(R.id.nick, item.getNick());
        // Taken from the row's own view on each bind, so it always belongs to the row being bound.
        context = helper.itemView.getContext();
        ImageLoader.loadAvatar(context, item.getAvatar(), (ImageView) helper.getView(R.id.avatar));

        ViewGroup.LayoutParams layoutParams = helper.getView(R.id.layout_item).getLayoutParams();
        // Only the LayoutParams object is changed here, so the new width takes effect on the row's
        // next layout pass.
        layoutParams.width = itemWidth;
    }
}
