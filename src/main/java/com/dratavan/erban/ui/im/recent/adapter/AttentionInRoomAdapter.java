/*
 * Builds the rows of an attention list with three layouts chosen by each item's type: 1 is a
 * play-together entry, 2 is a followed room that shows a nick and an avatar, and 3 is a "more"
 * entry. convert hands every row to bindItem, which registers one child click view per type so
 * that the host receives the tap through the library's child-click callback. Only type 2 binds
 * data, through bindRoomInfo.
 */
package com.dratavan.erban.ui.im.recent.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;
import com.dratavan.xchat_android_core.user.bean.AttentionItem;

import java.util.ArrayList;

public class AttentionInRoomAdapter extends BaseMultiItemQuickAdapter<AttentionItem, BaseViewHolder> {


    public AttentionInRoomAdapter() {
        // The list starts empty; rows are supplied later through the base adapter.
        super(new ArrayList<AttentionItem>());
        // Each number here must equal the value AttentionItem.getItemType returns for that kind of
        // row, or the row cannot be matched to its layout.
        addItemType(1, R.layout.item_play_together);
        addItemType(2, R.layout.item_attention_in_room);
        addItemType(3, R.layout.item_attention_more);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionItem item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, AttentionItem item) {
        if (item == null) {
            return;
        }

        // Types other than 1, 2 and 3 get no click view and no data.
        switch (item.getItemType()){
            case 1: // 一起玩
                helper.addOnClickListener(R.id.ll_play_together);
                break;
            case 2: // 关注房间
                helper.addOnClickListener(R.id.ll_attention_in_room);
                bindRoomInfo(helper,item);
                break;
            case 3: // 更多
                helper.addOnClickListener(R.id.cl_attention_more);
                break;
        }

    }

    private void bindRoomInfo(BaseViewHolder helper,AttentionItem item){
        try {
            // If the data object is not an AttentionInfo, the cast throws, the catch below prints
            // the error, and no name or avatar is set.
            AttentionInfo info = (AttentionInfo) item.getData();
            if (info != null){
                helper.setText(R.id.tv_name_attention_in_room,info.nick); // 名字
                ImageLoader.loadOriginal((CircleImageView) helper.getView(R.id.civ_attention_in_room),info.avatar); // 头像
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
