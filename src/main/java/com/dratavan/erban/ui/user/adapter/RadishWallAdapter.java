/*
 * Lists received gifts with the gift's picture, its name and how many times it was received. It
 * reuses the magic-item row layout and that layout's view ids.
 */
package com.dratavan.erban.ui.user.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.user.bean.RadishWallInfo;

public class RadishWallAdapter extends BaseQuickAdapter<RadishWallInfo, BaseViewHolder> {

    public RadishWallAdapter() {
        super(R.layout.user_info_my_magic_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RadishWallInfo item) {
        bindRadish(helper, item);
    }

    protected void bindRadish(BaseViewHolder helper, RadishWallInfo item) {
        // A null entry leaves the row's views as they were after any earlier bind.
        if (item == null) {
            return;
        }
        ImageView imageView = helper.getView(R.id.iv_user_info_magic_pic);
        ImageLoader.loadOriginal(mContext, item.getPicUrl(), imageView);
        helper.setText(R.id.tv_magic_item_name, item.getGiftName());
        // The receive count is shown as plain decimal text, e.g. 12 becomes "12".
        helper.setText(R.id.tv_magic_item_number, item.getReceiveCount() + "");
    }
}
