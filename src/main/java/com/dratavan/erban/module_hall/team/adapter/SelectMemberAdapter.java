/*
 * Binds rows of a member picker: avatar, user info, ID text, a checked or unchecked icon taken
 * from each member's isSelect flag, and an owner or manager label by roleType. The current user's
 * row hides the select icon.
 */
package com.dratavan.erban.module_hall.team.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.UserInfoView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;
import com.dratavan.xchat_android_core.user.UserModel;

public class SelectMemberAdapter extends CommonAdapter<MemberInfo, BaseViewHolder> {

    public SelectMemberAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfo item) {
        bindMember(helper, item);
    }

    protected void bindMember(BaseViewHolder helper, MemberInfo member) {
        UserInfoView uiv = helper.getView(R.id.user_info_view);
        uiv.setData(member);
        ImageView imageView = helper.getView(R.id.iv_avatar);
        ImageLoader.loadUserHeadUrl(member.getAvatar(), imageView);
        helper.setText(R.id.tv_id, "ID : " + member.getErbanNo());

        // Visibility is set on every bind in both branches because recycled rows may carry the
        // previous row's state.
        ImageView iv = helper.getView(R.id.iv_select);
        if (UserModel.get().isMyseft(member.getUid())) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
        // The icon is updated even when hidden, so it is already correct if a reused row becomes
        // visible.
        iv.setImageResource(member.isSelect() ? R.drawable.ic_hall_member_checked : R.drawable.ic_hall_member_unchecked);
        // roleType 1: owner, 2: manager
        int resId = 0;
        if (member.getRoleType() == 1) {
            resId = R.drawable.lable_hall_owner;
        } else if (member.getRoleType() == 2) {
            resId = R.drawable.label_hall_manager;
        }
        // Roles other than 1 and 2 clear the label so recycled rows show none.
        if (resId != 0) {
            helper.setImageResource(R.id.iv_member_label, resId);
        } else {
            ((ImageView) helper.getView(R.id.iv_member_label)).setImageDrawable(null);
        }
    }
}
