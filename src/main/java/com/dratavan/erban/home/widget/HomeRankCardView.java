/*
 * Card that shows one room on a home ranking list. The constructor inflates the card layout, and
 * ButterKnife binds its views into the package-visible fields. setupView then fills those views
 * from a HomeRoom. A null room shows a placeholder image and text, with the popularity row hidden.
 * A click listener is set in both cases, but openRoom returns early for a null room and otherwise
 * launches the room screen by the room's uid.
 */
package com.dratavan.erban.home.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dratavan.erban.R;
import com.dratavan.erban.avroom.activity.AVRoomActivity;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.home.bean.HomeRoom;

/**
 * @class desc 首页榜单卡片
 */
public class HomeRankCardView extends ConstraintLayout {
    RoundedImageView ivRankTopAvatar;
    TextView tvRankTopName;
    TextView tvTopPopularValue;
    LinearLayout vTopPopularValue;
    ImageView ivFireIcon;


    public HomeRankCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_home_rank_card, this);
        // Binding has to follow inflation so that the ids from the card layout exist in this view
        // to be found.
        ButterKnife.bind(this);
    }

    public void setupView(HomeRoom home) {
        setOnClickListener(v -> openRoom(home, v));
        if (home != null) {
            ImageLoader.loadAvatarThumb150(getContext(), home.getAvatar(), ivRankTopAvatar, false);
            tvRankTopName.setText(home.getTitle());
            tvTopPopularValue.setText(home.getPopularValue() + "");
            vTopPopularValue.setVisibility(VISIBLE);
        } else {
            ivRankTopAvatar.setImageResource(R.drawable.default_empty);
            tvRankTopName.setText("虚以待位");
            vTopPopularValue.setVisibility(GONE);
        }
    }

    //打开房间
    private void openRoom(HomeRoom room, View view) {

        if (room == null) return;

        Context context = getContext();
        AVRoomActivity.start(context, room.getUid());
    }
}
