/*
 * Lists rooms in a half-hour ranking using three item types: 2 for a ranked room, 3 for an
 * empty-list row and 4 for a tips row. Only type 2 rows receive data, taken from the
 * RoomRankHalfHourRankInfo inside each RoomRankMultiItem; the other two show their layouts as they
 * are.
 */
package com.dratavan.erban.avroom.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.fragment.RankUtils;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.room.bean.RoomRankHalfHourRankInfo;
import com.dratavan.xchat_android_core.room.bean.RoomRankMultiItem;

import java.util.ArrayList;

public class RoomRankHalfHourListAdapter extends BaseMultiItemQuickAdapter {

    /**
     * Starts with an empty list; rows are supplied later through the base adapter's data methods.
     */
    public RoomRankHalfHourListAdapter(Context context) {
        super(new ArrayList<>());
        addItemType(2, R.layout.item_room_rank_layout);
        addItemType(3, R.layout.item_empty_list);
        addItemType(4, R.layout.item_rank_half_tips);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        bindItem(helper, (RoomRankMultiItem) object);
    }


    // 只有排行条目需要绑定数据，空列表和提示条目使用布局自带内容
    protected void bindItem(BaseViewHolder helper, RoomRankMultiItem object) {
        if (object == null) {
            return;
        }
        if (object.getItemType() == 2) {
            bindHalfHourRank(helper, object);
        }
    }


    /**
     * Fills one ranked row with the formatted total, a rank icon from the sequence number, the
     * room title, the avatar thumbnail and the room ID prefixed "ID:"; rows without data are left
     * unbound.
     */
    private void bindHalfHourRank(BaseViewHolder helper, RoomRankMultiItem item) {
        if (item == null) {
            return;
        }

        RoomRankHalfHourRankInfo roomRankBean = (RoomRankHalfHourRankInfo) item.getData();
        if (roomRankBean == null) {
            return;
        }
        ((TextView) helper.getView(R.id.tv_room_rank_value)).setText(RankUtils.formatCount(roomRankBean.getTotalNum()));

        int rankIcon = RankUtils.getRankIcon(roomRankBean.getSeqNo());
        // When no icon exists for the sequence number (0 returned), iv_number is cleared.
        if (rankIcon != 0) {
            helper.setImageResource(R.id.iv_number, rankIcon);
        } else {
            helper.setImageDrawable(R.id.iv_number, null);
        }

        helper.setText(R.id.tv_room_rank_title, roomRankBean.getRoomTitle());

        CircleImageView civ_dialog_room_avatar = (CircleImageView) helper.getView(R.id.iv_room_rank_avatar);
        ImageLoader.loadAvatarThumb(mContext, roomRankBean.getAvatar(), civ_dialog_room_avatar, true);
        helper.setText(R.id.tv_room_rank_id, "ID:" + roomRankBean.getErbanNo());
    }
}
