/*
 * Renders hall member rows with nickname, avatar, role badge, id, gender icon and level badges. It
 * then sets the row's action controls from a mode that the screen sets through setMode. Mode 1
 * shows a remove icon only for members whose role number is greater than the current user's role
 * from HallManager. Mode 2 shows an arrow and mode 3 a check box. Any other mode hides all three
 * controls and makes the whole row clickable. Each control that is shown is registered as a child
 * click, so the hosting screen's listener receives the tap.
 */
package com.dratavan.erban.module_hall.hall.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.module_hall.HallManager;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.module_hall.hall.bean.MemberInfo;

import java.util.List;

public class GroupMemberListAdapter extends BaseQuickAdapter<MemberInfo, BaseViewHolder> {
    /**
     * 0-正常
     * 1-移除
     * 2-挑选
     * 3-多选
     */
    private int mode = 0;
    /**
     * Used for the id string and the level badge images; the avatar load uses the library's
     * mContext instead.
     */
    private Context context;

    public GroupMemberListAdapter(Context context, List<MemberInfo> memberInfoList) {
        super(R.layout.item_member);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberInfo item) {
        bindMember(helper, item);
    }

    /**
     * Only stores the value; rows already on screen keep their old controls until they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    protected void bindMember(BaseViewHolder helper, MemberInfo memberInfo) {
        // Invisible characters are replaced with "?" so the name stays readable; a null nickname
        // becomes an empty string.
        String nick = memberInfo.getNick() != null ? memberInfo.getNick().replaceAll(InvisibleCharUtils.getInvisibleCharPattern(), "?") : "";
        // Longer names are cut to 8 UTF-16 units plus "...", so "abcdefghij" shows as
        // "abcdefgh...".
        if (!TextUtils.isEmpty(nick) && nick.length() > 8) {
            nick = nick.substring(0, 8) + "...";
        }
        helper.setText(R.id.user_name, nick);
        ImageView roundedImageView = helper.getView(R.id.iv_avatar);
        ImageLoader.loadAvatarThumb(mContext, memberInfo.getAvatar(), roundedImageView, true);

        // Role 1 gets the owner badge and role 2 the manager badge; any other role shows no badge.
        if (memberInfo.getRoleType() == 1) {
            helper.setVisible(R.id.iv_type, true);
            helper.setImageResource(R.id.iv_type, R.drawable.ic_hall_owner);
        } else if (memberInfo.getRoleType() == 2) {
            helper.setVisible(R.id.iv_type, true);
            helper.setImageResource(R.id.iv_type, R.drawable.label_hall_manager);
        } else {
            helper.setVisible(R.id.iv_type, false);
        }

        helper.setText(R.id.erban_no, context.getString(R.string.label_id_format, memberInfo.getErbanNo()));
        // Gender 1 shows the male icon and 2 the female icon; any other value hides the icon.
        if (memberInfo.getGender() == 1) {
            helper.setVisible(R.id.sex, true);
            helper.setImageResource(R.id.sex, R.drawable.ic_male);
        } else if (memberInfo.getGender() == 2) {
            helper.setVisible(R.id.sex, true);
            helper.setImageResource(R.id.sex, R.drawable.ic_female);
        } else {
            helper.setVisible(R.id.sex, false);
        }

        helper.setVisible(R.id.iv_user_level, false);
        UserLevelVo userLevelVo = memberInfo.getUserLevelVo();
        // The charm badge is considered only when an experience badge URL exists; without one,
        // both badges are hidden even if a charm URL is set.
        if (userLevelVo != null && !TextUtils.isEmpty(userLevelVo.getExperUrl())) {
            helper.setVisible(R.id.iv_user_level, true);
            ImageView ivUserLevel = helper.getView(R.id.iv_user_level);
            ImageLoader.loadOriginal(context, userLevelVo.getExperUrl(), ivUserLevel);
            if (!TextUtils.isEmpty(userLevelVo.getCharmUrl())) {
                helper.setVisible(R.id.iv_user_charm_level, true);
                ImageView ivUserCharmLevel = helper.getView(R.id.iv_user_charm_level);
                ImageLoader.loadOriginal(context, userLevelVo.getCharmUrl(), ivUserCharmLevel);
            } else {
                helper.setVisible(R.id.iv_user_charm_level, false);
            }
        } else {
            helper.setVisible(R.id.iv_user_level, false);
            helper.setVisible(R.id.iv_user_charm_level, false);
        }

        // Default remove visibility; the mode branch below sets it again for each mode.
        helper.setVisible(R.id.iv_remove, mode == 1);
        helper.addOnClickListener(R.id.iv_remove);

        //需要处理的具体事件
        if (mode == 1) {
            // 只能移除比自己级别低的
            boolean visible = memberInfo.getRoleType() > HallManager.getInstance().getRoleType();
            // A member is removable only with a larger role number than the viewer's. For example,
            // a viewer with role 2 can remove role 3 but not role 1 or 2.
            setRemoveVisible(helper, visible);
        } else if (mode == 2) {
            setArrowVisible(helper, true);
        } else if (mode == 3) {
            // Owners (role 1) get no check box; managers (role 2) start checked and every other
            // role unchecked.
            setCheckVisible(helper, memberInfo.getRoleType() != 1,
                    memberInfo.getRoleType() == 2);
        } else if (mode == 4) {
            // Mode 4 behaves like the default: the whole row is clickable and all action controls
            // are hidden.
            helper.addOnClickListener(R.id.container);
            setRemoveVisible(helper, false);
            setArrowVisible(helper, false);
            setCheckVisible(helper, false, false);
        } else {
            helper.addOnClickListener(R.id.container);
            setRemoveVisible(helper, false);
            setArrowVisible(helper, false);
            setCheckVisible(helper, false, false);
        }
    }

    /**
     * The remove icon's click is registered only when the icon is shown.
     */
    private void setRemoveVisible(BaseViewHolder helper, boolean visible) {
        helper.setVisible(R.id.iv_remove, visible);
        if (visible) {
            helper.addOnClickListener(R.id.iv_remove);
        }
    }

    private void setArrowVisible(BaseViewHolder helper, boolean visible) {
        helper.setVisible(R.id.iv_arrow, visible);
        if (visible) {
            helper.addOnClickListener(R.id.iv_arrow);
        }
    }

    /**
     * The checked or unchecked image is set only when the box is visible; a hidden box keeps
     * whatever image it last had.
     */
    private void setCheckVisible(BaseViewHolder helper, boolean visible, boolean checked) {
        helper.setVisible(R.id.iv_check, visible);
        if (visible) {
            helper.addOnClickListener(R.id.iv_check);
            helper.setImageResource(R.id.iv_check, checked ? R.drawable.ic_hall_member_checked :
                    R.drawable.ic_hall_member_unchecked);
        }
    }
}
