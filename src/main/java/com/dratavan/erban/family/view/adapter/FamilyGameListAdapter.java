/*
 * Binds FamilyGameInfo entries into item_family_game_list rows, each showing a rounded cover icon
 * and the game name. convert casts every item to FamilyGameInfo, so the list must hold only that
 * type.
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

public class FamilyGameListAdapter extends BaseQuickAdapter {
    private Context context;

    public FamilyGameListAdapter(Context context, List<FamilyGameInfo> mFamilyGameList) {
        super(R.layout.item_family_game_list, mFamilyGameList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertGameItem(baseViewHolder, (FamilyGameInfo) o);
    }

    protected void convertGameItem(BaseViewHolder baseViewHolder, FamilyGameInfo info) {
        RoundedImageView rivCover = baseViewHolder.getView(R.id.riv_cover);
        TextView tvName = baseViewHolder.getView(R.id.tv_name);

        // A null or empty icon loads default_cover directly; the same drawable shows while a URL
        // loads and when it fails.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(info.getIcon()) ? R.drawable.default_cover : info.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .into(rivCover);

        tvName.setText(info.getName());
    }
}
