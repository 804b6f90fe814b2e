/*
 * A compound view showing a red packet sender's avatar, name, level image and noble badge. The
 * constructor inflates the layout and wires the avatar click. setUserInfo fills the views and
 * stores the uid that a later avatar tap passes to the optional AvatarClickListener2.
 */
package com.dratavan.erban.avroom.redpacket.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.noble.NobleUtil;

public class RedpacketUserInfoView extends LinearLayout {
    private ImageView avatarView;
    private ImageView levelView;
    private ImageView nobleView;
    private TextView nameView;
    /**
     * Set by setUserInfo; an avatar tap before that passes 0.
     */
    private long userId;

    private AvatarClickListener2 avatarClickListener;

    private Context context;

    public RedpacketUserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RedpacketUserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    public void setOnClickAvatar(AvatarClickListener2 avatarClickListener) {
        this.avatarClickListener = avatarClickListener;
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // the findViewById calls below search them.
        View.inflate(context, R.layout.red_packet_userinfo_layout, this);

        avatarView = findViewById(R.id.rp_user_avatar);
        nobleView = findViewById(R.id.rp_user_noble);
        levelView = findViewById(R.id.rp_user_level);
        nameView = findViewById(R.id.rp_user_name);

        avatarView.setOnClickListener(v -> onAvatarClick(v));
    }

    private void onAvatarClick(View v) {
        // A tap with no listener set is ignored.
        if (avatarClickListener != null) {
            avatarClickListener.onClickAvatar(userId);
        }
    }

    public void setUserInfo(String nick, String avatar, String experLevelPic, int nobelId, long uid) {
        userId = uid;
        nameView.setText(nick);
        ImageLoader.loadWithPlaceholder(context, avatar, avatarView, R.drawable.default_user_head);
        // An empty level image URL hides the level view.
        if (TextUtils.isEmpty(experLevelPic)) {
            levelView.setVisibility(View.GONE);
        } else {
            ImageLoader.loadOriginal(context, experLevelPic, levelView);
        }
        // The badge resource name is built from the id: nobelId 3 loads "badge_3_1". A zero or
        // negative id hides the badge.
        if (nobelId <= 0) {
            nobleView.setVisibility(View.GONE);
        } else {
            NobleUtil.loadResource("badge_" + nobelId + "_1", nobleView);
        }
    }

    /**
     * 修改昵称颜色
     * @param color 颜色
     */
    public void setNameTextViewColor(int color){
        if(nameView != null){
            nameView.setTextColor(color);
        }
    }


    /**
     * 头像点击回调
     */
    public interface AvatarClickListener2 {
        void onClickAvatar(long uid);
    }
}
