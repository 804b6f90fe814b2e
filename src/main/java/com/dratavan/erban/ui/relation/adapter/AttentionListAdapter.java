/*
 * Binds followed users into rows showing gender and age, an official or new-user tag, name,
 * description, noble badge and an avatar with head wear, and routes clicks to an
 * AttentionItemClickListener. The mode set through setMode picks which action buttons appear and
 * which callback a row tap fires. Clicks are dropped while no listener is set.
 */
package com.dratavan.erban.ui.relation.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.AttentionInfo;

import java.util.List;

/**
 * 关注列表适配器
 */

public class AttentionListAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    /**
     * In mode 0 the find button can appear, in modes 1 and 2 the send button appears, and
     * onRowClick maps each mode to a callback.
     */
    private int mode = 0;

    public AttentionListAdapter(List<AttentionInfo> data) {
        super(R.layout.attention_item_new, data);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder viewHolder, final AttentionInfo info) {
        if (info == null) return;
        // gender & age
        TextView gender = viewHolder.getView(R.id.tv_sex);
        // The selected state marks any gender value other than 1, so the view's drawable states
        // can style the two cases differently.
        gender.setSelected(info.getGender() == 1 ? false : true);
        gender.setText(String.valueOf(info.getAge()));

        ImageView iv_user_official = viewHolder.getView(R.id.iv_user_official);
        // Official status wins over new-user status. Views are recycled, so the tag is hidden
        // explicitly when neither applies.
        if (info.isOfficial()) {
            iv_user_official.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(mContext, iv_user_official, R.mipmap.icon_type_sign_2);
        } else if (info.isNewUser()) {//新人标记
            iv_user_official.setVisibility(View.VISIBLE);
            ImageLoader.loadResourceImage(mContext, iv_user_official, R.mipmap.icon_type_sign_1);
        } else {
            iv_user_official.setVisibility(View.GONE);
        }

        // nick
        TextView nick = viewHolder.getView(R.id.tv_userName);
        // A remark takes priority over the nick. If both are missing, the text is cleared.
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
        viewHolder.setText(R.id.tv_user_desc, description);

        // 爵位
        LinearLayout llBadge = viewHolder.getView(R.id.ll_badge);
        AppCompatImageView levelBadge = viewHolder.getView(R.id.iv_noble_level);
        // Hidden first so a recycled row never keeps a previous user's badge; it is shown only for
        // a level above 0 that maps to a non-empty badge name.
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

        UserAvatarWithHeadDressView avatarView = viewHolder.getView(R.id.noble_avatar_view);
        avatarView.loadAvatar(info.getAvatar());
        // Head wear is cleared before loading, so a row without noble data shows none.
        avatarView.clearHeadWear();
        if (info.getNobleUsers() != null) {
            avatarView.loadHeadWear(info.getNobleUsers().getHeadWear(), false);
        }

        // BaseViewHolder.setGone shows the view for true and removes it for false. The find button
        // therefore shows only in mode 0 when the user is in a room, and the send button only in
        // modes 1 and 2.
        boolean findHimVis = mode == 2 || mode == 1;
        boolean findHimGone = (info.getUserInRoom() == null || mode != 0) ? false : true;
        viewHolder.setGone(R.id.tv_find_him, findHimGone)
                .setGone(R.id.tv_send, findHimVis)
                .setOnClickListener(R.id.tv_find_him, v -> onFindHimClick(info, v))
                .setOnClickListener(R.id.tv_send, v -> onSendClick(info, v))
                .setOnClickListener(R.id.rly, v -> onRowClick(info, v));
    }

    private void onFindHimClick(AttentionInfo info, View view) {

        if (listener != null) {
            listener.onFindHimClick(info);
        }
    }

    private void onSendClick(AttentionInfo info, View view) {
        if (listener != null) {
            listener.onSendClick(info);
        }
    }

    /**
     * Modes 0, 5 and 101 fire onDefaultClick, and modes 4 and 6 fire onSendClick. Any other mode,
     * including 1 and 2, ignores the row tap.
     */
    private void onRowClick(AttentionInfo info, View view) {
        if (listener != null) {
            switch (mode) {
                case 0:
                    listener.onDefaultClick(info);
                    break;
                case 101:
                    listener.onDefaultClick(info);
                    break;
                case 4:
                    listener.onSendClick(info);
                    break;
                case 5:
                    listener.onDefaultClick(info);
                    break;
                case 6:
                    listener.onSendClick(info);
                    break;
            }
        }
    }

    /**
     * Null until setOnItemClickListener is called; every click handler checks it before calling
     * out.
     */
    private AttentionItemClickListener listener;

    public void setOnItemClickListener(AttentionItemClickListener listener) {
        this.listener = listener;
    }

    public interface AttentionItemClickListener {

        void onDefaultClick(AttentionInfo info);

        void onSendClick(AttentionInfo info);

        void onFindHimClick(AttentionInfo info);

    }
}
