/*
 * Binds FamilyGameInfo entries into item_family_games cells, each with a rounded cover icon and
 * the game name. convert casts every item to FamilyGameInfo, so any other type in the list fails
 * with a ClassCastException.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.xchat_android_core.family.bean.FamilyGameInfo;

import java.util.List;

public class FamilyGamesAdapter extends BaseQuickAdapter {
    private Context context;

    public FamilyGamesAdapter(Context context, List<FamilyGameInfo> mFamilyGameList) {
        super(R.layout.item_family_games, mFamilyGameList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertGameItem(baseViewHolder, (FamilyGameInfo) o);
    }

    protected void convertGameItem(BaseViewHolder baseViewHolder, FamilyGameInfo info) {
        RoundedImageView rivCover = baseViewHolder.getView(R.id.riv_cover);
        TextView tvName = baseViewHolder.getView(R.id.tv_name);

        // With no icon URL, default_cover is loaded as the image itself, so no network request is
        // made; it also covers loading and failure.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(info.getIcon()) ? R.drawable.default_cover : info.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(rivCover);

        tvName.setText(info.getName());
    }
}
