/*
 * Binds UserInfo rows into list_item_friend_new: name, description, avatar with noble frame,
 * gender and age, official and noble badges, and level images. The type field, set by the host
 * before the rows bind, decides what taps do. Type 0 opens a private chat, and an avatar tap opens
 * the profile. Type 5 opens a room private chat. Types 4 and 6 pass the row's user to the
 * SendListener on a row tap. Types 1 and 2 show a send button that does the same.
 */
package com.dratavan.erban.ui.im.friend;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.ui.im.avtivity.NimP2PMessageActivity;
import com.dratavan.erban.ui.user.UserInfoActivity;
import com.dratavan.erban.ui.widget.NobleAvatarView;
import com.dratavan.tutu.room_chat.activity.NimRoomP2PMessageActivity;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;

public class FriendListAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    /**
     * Read each time a row binds or is tapped. Type values the row switch has no case for,
     * including 1 and 2, give the row no tap action.
     */
    private int type = 0;
    private Activity activity;

    /**
     * May be null; taps that should report a user then do nothing.
     */
    private SendListener listener;

    public interface SendListener {
        void sendListener(UserInfo info);
    }

    public FriendListAdapter(Activity activity) {
        super(R.layout.list_item_friend_new);
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        bindItem(helper, item);
    }

    /**
     * A null item returns before any view is touched, so a recycled row keeps showing its previous
     * user's data.
     */
    protected void bindItem(BaseViewHolder helper, UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        // 备注
        TextView tvUserNameView = helper.getView(R.id.tv_userName);
        // A non-empty remark wins over the nick. If the remark is empty and the nick is null, the
        // text is left as it was on the recycled view.
        if (!TextUtils.isEmpty(userInfo.getRermark())) {
            tvUserNameView.setText(userInfo.getRermark());
        } else if (userInfo.getNick() != null) {
            tvUserNameView.setText(userInfo.getNick());
        }

        // Only a null description is replaced by msg_no_user_desc; an empty string is shown as is.
        helper.setText(R.id.tv_user_desc, userInfo.getUserDesc() != null ? userInfo.getUserDesc() : helper.itemView.getContext().getResources().getString(R.string.msg_no_user_desc));

        //头像
        NobleAvatarView ivUser;
        ivUser = helper.getView(R.id.noble_avatar_view);
        ivUser.setSizes(55, 75, 15);
        ivUser.setDataWithAvatar(userInfo.getAvatar(), userInfo.getNobleInfo());
        ivUser.setOnClickListener(v -> openUserInfo(userInfo, v));

        //性别年龄
        TextView tvSeX = helper.getView(R.id.iv_gender);
        // Selected is false only when gender is exactly 1, so any other value (0, 2, …) draws the
        // selected style.
        tvSeX.setSelected(userInfo.getGender() == 1 ? false : true);
        tvSeX.setText(userInfo.getAge() + "");

        //官方
        helper.getView(R.id.iv_user_official).setVisibility(userInfo.isOfficial() ? View.VISIBLE : View.GONE);

        //贵族
        AppCompatImageView mIvNobleLevel = helper.getView(R.id.iv_noble_level);
        // Every branch sets the badge visibility explicitly, because the view is recycled. It
        // shows only when noble info exists and NobleUtil returns a non-empty badge for its level.
        if (userInfo.getNobleInfo() != null) {
            mIvNobleLevel.setVisibility(View.VISIBLE);
            String nobleBadge = NobleUtil.getBadgeByLevel(userInfo.getNobleInfo().getLevel());

            if (!TextUtils.isEmpty(nobleBadge)) {
                NobleUtil.loadResource(nobleBadge, mIvNobleLevel);
            } else {
                mIvNobleLevel.setVisibility(View.GONE);
            }
        } else {
            mIvNobleLevel.setVisibility(View.GONE);
        }

        //土豪等级
        AppCompatImageView ivUserLevel = helper.getView(R.id.iv_user_level);
        // Hidden first and shown only when a URL exists, so a recycled row never keeps another
        // user's level image; the charm image below follows the same pattern.
        ivUserLevel.setVisibility(View.GONE);

        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
            ivUserLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getExperUrl(), ivUserLevel);
        }

        //魅力等级
        AppCompatImageView ivLevel = helper.getView(R.id.iv_charm_level);
        ivLevel.setVisibility(View.GONE);

        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
            ivLevel.setVisibility(View.VISIBLE);
            ImageLoader.loadOriginal(mContext, userInfo.getUserLevelVo().getCharmUrl(), ivLevel);
        }

        helper.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types 1 and 2 match no case here; in those modes only the send button reports
                // the user.
                switch (type) {
                    case 0:
                        String account = String.valueOf(userInfo.getUid());
                        NimP2PMessageActivity.start(activity, account);
                        break;
                    case 5:
                        NimRoomP2PMessageActivity.start(activity, String.valueOf(userInfo.getUid()));
                        break;
                    case 4:
                    case 6:
                        if (listener != null) {
                            listener.sendListener(userInfo);
                        }
                        break;
                }
            }
        });

        // The send button is made visible only in types 1 and 2, and its tap passes this row's
        // user to the listener.
        if (type == 1 || type == 2) {
            helper.getView(R.id.tv_send).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.sendListener(userInfo);
                    }
                }
            });
        }
    }

    /**
     * Only type 0 opens the profile; in every other type avatar taps are ignored.
     */
    private void openUserInfo(UserInfo userInfo, View v) {
        if (type == 0) {
            UserInfoActivity.Navigator.start(activity, userInfo.getUid());
        }
    }
}
