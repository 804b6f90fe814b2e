/*
 * Binds a flat list of worlds. Each row shows an icon thumbnail, name, description and a member
 * count formatted through a string resource.
 */
package com.dratavan.erban.miniworld.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldInfo;

import java.util.List;

/**
 * @function: 小世界列表（搜索结果、分类列表）：图标、名称、简介和成员人数
 */
public class MiniWorldListAdapter extends BaseQuickAdapter<MiniWorldInfo, BaseViewHolder> {

    public MiniWorldListAdapter(List<MiniWorldInfo> data) {
        super(R.layout.item_mini_world_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldInfo item) {
        ImageLoader.loadAvatarThumb(mContext, item.getIcon(), (ImageView) helper.getView(R.id.iv_mini_world_icon), false);
        helper.setText(R.id.tv_mini_world_name, item.getName());
        helper.setText(R.id.tv_mini_world_desc, item.getDescription());
        // The count is filled into mini_world_member_num_format, so the surrounding wording comes
        // from resources and not from code.
        helper.setText(R.id.tv_mini_world_member_num, mContext.getString(R.string.mini_world_member_num_format, item.getMemberNum()));
    }
}
