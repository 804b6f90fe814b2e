/*
 * Binds RankingFamilyInfo entries as weekly family ranking rows, ranked in the order of the
 * adapter's data. Each bind finds the row's index by matching its id in getData, and that index
 * sets the charm column and the rank badge. The charm column shows No.1 for the leader and
 * otherwise the charm gap to the family just above. The badge shows medal images for the first
 * three and a numbered gray circle after them.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.SquareImageView;
import com.dratavan.xchat_android_core.family.bean.response.RankingFamilyInfo;
import com.dratavan.xchat_android_library.utils.MoneyUtils;

import java.util.List;

/**
 * 家族周榜
 */
public class FamilyWeeklyRankBoardAdapter extends BaseQuickAdapter {

    private Context context;

    /**
     * Corner radius passed to RoundedCorners for the cover; Glide reads it in pixels.
     */
    private int radius = 10;

    public FamilyWeeklyRankBoardAdapter(Context context, List<RankingFamilyInfo> mFamilyRankList) {
        super(R.layout.item_family_weekly_rank_list, mFamilyRankList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertRankItem(baseViewHolder, (RankingFamilyInfo) o);
    }

    protected void convertRankItem(BaseViewHolder baseViewHolder, RankingFamilyInfo info) {
        SquareImageView ivCover = baseViewHolder.getView(R.id.iv_cover);
        // load gets the icon even when it is empty. Only a placeholder is set, with no error
        // image.
        GlideApp.with(context)
                .load(info.getIcon())
                .placeholder(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(radius))
                .into(ivCover);

        TextView tvRanking = baseViewHolder.getView(R.id.tv_ranking);
        TextView tvCharm = baseViewHolder.getView(R.id.tv_charm);
        TextView tvCharmLabel = baseViewHolder.getView(R.id.tv_charm_label);
        TextView tvFamilyName = baseViewHolder.getView(R.id.tv_family_name);
        TextView tvFamilyID = baseViewHolder.getView(R.id.tv_family_id);
        tvFamilyName.setText(info.getName());
        tvFamilyID.setText(String.format(context.getResources().getString(R.string.family_id), info.getId()));
        // The index comes from an id search, not from the bind position; the first entry with an
        // equal id wins, so duplicate ids share one rank.
        int rank = findRankIndex(getData(), info);
        if (rank == 0) {
            tvCharmLabel.setVisibility(View.GONE);
            tvCharm.setVisibility(View.VISIBLE);
            tvCharm.setText("No.1");
        } else {
            tvCharmLabel.setVisibility(View.VISIBLE);
            tvCharm.setVisibility(View.VISIBLE);
            // Shows how far this family trails the one just above, e.g. charms 500, 320 and 300:
            // the row at index 2 shows 320 − 300 = 20, formatted by MoneyUtils with half-up
            // rounding.
            tvCharm.setText(MoneyUtils.formatAmountRoundHalfUp(((RankingFamilyInfo)getData().get(rank - 1)).getFamilyCharm() - info.getFamilyCharm()));
        }

        if (rank == 0) {
            tvRanking.setBackgroundResource(R.mipmap.ic_family_weekly_ranking_1);
            tvRanking.setText("");
        } else if (rank == 1) {
            tvRanking.setBackgroundResource(R.mipmap.ic_family_weekly_ranking_2);
            tvRanking.setText("");
        } else if (rank == 2) {
            tvRanking.setBackgroundResource(R.mipmap.ic_family_weekly_ranking_3);
            tvRanking.setText("");
        } else {
            // From index 3 the 1-based rank is shown as text, e.g. index 3 shows "4"; the medal
            // rows clear the text because the image shows the rank.
            tvRanking.setText(String.valueOf(rank + 1));
            tvRanking.setBackgroundResource(R.drawable.shape_circle_gray_small);
        }
    }

    /**
     * Linear scan that returns the first index whose id equals the item's, or -1 when none does;
     * it runs once for each row bound.
     */
    private int findRankIndex(List<RankingFamilyInfo> list, RankingFamilyInfo item) {
        int rank = -1;
        for (int i=0; i<list.size(); i++) {
            if (item.getId().equals(list.get(i).getId())) {
                rank = i;
                break;
            }
        }

        return rank;
    }
}
