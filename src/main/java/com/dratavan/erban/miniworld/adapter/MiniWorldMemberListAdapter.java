/*
 * Binds member rows: avatar, nick, owner tag, in-room tag and a remove button. Three click targets
 * report to one OnMemberClickListener. The owner flag passed to the constructor says whether the
 * viewer may remove members, and it is combined with each row's flags and the current uid to show
 * the remove button. Click handlers read the listener field when clicked, so a listener set after
 * binding still works.
 */
package com.dratavan.erban.miniworld.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.auth.AuthModel;
import com.dratavan.xchat_android_core.miniworld.bean.MiniWorldMemberListMemberInfo;

import java.util.List;

/**
 * @function: 小世界（或群聊）成员列表。创建者看得到除自己以外成员的"移除"按钮；
 * 在房间里的成员显示"在房间"，点击进入其所在房间。
 */
public class MiniWorldMemberListAdapter extends BaseQuickAdapter<MiniWorldMemberListMemberInfo, BaseViewHolder> {

    /**
     * True when the viewer may remove other members.
     */
    private final boolean owner;
    /**
     * While null, every click on a row is ignored.
     */
    private OnMemberClickListener onMemberClickListener;

    public MiniWorldMemberListAdapter(Context context, List<MiniWorldMemberListMemberInfo> data, boolean owner) {
        super(R.layout.item_mini_world_member_list, data);
        this.mContext = context;
        this.owner = owner;
    }

    public void setOnMemberClickListener(OnMemberClickListener onMemberClickListener) {
        this.onMemberClickListener = onMemberClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, MiniWorldMemberListMemberInfo item) {
        ImageLoader.loadAvatar(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_member_avatar));
        helper.setText(R.id.tv_member_nick, item.getNick());
        helper.setGone(R.id.tv_member_owner, item.isOwnerFlag());
        Long roomUid = item.getCurrentRoomUid();
        // A null or non-positive room uid counts as not in a room; e.g. 0 gives false and 1024
        // gives true.
        final boolean inVoiceChannel = roomUid != null && roomUid > 0;
        helper.setGone(R.id.tv_member_in_room, inVoiceChannel);
        // Shown only when the viewer is the owner, the row is not the owner, and the row is not
        // the current user; e.g. an owner looking at their own row sees no remove button.
        helper.setGone(R.id.tv_member_remove, owner && !item.isOwnerFlag()
                && item.getUid() != AuthModel.get().getCurrentUid());

        // Captured per bind, so a recycled view's listeners always carry the values from its
        // latest bind.
        final long uid = item.getUid();
        helper.getView(R.id.iv_member_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onAvatarClick(uid, roomUid, inVoiceChannel);
                }
            }
        });
        // Tapping the row body reports onContentClick; the avatar has its own listener, so a tap
        // on it goes to onAvatarClick instead.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onContentClick(uid, roomUid, inVoiceChannel);
                }
            }
        });
        helper.getView(R.id.tv_member_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMemberClickListener != null) {
                    onMemberClickListener.onRemoveClick(uid);
                }
            }
        });
    }

    public interface OnMemberClickListener {
        /**
         * channelId receives the member's current room uid, which may be null; isInVoiceChannel is
         * the same positive-uid test used for the in-room tag.
         */
        void onContentClick(long uid, Long channelId, boolean isInVoiceChannel);

        void onAvatarClick(long uid, Long channelId, boolean isInVoiceChannel);

        void onRemoveClick(long uid);
    }
}
