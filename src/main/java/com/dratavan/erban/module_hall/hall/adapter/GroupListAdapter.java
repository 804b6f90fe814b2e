/*
 * Shows HTeamInfo groups through BaseQuickAdapter, one row each with icon, name and a join button.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamInfo;

public class GroupListAdapter extends BaseQuickAdapter<HTeamInfo, BaseViewHolder> {
    public GroupListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HTeamInfo item) {
        bindGroupItem(helper, item);
    }

    protected void bindGroupItem(BaseViewHolder helper, HTeamInfo groupInfo) {
        ImageLoader.loadUserHeadUrl(groupInfo.getIcon(), (ImageView) helper.getView(R.id.riv_group_image));
        helper.setText(R.id.tv_group_name, groupInfo.getName());
        // The join button shows only when isInChat is false.
        helper.setVisible(R.id.tv_join, !groupInfo.isInChat());
        // Registering the child click sends join taps for this row to the adapter's item-child
        // click listener.
        helper.addOnClickListener(R.id.tv_join);
    }
}
