/*
 * Binds FamilyManageItemInfo entries as cells with a square image and a name. getImg is passed to
 * setImageResource, so it must be a drawable resource id and not a URL; the image is set at once,
 * with no loader or placeholder.
 */
package com.dratavan.erban.family.view.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.SquareImageView;
import com.dratavan.xchat_android_core.family.bean.FamilyManageItemInfo;

import java.util.List;

public class FamilyManageAdapter extends BaseQuickAdapter {
    public FamilyManageAdapter(List mFamilyManageList) {
        super(R.layout.item_family_manage_rv, mFamilyManageList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertManageItem(baseViewHolder, (FamilyManageItemInfo) o);
    }

    protected void convertManageItem(BaseViewHolder baseViewHolder, FamilyManageItemInfo info) {
        SquareImageView img = baseViewHolder.getView(R.id.iv_img);
        TextView name = baseViewHolder.getView(R.id.tv_name);
        img.setImageResource(info.getImg());
        name.setText(info.getName());
    }
}
