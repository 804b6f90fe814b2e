/*
 * Binds one user per row: nickname text, avatar loaded through Glide without a fade, a gender
 * icon, and a row click that opens the user-info screen for that uid. convert hands each item to
 * the protected bindUser, so subclasses can change the binding.
 */
package com.dratavan.erban.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class FindNewerListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * Overwritten on each bind with the row view's context. The click lambda reads this field when
     * the click fires, not the value it had at bind time.
     */
    private Context context;

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindUser(helper, item);
    }

    protected void bindUser(BaseViewHolder helper, final UserInfo userInfo) {
        context = helper.itemView.getContext();
        helper.setText(R.id.tv_name, userInfo.getNick());

        ImageView civHead = helper.getView(R.id.civ_avatar);
        GlideApp.with(context)
                .load(userInfo.getAvatar())
                .dontAnimate()
                .into(civHead);

        // Gender 1 shows ic_male; any other value, including 0, shows ic_female.
        if (userInfo.getGender() == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_male);
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_female);
        }

        helper.itemView.setOnClickListener(v -> UserInfoActivity.Navigator.start(context, userInfo.getUid()));
    }

    /**
     * Protected, so only subclasses or same-package code create it; the base adapter receives
     * layout id 0.
     */
    protected FindNewerListAdapter() {
        super(0);
    }

}
