/*
 * Binds fans into rows with name, description, a follow button, gender and age, an official or
 * new-user tag, an avatar with head wear and a noble badge, and forwards taps to a
 * FansItemClickListener. The mode set through setMode controls whether the follow button is
 * visible and which callback a row tap fires. At each bind, friend status from IMFriendModel
 * decides the follow button's text and style.
 */
package com.dratavan.erban.ui.relation.adapter;

import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.xchat_android_core.im.friend.IMFriendModel;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

public class FansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    /**
     * FansListFragment passes its key type here; 0 keeps the follow button visible and makes row
     * taps fire onDefaultClick.
     */
    private int mode = 0;

    public FansViewAdapter(List<FansInfo> data) {
        super(R.layout.fans_list_item_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        bindItem(helper, item);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnItemClickListener(FansItemClickListener listener) {
        this.listener = listener;
    }

    protected void bindItem(BaseViewHolder viewHolder, final FansInfo info) {
        if (info == null) return;
        // nick
        TextView nick = viewHolder.getView(R.id.tv_userName);
        // The remark is preferred over the nick. If both are missing, the text is cleared.
        if (!TextUtils.isEmpty(info.getRermark())) {
            nick.setText(info.getRermark());
        } else if (info.getNick() != null) {
            nick.setText(info.getNick());
        } else {
            nick.setText("");
        }
        // desc
        String description = !TextUtils.isEmpty(info.getUserDesc()) ? info.getUserDesc()
                : viewHolder.itemView.getContext().getResources().getString(R.string.msg_no_user_desc);
        // Listeners are set again on every bind because rows are recycled, and each lambda must
        // capture the row's current info.
        viewHolder.setText(R.id.tv_user_desc, description)
                .setOnClickListener(R.id.rly, v -> onRowClick(info, v))
                .setOnClickListener(R.id.attention_img, v -> onFollowClick(info, v));

        TextView attention = viewHolder.getView(R.id.attention_img);
        // setVisible hides with INVISIBLE, so outside mode 0 the button keeps its space in the
        // layout.
        viewHolder.setVisible(R.id.attention_img, mode == 0);
        // A fan who is also a friend shows the mutual-follow label in grey, and anyone else gets
        // the follow prompt. The fragment's onFollowClick uses the same friend check to skip the
        // request.
        if (IMFriendModel.get().isMyFriend(String.valueOf(info.getUid()))) {
            attention.setText("互相关注");
            attention.setTextColor(Color.parseColor("#BABABA"));
            attention.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_attention2));
        } else {
            attention.setText("+关注");
            attention.setTextColor(Color.parseColor("#25D3D1"));
            attention.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_attention));
        }

        // gender & age
        TextView gender = viewHolder.getView(R.id.tv_gender);
        // The selected state marks any gender value other than 1, so the view's drawable states
        // can style the two cases differently.
        gender.setSelected(info.getGender() == 1 ? false : true);
        gender.setText(String.valueOf(info.getAge()));

        // Here setGone with true shows the tag. Official status wins over new-user status, and the
        // tag is removed when neither applies.
        if (info.isOfficial()) {
            viewHolder.setGone(R.id.iv_user_official, true);
            AppCompatImageView iv_user_official = viewHolder.getView(R.id.iv_user_official);
            ImageLoader.loadResourceImage(mContext, iv_user_official, R.mipmap.icon_type_sign_2);
        } else if (info.isNewUser()) {
            viewHolder.setGone(R.id.iv_user_official, true);
            AppCompatImageView iv_user_official = viewHolder.getView(R.id.iv_user_official);
            ImageLoader.loadResourceImage(mContext, iv_user_official, R.mipmap.icon_type_sign_1);
        } else {
            viewHolder.setGone(R.id.iv_user_official,false);
        }

        UserAvatarWithHeadDressView avatarView = viewHolder.getView(R.id.noble_avatar_view);
        // The placeholder covers the time before the image loads.
        avatarView.loadAvatarWithPlaceholder(info.getAvatar(), R.drawable.default_user_head);
        // Head wear is cleared before loading, so a recycled row without noble data shows none.
        avatarView.clearHeadWear();
        if (info.getNobleUsers() != null) {
            avatarView.loadHeadWear(info.getNobleUsers().getHeadWear(), false);
        }

        // 爵位
        LinearLayout llBadge = viewHolder.getView(R.id.ll_badge);
        AppCompatImageView levelBadge = viewHolder.getView(R.id.iv_noble_level);
        // Hidden first so a recycled row never keeps a previous fan's badge; it is shown only for
        // a level above 0 with a non-empty badge name.
        llBadge.setVisibility(View.GONE);
        if (info.getNobleUsers() != null) {
            int level = info.getNobleUsers().getLevel();
            if (level > 0) {
                String badge = NobleUtil.getBadgeByLevel(level);
                if (!TextUtils.isEmpty(badge)){
                    llBadge.setVisibility(View.VISIBLE);
                    NobleUtil.loadResource(badge, levelBadge);
                }
            }
        }
    }

    /**
     * Modes 0 and 5 fire onDefaultClick, and modes 4 and 6 fire onSelectClick; any other mode
     * ignores row taps. The follow button calls onFollowClick in every mode.
     */
    private void onRowClick(FansInfo info, View view) {
        if (listener != null) {
            switch (mode) {
                case 0:
                    listener.onDefaultClick(info);
                    break;
                case 4:
                    listener.onSelectClick(info);
                    break;
                case 5:
                    listener.onDefaultClick(info);
                    break;
                case 6:
                    listener.onSelectClick(info);
                    break;
            }
        }
    }

    private void onFollowClick(FansInfo info, View view) {
        if (listener != null) {
            listener.onFollowClick(info);
        }
    }

    /**
     * Null until setOnItemClickListener is called; both click handlers check it before calling
     * out.
     */
    private FansItemClickListener listener;

    public interface FansItemClickListener {

        void onDefaultClick(FansInfo fansInfo);

        void onFollowClick(FansInfo fansInfo);

        void onSelectClick(FansInfo fansInfo);

    }
}
