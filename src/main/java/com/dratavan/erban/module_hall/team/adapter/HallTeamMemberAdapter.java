/*
 * Binds hall team member rows: avatar, user info, ID text, a role label and an operation icon. The
 * icon's picture and visibility come from operationMode fixed at construction: 1 shows mic lock
 * state, 2 shows an admin checkbox, 3 hides it, any other mode shows a remove icon only while
 * removable is set. Rows for the current user, the owner or the exempt role type hide the icon in
 * lock and remove modes through updateOperationVisibility.
 */
package com.dratavan.erban.module_hall.team.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dratavan.erban.R;
import com.dratavan.erban.base.list.BaseViewHolder;
import com.dratavan.erban.base.list.CommonAdapter;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.UserInfoView;
import com.dratavan.xchat_android_core.module_hall.hall.bean.HTeamMember;
import com.dratavan.xchat_android_core.user.UserModel;

public class HallTeamMemberAdapter extends CommonAdapter<HTeamMember, BaseViewHolder> {

    private int operationMode;
    /**
     * Defaults to false, so in remove mode icons stay hidden until setRemovable(true) is called
     * and the list is rebound.
     */
    private boolean removable;
    /**
     * Role type whose members get no lock or remove icon.
     */
    private int exemptRoleType;

    public HallTeamMemberAdapter(int layoutResId, int operationMode, int exemptRoleType) {
        super(layoutResId);
        this.operationMode = operationMode;
        this.exemptRoleType = exemptRoleType;
    }

    @Override
    protected void convert(BaseViewHolder helper, HTeamMember item) {
        bindMember(helper, item);
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public boolean isRemovable() {
        return removable;
    }

    protected void bindMember(BaseViewHolder helper, HTeamMember member) {
        UserInfoView uiv = helper.getView(R.id.user_info_view);
        uiv.setData(member);
        ImageView imageView = helper.getView(R.id.iv_avatar);
        ImageLoader.loadUserHeadUrl(member.getAvatar(), imageView);
        // An erbanNo of 12345 renders as "ID : 12345".
        helper.setText(R.id.tv_id, "ID : " + member.getErbanNo());

        // roleType 1: owner, 2: admin
        int resId = 0;
        if (member.getRoleType() == 1) {
            resId = R.drawable.lable_hall_owner;
        } else if (member.getRoleType() == 2) {
            resId = R.drawable.lable_hteam_admin;
        }
        // Clearing the label matters because rows are reused; otherwise a plain member could keep
        // a previous owner label.
        if (resId != 0) {
            helper.setImageResource(R.id.iv_member_label, resId);
        } else {
            helper.setImageDrawable(R.id.iv_member_label, null);
        }

        // operationMode 1: mic lock, 2: set admin, 3: none, otherwise: remove
        ImageView iv = helper.getView(R.id.iv_operation);
        if (operationMode == 1) {
            // resId is reused from the label step; banned members get the locked icon.
            resId = member.isBannedStatus() ? R.drawable.ic_hteam_lock_mic_ture : R.drawable.ic_hteam_lock_mic_false;
            iv.setImageResource(resId);
            updateOperationVisibility(iv, member);
        } else if (operationMode == 2) {
            // Checked marks an existing admin; unlike updateOperationVisibility, this mode hides
            // only the current user, so the owner row still shows an icon.
            if (member.getRoleType() == 2) {
                iv.setImageResource(R.drawable.ic_hall_member_checked);
            } else {
                iv.setImageResource(R.drawable.ic_hall_member_unchecked);
            }
            if (UserModel.get().isMyseft(member.getUid())) {
                iv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.VISIBLE);
            }
        } else if (operationMode == 3) {
            iv.setVisibility(View.GONE);
        } else if (removable) {
            iv.setImageResource(R.drawable.ic_remove);
            updateOperationVisibility(iv, member);
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: current user, owner, then exempt role; with exemptRoleType 2, an admin
     * who is not the current user gets no icon.
     */
    private void updateOperationVisibility(ImageView iv, HTeamMember member) {
        if (UserModel.get().isMyseft(member.getUid()) ) {
            iv.setVisibility(View.GONE);
        } else if (member.getRoleType() == 1) {
            iv.setVisibility(View.GONE);
        } else if (exemptRoleType == member.getRoleType()) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
        }
    }

}
