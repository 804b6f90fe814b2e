/*
 * Binds each family to one item_family_list row: a cover image loaded through Glide, cropped to
 * fill and rounded, plus the family name, id and member count formatted from string resources.
 * convert only forwards to the protected bindFamily, so a subclass can reuse or replace the row
 * binding.
 */
package com.dratavan.erban.family.view.adapter;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.SquareImageView;
import com.dratavan.xchat_android_core.family.bean.FamilyInfo;

import java.util.List;

/**
 * 描述：家族列表适配器
 */
public class FamilyAdapter extends BaseQuickAdapter<FamilyInfo, BaseViewHolder> {

	private Context context;
	/**
	 * Radius in pixels passed to RoundedCorners for the cover image.
	 */
	private int cornerRadius = 10;

	public FamilyAdapter(Context context, List<FamilyInfo> list) {
		super(R.layout.item_family_list, list);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, FamilyInfo item) {

		bindFamily(helper, item);

	}

	protected void bindFamily(BaseViewHolder helper, FamilyInfo familyInfo){

		//家族封面
		SquareImageView ivCover = helper.getView(R.id.iv_cover);

		// CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
		// square; the placeholder shows until the icon loads or if it fails.
		GlideApp.with(context)
				.load(familyInfo.getFamilyIcon())
				.placeholder(R.drawable.default_cover)
				.transforms(new CenterCrop(), new RoundedCorners(cornerRadius))
				.into(ivCover);

		//家族名字
		TextView tvName = helper.getView(R.id.tv_family_name);

		//家族ID
		TextView tvId = helper.getView(R.id.tv_family_id);

		//成员数量
		TextView tvCount = helper.getView(R.id.tv_family_member_count);

		tvName.setText(familyInfo.getFamilyName());
		tvId.setText(String.format(context.getResources().getString(R.string.family_id), familyInfo.getFamilyId()));
		// The count is turned into a String before formatting, so the resource placeholder
		// receives text; for 12 members it is filled with "12".
		tvCount.setText(String.format(context.getResources().getString(R.string.family_member_count), String.valueOf(familyInfo.getMemberCount())));

	}
}
