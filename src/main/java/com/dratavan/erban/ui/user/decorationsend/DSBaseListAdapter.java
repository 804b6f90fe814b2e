/*
 * Binds one item_send row per item for the decoration-send lists using a template pattern. convert
 * fills in the nickname, avatar, noble badge, gender-and-age label and description from abstract
 * getters that each subclass implements for its own item type. It also routes the row's send
 * button to the subclass's onSend.
 */
package com.dratavan.erban.ui.user.decorationsend;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;

import java.util.List;

/**
 * <p> 装扮赠送的基础列表 </p>
 *
 */
public abstract class DSBaseListAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Package-private, so only adapters in this package can extend it, and every subclass shares
     * the item_send row layout.
     */
    DSBaseListAdapter(List<T> data) {
        super(R.layout.item_send, data);
    }

    @Override
    protected void convert(K helper, T item) {
        // A null item returns before any binding, so the recycled row keeps whatever it showed
        // before.
        if (item == null) return;
        helper.setText(R.id.tv_userName, getNick(item));
        helper.setOnClickListener(R.id.tv_send, v -> onSendClicked(item, v));
        NobleInfo noble = getNoble(item);
        NobleAvatarView avatarView = (NobleAvatarView) helper.getView(R.id.noble_avatar_view);
        avatarView.setSizes(50f, 65f, 15f);
        avatarView.setDataWithAvatar(getAvatar(item), null);
        AppCompatImageView ivUserBadge = (AppCompatImageView) helper.getView(R.id.iv_user_badge);
        // Hidden first because row views are recycled. It is shown again only when the item has a
        // noble entry whose level maps to a non-empty badge, so a row never keeps a previous
        // item's badge.
        ivUserBadge.setVisibility(View.GONE);
        if (noble != null) {
            String badgeByLevel = NobleUtil.getBadgeByLevel(noble.getLevel());
            if (!TextUtils.isEmpty(badgeByLevel)) {
                ivUserBadge.setVisibility(View.VISIBLE);
                NobleUtil.loadResource(badgeByLevel, ivUserBadge);
            }
        }
        AppCompatImageView ivUserLevel = (AppCompatImageView) helper.getView(R.id.iv_user_level);
        AppCompatImageView ivOtherLevel = (AppCompatImageView) helper.getView(R.id.iv_other_level);
        // Both level icons are hidden for every row in these lists.
        ivUserLevel.setVisibility(View.GONE);
        ivOtherLevel.setVisibility(View.GONE);
        TextView tvAgeGender = helper.getView(R.id.tv_age_gender);
        // Gender 1 picks the boy icon and background; any other value, including 0, gets the girl
        // ones.
        tvAgeGender.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, getGender(item) == 1 ? R.drawable.icon_userinfo_boy : R.drawable.icon_userinfo_gril), null, null, null);
        tvAgeGender.setBackgroundResource(getGender(item) == 1 ? R.drawable.bg_gender_shape_boy : R.drawable.bg_gender_shape_gril);
        tvAgeGender.setText(getBirthText(item));
        TextView tvDesc = (TextView) helper.getView(R.id.tv_desc);
        tvDesc.setText(getDesc(item));
    }

    //===============Interface=====================================================================//

    public abstract String getNick(T item);
    public abstract String getAvatar(T item);
    public abstract NobleInfo getNoble(T item);
    public abstract int getGender(T item);
    public abstract String getDesc(T item);
    public abstract String getBirthText(T item);
    
    public abstract void onSend(T item);

    //===============Callback======================================================================//

    private void onSendClicked(T item, View v) {
        onSend(item);
    }
}
