/*
 * Binds a friend's UserInfo to a row showing nick, description, a sized noble avatar, a gender
 * icon, a noble badge, and level and charm images. convert forwards to the protected bindFriend,
 * so a subclass can change the row. The only constructor is protected and passes 0 as the layout
 * id, so instances come only from a subclass or from this package.
 */
package com.dratavan.erban.family.view.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

/**
 * 描述：我的好友列表适配器
 */
public class FamilyFriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindFriend(helper, item);

    }

    protected void bindFriend(BaseViewHolder helper, UserInfo userInfo){

        if (userInfo == null) {
            return;
        }

        // The nick is shown as given, with no remark fallback; only a null description falls back
        // to the no-description text.
        helper.setText(R.id.tv_userName, userInfo.getNick())
                .setText(R.id.tv_user_desc, userInfo.getUserDesc() != null ? userInfo.getUserDesc() :
                        helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc));

        NobleAvatarView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.setSizes(47.0F, 70.0F, 13.0F);
        avatarView.setDataWithAvatar(userInfo.getAvatar(), userInfo.getNobleInfo());

        AppCompatImageView ivGender = helper.getView(R.id.iv_gender);
        // Gender 1 gets the male icon; any other value, 0 included, gets the female icon.
        if (userInfo.getGender() == 1) {
            ivGender.setImageResource(R.drawable.ic_male);
        } else {
            ivGender.setImageResource(R.drawable.ic_female);
        }

        AppCompatImageView ivNobelLevel = (AppCompatImageView) helper.getView(R.id.iv_noble_level);
        // The badge shows only when the user has noble data and a badge exists for that level;
        // otherwise the view is gone.
        if (userInfo.getNobleInfo() != null) {
            ivNobelLevel.setVisibility(View.VISIBLE);

            String nobleBadge = NobleUtil.getBadgeByLevel(userInfo.getNobleInfo().getLevel());
            if (!TextUtils.isEmpty(nobleBadge)) {
                NobleUtil.loadResource(nobleBadge, ivNobelLevel);
            } else {
                ivNobelLevel.setVisibility(View.GONE);
            }
        } else {
            ivNobelLevel.setVisibility(View.GONE);
        }


        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // Hidden first and shown only when an experience image url exists, so a reused row never
        // keeps the previous user's level image.
        ivUserLevel.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo()!=null&&!TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getExperUrl(), ivUserLevel);
        }

        AppCompatImageView ivCharmLevel = helper.getView(R.id.iv_charm_level);
        // Same reset-then-show rule, keyed on the charm image url.
        ivCharmLevel.setVisibility(View.GONE);
        if (userInfo.getUserLevelVo()!=null&&!TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
            ivCharmLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getCharmUrl(), ivCharmLevel);
        }
    }

    /**
     * The only constructor; it passes 0 as the layout id to the base adapter.
     */
    protected FamilyFriendListAdapter() {
        super(0);
    }
}
