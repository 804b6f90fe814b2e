/*
 * Shows a list of MiniWorldChooseInfo rows. convert hands each item to bindWorldInfo, which fills
 * the name and description texts, loads the icon into rriv_world, and registers cl_container as a
 * child click target. Row clicks are therefore delivered through the adapter's item-child click
 * listener rather than handled here.
 */
package com.dratavan.erban.community.publish.view;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.community.bean.MiniWorldChooseInfo;

public class WorldChooseAdapter extends BaseQuickAdapter<MiniWorldChooseInfo, BaseViewHolder> {

    public WorldChooseAdapter() {
        super(R.layout.item_worlds_choose, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldChooseInfo item) {
        bindWorldInfo(helper, item);
    }

    protected void bindWorldInfo(BaseViewHolder helper, MiniWorldChooseInfo item) {
        // A null item leaves the recycled row showing whatever it displayed before.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_world_name, item.getWorldName() + "")
                .setText(R.id.tv_world_desc, item.getDescription() + "");

        ImageView imageView = helper.getView(R.id.rriv_world);
        ImageLoader.loadOriginal(imageView,item.getIcon());

        helper.addOnClickListener(R.id.cl_container);
    }

}
