/*
 * Binds FamilyGroupInfo entries as family group rows with a center-cropped rounded cover, the
 * group name and a member-count line. info.isExists() decides whether a row shows an arrow and
 * reacts as a whole, or shows a join button instead. Clicks go to an optional
 * FamilyGroupClickListener set through setClickListener; while none is set they are dropped.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.SquareImageView;
import com.dratavan.xchat_android_core.family.bean.FamilyGroupInfo;

import java.util.List;

/**
 * 家族圈
 */
public class FamilyGroupAdapter extends BaseQuickAdapter {

    /**
     * Callbacks for a tap on a row whose group exists (onItemClick) and for the join button of one
     * that does not (onJoinClick).
     */
    public interface FamilyGroupClickListener {

        void onItemClick(FamilyGroupInfo info);
        void onJoinClick(FamilyGroupInfo info);
    }

    private Context context;

    private FamilyGroupClickListener listener;

    public FamilyGroupAdapter(Context context, List<FamilyGroupInfo> mFamilyGroupList) {
        super(R.layout.item_family_group, mFamilyGroupList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertGroupItem(baseViewHolder, (FamilyGroupInfo) o);
    }

    protected void convertGroupItem(BaseViewHolder baseViewHolder, FamilyGroupInfo info) {
        SquareImageView ivCover = baseViewHolder.getView(R.id.iv_cover);
        TextView tvFamilyGroupName = baseViewHolder.getView(R.id.tv_family_group_name);
        TextView tvFamilyGroupDes = baseViewHolder.getView(R.id.tv_family_group_desc);
        TextView tvJoinGroup = baseViewHolder.getView(R.id.tv_join_group);
        ImageView ivArrowRight = baseViewHolder.getView(R.id.iv_arrow_right);

        GlideApp.with(context)
                .load(TextUtils.isEmpty(info.getIcon()) ? R.drawable.default_cover : info.getIcon())
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover)
                .transforms(new CenterCrop(), new RoundedCorners(10))
                .into(ivCover);

        tvFamilyGroupName.setText(info.getName());
        // The member count becomes a string and fills the placeholder in the family_member_count
        // text, e.g. 12 members gives "12" in that slot.
        tvFamilyGroupDes.setText(String.format(context.getResources().getString(R.string.family_member_count),String.valueOf(info.getMemberCount())));

        // Existing group: hide the join button, show the arrow and make the whole row clickable.
        if (info.isExists()) {
            tvJoinGroup.setVisibility(View.GONE);
            ivArrowRight.setVisibility(View.VISIBLE);
            baseViewHolder.itemView.setOnClickListener(v -> onItemClick(info, v));
        } else {
            tvJoinGroup.setVisibility(View.VISIBLE);
            ivArrowRight.setVisibility(View.GONE);
            // The row listener is cleared because a reused view may still carry one from a group
            // that existed, which would leave the row clickable.
            baseViewHolder.itemView.setOnClickListener(null);
            tvJoinGroup.setOnClickListener(v -> onJoinClick(info, v));
        }
    }

    private void onItemClick(FamilyGroupInfo info, View v) {
        if (listener != null) {
            listener.onItemClick(info);
        }
    }

    private void onJoinClick(FamilyGroupInfo info, View v) {
        if (listener != null) {
            listener.onJoinClick(info);
        }
    }

    public void setClickListener(FamilyGroupClickListener listener) {
        this.listener = listener;
    }

}
