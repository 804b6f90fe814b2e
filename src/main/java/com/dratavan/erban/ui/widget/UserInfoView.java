/*
 * Horizontal, vertically centered row showing a user's nickname, gender icon and optional
 * user-level and charm-level badges. The constructor inflates the layout and binds the fields, and
 * setData then fills them from a SimpleUserInfo.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dratavan.erban.R;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.erban.utils.InvisibleCharUtils;
import com.dratavan.xchat_android_core.user.bean.SimpleUserInfo;

public class UserInfoView extends LinearLayout {
    TextView tvNick;
    AppCompatImageView ivGender;
    AppCompatImageView ivUserLevel;
    AppCompatImageView ivCharmLevel;

    public UserInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(getContext(), R.layout.view_user_info, this);
        ButterKnife.bind(this);
    }

    public void setData(SimpleUserInfo userInfo) {
        // A null user leaves the row showing whatever it last showed.
        if (userInfo == null) {
            return;
        }
        tvNick.setText(InvisibleCharUtils.replaceInvisibleChars(userInfo.getNick()));
        // Gender 1 shows the male icon; every other value, 0 included, shows the female icon.
        ivGender.setImageResource(userInfo.getGender() == 1 ? R.drawable.ic_male : R.drawable.ic_female);
        // 用户等级
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getExperUrl())) {
            ivUserLevel.setVisibility(VISIBLE);
            ImageLoader.loadOriginal(getContext(), userInfo.getUserLevelVo().getExperUrl(), ivUserLevel);
        } else {
            ivUserLevel.setVisibility(GONE);
        }
        // 魅力等级
        if (userInfo.getUserLevelVo() != null && !TextUtils.isEmpty(userInfo.getUserLevelVo().getCharmUrl())) {
            ivCharmLevel.setVisibility(VISIBLE);
            ImageLoader.loadOriginal(getContext(), userInfo.getUserLevelVo().getCharmUrl(), ivCharmLevel);
        } else {
            ivCharmLevel.setVisibility(GONE);
        }

    }
}
