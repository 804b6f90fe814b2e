/*
 * Binds team members as rows with avatar, nickname, ID number, level and charm badges, a role icon
 * and one operation button. The member's own role picks the role icon and whether the button
 * shows. currentRole, fixed at construction, picks the button image: remove, toggle manager or
 * toggle mute. A tap on the button hands the row position, the member and currentRole to the
 * listener, which chooses the action.
 */
package com.dratavan.erban.team.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.bindadapter.BaseAdapter;
import com.dratavan.erban.bindadapter.BindingViewHolder;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.level.UserLevelVo;
import com.dratavan.xchat_android_core.team.bean.TeamMemberInfo;

public class TeamMemberListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Only set in the constructor, so a change in the viewer's role needs a new adapter.
     */
    private int currentRole;
    
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        TeamMemberInfo info = (TeamMemberInfo) item;

        bindMember((BindingViewHolder) helper, info);
    }

    @Override
    protected void convert(BindingViewHolder helper, Object item) {
        bindMember(helper, (TeamMemberInfo)item);
    }

    public TeamMemberListAdapter(Context context, int currentRole) {
        this(R.layout.item_team_member_list, 16, context, currentRole);
    }

    public TeamMemberListAdapter(int layoutResId, int topicId, Context context, int currentRole) {
        super(layoutResId, topicId);
        this.context = context;
        this.currentRole = currentRole;
    }
    
    protected void bindMember(BindingViewHolder helper, TeamMemberInfo info) {
        helper.getBinding();
        HeadImageView imageView = (HeadImageView) helper.getView(R.id.iv_avatar);
        ImageView roleIcon = (ImageView) helper.getView(R.id.iv_user_office_position);

        TextView tvNick = (TextView) helper.getView(R.id.tv_name);
        TextView tvErbanNo = (TextView) helper.getView(R.id.tv_erban_id);

        TextView removeTextView = (TextView) helper.getView(R.id.tv_member_remove);

        // An empty avatar URL loads the default drawable directly, and the same drawable covers
        // loading and failure.
        GlideApp.with(context)
                .load(TextUtils.isEmpty(info.getAvatar()) ? R.drawable.default_avatar : info.getAvatar())
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(imageView);

        tvNick.setText(info.getNick());
        // The ID number is converted to a string and inserted into the family_member_erban_id
        // format resource.
        tvErbanNo.setText(context.getString(R.string.family_member_erban_id, String.valueOf(info.getErbanNo())));

        ImageButton btnOperation = (ImageButton) helper.getView(R.id.btn_member_operation);

        // 设置经验/魅力图片
        UserLevelVo levelVo = info.getUserLevelVo();
        ImageView iv_user_level = (ImageView)helper.getView(R.id.iv_user_level);
        ImageView iv_user_charm = (ImageView)helper.getView(R.id.iv_user_charm);
        // With no level data the level and charm icons are hidden. Inside the block each icon is
        // shown only when its URL is non-empty.
        iv_user_level.setVisibility(levelVo == null ? View.GONE : View.VISIBLE);
        iv_user_charm.setVisibility(levelVo == null ? View.GONE : View.VISIBLE);
        if (levelVo != null) {
            iv_user_level.setVisibility(TextUtils.isEmpty(levelVo.getExperUrl()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(levelVo.getExperUrl())) {
                ImageLoader.loadOriginal(mContext, levelVo.getExperUrl(), iv_user_level);
            }
            iv_user_charm.setVisibility(TextUtils.isEmpty(levelVo.getCharmUrl()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(levelVo.getCharmUrl())) {
                iv_user_charm.setVisibility(View.VISIBLE);
                ImageLoader.loadOriginal(mContext, levelVo.getCharmUrl(), iv_user_charm);
            }
        }

        // Role 1 shows the boss icon and never an operation button. Roles 2 and 3 show the button
        // on every row except the signed-in user's own, found by comparing uids.
        switch (info.getRole()) {
            case 1:
                roleIcon.setVisibility(View.VISIBLE);
                roleIcon.setImageResource(R.drawable.icon_family_office_position_boss);
                btnOperation.setVisibility(View.GONE);
                break;

            case 2:
                roleIcon.setVisibility(View.VISIBLE);
                roleIcon.setImageResource(R.drawable.icon_family_office_position_manager);
                btnOperation.setVisibility(info.getUid() == AuthModel.get().getCurrentUid() ? View.GONE : View.VISIBLE);
                break;

            case 3:
                roleIcon.setVisibility(View.GONE);
                btnOperation.setVisibility(info.getUid() == AuthModel.get().getCurrentUid() ? View.GONE : View.VISIBLE);
                break;
        }

        // The viewer's role then picks the button image. For example, a role 2 viewer sees another
        // role 3 member's button, made visible above, with the add-manager image; on a role 2
        // member's row the image is remove-manager.
        switch (currentRole) {
            case 1:
                btnOperation.setImageResource(R.drawable.ic_family_remove_person);
                break;

            case 2:
                if (info.getRole() == 2) {
                    btnOperation.setImageResource(R.drawable.ic_family_remove_manager);
                } else {
                    btnOperation.setImageResource(R.drawable.ic_family_add_manager);
                }
                break;

            case 3:
                // A disabled member gets the remove-mute image, and any other member gets
                // add-mute.
                if (info.isDisable()) {
                    btnOperation.setImageResource(R.drawable.ic_family_remove_mute);
                } else {
                       btnOperation.setImageResource(R.drawable.ic_family_add_mute);
                    }
                break;

            // Any viewer role outside 1 to 3 hides the button on every row, overriding the
            // visibility set above.
            default:
                btnOperation.setVisibility(View.GONE);
                break;
        }

        // The null and empty checks keep indexOf off an empty list; only the last item hides its
        // divider.
        if (mData != null && mData.size() > 0 && mData.indexOf(info) == mData.size() - 1) {
            helper.getView(R.id.diver).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.diver).setVisibility(View.VISIBLE);
        }

        btnOperation.setOnClickListener((v)-> {onOperationClicked(helper, info, v);});
    }

    /**
     * The position is read when the click happens, not at bind time, so it follows rows that moved
     * since binding. The listener must be set before a click arrives.
     */
    private void onOperationClicked(BindingViewHolder helper, TeamMemberInfo item, View v) {
        listener.onOperationButtonClicked(helper.getAdapterPosition(), item, currentRole);
    }

    //region Listener
    private OnOperationListener listener;
    /**
     * Receives the clicked row's position, its member and the viewer's role, so one handler can
     * branch on the role to choose remove, manager or mute actions.
     */
    public interface OnOperationListener {
        void onOperationButtonClicked(int position, TeamMemberInfo item, int loginRole);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        listener = onOperationListener;
    }
    //endregion
}
