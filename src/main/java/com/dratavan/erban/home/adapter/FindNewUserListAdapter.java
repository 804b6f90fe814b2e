/*
 * Lists users in rows showing nick, "ID:" plus erban number, an avatar loaded without fade
 * animation and a gender icon. Tapping a row opens UserInfoActivity for that user's uid.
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

import java.util.List;

public class FindNewUserListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    private Context context;

    public FindNewUserListAdapter(Context context, List<UserInfo> data) {
        super(R.layout.item_home_find_new_user_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindUser(helper, item);
    }

    protected void bindUser(BaseViewHolder helper, UserInfo userInfo) {
        helper.setText(R.id.tv_name, userInfo.getNick())
                .setText(R.id.tv_tutu_id, "ID:" + userInfo.getErbanNo());
        ImageView civAvatar = helper.getView(R.id.civ_avatar);
        GlideApp.with(context).load(userInfo.getAvatar()).dontAnimate().into(civAvatar);
        // Gender 1 shows the male icon, and every other value shows the female icon.
        if (userInfo.getGender() == 1) {
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_male);
        } else {
            helper.setImageResource(R.id.iv_sex, R.drawable.ic_female);
        }
        // The listener is set on every bind and captures the current userInfo, so a recycled row
        // opens the profile of the user it shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.Navigator.start(context, userInfo.getUid());
            }
        });
    }

}
