/*
 * Binds each fan to a family_attention_item row, the layout the follow list also uses: name,
 * description, gender and age, avatar with head wear, official mark, noble badge, and level and
 * charm images. convert forwards to the protected bindFans, so a subclass can extend the row.
 * Every view that may be hidden is set again on each bind, because the list reuses rows for
 * different users.
 */
package com.dratavan.erban.family.view.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

public class FamilyFansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

	/**
	 * Raw list; its entries must be FansInfo, since convert receives them typed as that.
	 */
	public FamilyFansViewAdapter(List list) {
		super(R.layout.family_attention_item, list);
	}

	@Override
	protected void convert(BaseViewHolder helper, FansInfo item) {

		bindFans(helper,item);
	}

	protected void bindFans(BaseViewHolder holder, FansInfo info) {
		// A null item returns before any view is touched.
		if (info == null) {
			return;
		}

		TextView nick = holder.getView(R.id.tv_userName);
		// A remark takes priority over the nick; if both are empty the text is cleared.
		if (!TextUtils.isEmpty(info.getRermark())) {
			nick.setText(info.getRermark());
		} else if (!TextUtils.isEmpty(info.getNick())) {
			nick.setText(info.getNick());
		} else {
			nick.setText("");
		}
		// Only null falls back to the no-description text; an empty description is shown as empty.
		holder.setText(R.id.tv_user_desc, info.getUserDesc() != null ? info.getUserDesc() :
				holder.itemView.getContext().getResources().getString(R.string.msg_no_user_desc));
		TextView genderTv = holder.getView(R.id.tv_gender);
		// Any gender other than 1 selects the view, so both 0 and 2 get the selected style; its
		// text is the age.
		genderTv.setSelected(info.getGender() != 1);
		genderTv.setText(String.valueOf(info.getAge()));

		UserAvatarWithHeadDressView civAvatar = holder.getView(R.id.noble_avatar_view);
		civAvatar.loadAvatarWithPlaceholder(info.getAvatar(), R.drawable.default_user_head);
		// Clears head wear left by the user the row showed before; new head wear loads only when
		// noble data exists.
		civAvatar.clearHeadWear();
		if (info.getNobleUsers() != null) {
			civAvatar.loadHeadWear(info.getNobleUsers().getHeadWear(), false);
		}


		// Official users get icon_type_sign_2, everyone else icon_type_sign_1.
		if (info.isOfficial()) {
			holder.setGone(R.id.iv_user_official, true);
			AppCompatImageView ivOfficial = holder.getView(R.id.iv_user_official);
			ImageLoader.loadResourceImage(mContext, ivOfficial, R.mipmap.icon_type_sign_2);
		} else {
			holder.setGone(R.id.iv_user_official, true);
			AppCompatImageView ivOfficial = holder.getView(R.id.iv_user_official);
			ImageLoader.loadResourceImage(mContext, ivOfficial, R.mipmap.icon_type_sign_1);
		}

		AppCompatImageView ivNobelLevel = (AppCompatImageView) holder.getView(R.id.iv_noble_level);
		// The badge shows only when the user has noble data and a badge exists for that level;
		// otherwise the view is gone.
		if (info.getNobleUsers() != null) {
			ivNobelLevel.setVisibility(View.VISIBLE);

			String nobleBadge = NobleUtil.getBadgeByLevel(info.getNobleUsers().getLevel());
			if (!TextUtils.isEmpty(nobleBadge)) {
				NobleUtil.loadResource(nobleBadge, ivNobelLevel);
			} else {
				ivNobelLevel.setVisibility(View.GONE);
			}
		} else {
			ivNobelLevel.setVisibility(View.GONE);
		}


		AppCompatImageView ivUserLevel = holder.getView(R.id.iv_user_level);
		// Hidden first and shown only when an experience image url exists, so a reused row never
		// keeps the previous user's level image.
		ivUserLevel.setVisibility(View.GONE);
		if (info.getUserLevelVo()!=null&&!TextUtils.isEmpty(info.getUserLevelVo().getExperUrl())) {
			ivUserLevel.setVisibility(View.VISIBLE);
			ImageLoader.loadOriginal(mContext, info.getUserLevelVo().getExperUrl(), ivUserLevel);
		}

		AppCompatImageView ivCharmLevel = holder.getView(R.id.iv_charm_level);
		// Same reset-then-show rule, keyed on the charm image url.
		ivCharmLevel.setVisibility(View.GONE);
		if (info.getUserLevelVo()!=null&&!TextUtils.isEmpty(info.getUserLevelVo().getCharmUrl())) {
			ivCharmLevel.setVisibility(View.VISIBLE);
			ImageLoader.loadOriginal(mContext, info.getUserLevelVo().getCharmUrl(), ivCharmLevel);
		}

	}
}
