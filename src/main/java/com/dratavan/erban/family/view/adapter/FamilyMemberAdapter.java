/*
 * Binds FamilyMemberInfo entries as compact cells holding a circular avatar, the member name and a
 * patriarch tag. Every bind recomputes the cell width so that five cells fit across the screen
 * after a fixed 110dp margin. Avatars fall back to default_avatar when the icon is empty or fails
 * to load.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.widget.marqueeview.DensityUtil;
import com.dratavan.xchat_android_core.family.bean.FamilyMemberInfo;

import java.util.List;

public class FamilyMemberAdapter extends BaseQuickAdapter {
    private Context context;

    public FamilyMemberAdapter(Context context, List<FamilyMemberInfo> mFamilyMemberList) {
        super(R.layout.item_family_member, mFamilyMemberList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertMemberItem(baseViewHolder, (FamilyMemberInfo) o);
    }

    protected void convertMemberItem(BaseViewHolder baseViewHolder, FamilyMemberInfo info) {
        View itemView = baseViewHolder.itemView;
        // For example, a 1080px-wide screen at density 3 gives (1080 − 330) / 5 = 150px per cell;
        // integer division drops any remainder.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // five items share the screen width minus 110dp
        layoutParams.width = (DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 110.0F)) / 5;
        itemView.setLayoutParams(layoutParams);

        CircleImageView rivCover = baseViewHolder.getView(R.id.riv_cover);
        ImageView ivPatriarchTag = baseViewHolder.getView(R.id.iv_patriarch_tag);
        TextView tvName = baseViewHolder.getView(R.id.tv_name);

        // A null or empty icon loads default_avatar directly instead of requesting a URL that
        // would fail anyway.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(info.getIcon()) ? R.drawable.default_avatar : info.getIcon())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(rivCover);

        tvName.setText(info.getName());

        // position 10 shows the patriarch tag
        if (info.getPosition() == 10) {
            ivPatriarchTag.setVisibility(View.VISIBLE);
        } else {
            ivPatriarchTag.setVisibility(View.GONE);
        }
    }
}
