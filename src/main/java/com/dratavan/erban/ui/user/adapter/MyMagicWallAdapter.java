/*
 * Lists magic items, each with an icon, a name and an amount. One adapter-wide dimmed flag greys
 * every name at once.
 */
package com.dratavan.erban.ui.user.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.magic.bean.MagicInfo;

public class MyMagicWallAdapter extends BaseQuickAdapter<MagicInfo, BaseViewHolder> {

    /**
     * Applies to every row and is read only at bind time. After changing it, the rows must be
     * rebound for the new color to appear.
     */
    private boolean dimmed;

    public MyMagicWallAdapter() {
        super(R.layout.user_info_my_magic_item);
    }

    public void setDimmed(boolean dimmed) {
        this.dimmed = dimmed;
    }

    @Override
    protected void convert(BaseViewHolder helper, MagicInfo item) {
        bindMagic(helper, item);
    }

    protected void bindMagic(BaseViewHolder helper, MagicInfo item) {
        ImageView imageView = helper.getView(R.id.iv_user_info_magic_pic);
        ImageLoader.loadOriginal(mContext, item.getIcon(), imageView);
        TextView textView = helper.getView(R.id.tv_magic_item_name);
        textView.setText(item.getName());
        // Dimmed names use grey #999999, otherwise black. Both cases set a color, so a recycled
        // view never keeps the old one.
        textView.setTextColor(dimmed ? Color.parseColor("#999999") : Color.BLACK);
        textView = helper.getView(R.id.tv_magic_item_number);
        // String.valueOf renders the amount as decimal text, e.g. 3 shows "3".
        textView.setText(String.valueOf(item.getAmount()));
    }
}
