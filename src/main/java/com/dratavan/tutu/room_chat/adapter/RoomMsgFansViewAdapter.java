/*
 * Binds each fan to a fans_list_item_new row in the same way as the attention list: the remark or
 * nick, the description or a default text, the age and the avatar. The follow icon, official icon
 * and badge row are all hidden, so the rows offer no follow action.
 */
package com.dratavan.tutu.room_chat.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.widget.UserAvatarWithHeadDressView;
import com.dratavan.xchat_android_core.user.bean.FansInfo;

import java.util.List;

/**
 * 房间内私聊的粉丝列表：点击整行交给 item child click（打开房间内私聊）。
 */
public class RoomMsgFansViewAdapter extends BaseQuickAdapter<FansInfo, BaseViewHolder> {

    public RoomMsgFansViewAdapter(List<FansInfo> data) {
        super(R.layout.fans_list_item_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansInfo item) {
        // A null item skips binding, so the recycled row keeps whatever it showed before.
        if (item == null) return;
        helper.setText(R.id.tv_userName, !TextUtils.isEmpty(item.getRermark()) ? item.getRermark() : item.getNick())
                .setText(R.id.tv_user_desc, !TextUtils.isEmpty(item.getUserDesc()) ? item.getUserDesc()
                        : mContext.getString(R.string.msg_no_user_desc))
                .setText(R.id.tv_gender, String.valueOf(item.getAge()))
                .setGone(R.id.attention_img, false)
                .setGone(R.id.iv_user_official, false)
                .setGone(R.id.ll_badge, false)
                .addOnClickListener(R.id.rly);
        helper.getView(R.id.tv_gender).setSelected(item.getGender() != 1);
        UserAvatarWithHeadDressView avatarView = helper.getView(R.id.noble_avatar_view);
        avatarView.loadAvatar(item.getAvatar());
    }
}
