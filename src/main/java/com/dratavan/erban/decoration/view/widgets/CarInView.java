/*
 * Banner announcing a user's entrance with a ride. It shows an avatar, nickname, official or new
 * badge, noble badge and a description line, and slides in and out. setDate fills it from either a
 * ride message attachment or a user profile; showWithDesc or showTip then play the enter
 * animation, and hide plays the exit one. Visibility follows the animations: the view becomes
 * visible when the slide-in starts and gone when the slide-out ends. Tapping the avatar reports
 * the stored uid to the listener.
 */
package com.dratavan.erban.decoration.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.im.custom.bean.CarAttachment;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.user.bean.UserInfo;
import com.dratavan.xchat_android_core.utils.TextUtils;

/**
 * 进场动画View
 */

public class CarInView extends LinearLayout {
    private String tip;

    private CircleImageView avatarView;
    private TextView nameView;
    private TextView descView;
    private ImageView newBadgeView;
    private ImageView officialBadgeView;
    private ImageView nobleBadgeView;
    private OnAvatarClickListener avatarClickListener;
    /**
     * Uid of the user shown; it stays 0 until setDate runs, and avatar clicks are ignored while it
     * isn't positive.
     */
    private long uid;

    private Animation enterAnimation;
    private Animation exitAnimation;

    /**
     * Both constructors inflate the same child layout through initView.
     */
    public CarInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CarInView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setOnAvatarClick(OnAvatarClickListener listener) {
        avatarClickListener = listener;
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_car_in, this);
        avatarView = (CircleImageView) findViewById(R.id.civ_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        descView = (TextView) findViewById(R.id.tv_desc);
        newBadgeView = (ImageView) findViewById(R.id.iv_new);
        officialBadgeView = (ImageView) findViewById(R.id.iv_official);
        nobleBadgeView = (ImageView) findViewById(R.id.iv_noble);
        // Enter and exit animations are loaded once here and reused for every show and hide.
        enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_left_to_right_720);
        exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_right_to_left_160);
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Making the view visible as the slide starts lets a gone banner appear without a
                // separate visibility call.
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the banner only after it has slid out, so the exit motion stays on screen.
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only with a positive uid, so a banner never filled by
                // setDate reports no user.
                if (uid > 0 && avatarClickListener != null) {
                    avatarClickListener.onAvatarClick(uid);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnimation();
        enterAnimation.cancel();
        exitAnimation.cancel();
    }

    /**
     * Fills the banner from a ride attachment; on null it returns at once and leaves the previous
     * content.
     */
    public void setDate(CarAttachment attachment) {
        if (attachment == null) {
            return;
        }
        uid = attachment.getUid();
        // An empty avatar URL shows the default avatar instead of starting a load.
        if (TextUtils.isEmptyText(attachment.getAvatar())) {
            avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.loadUserHeadUrl(attachment.getAvatar(), avatarView);
        }
        if (TextUtils.isEmptyText(attachment.getNick())) {
            nameView.setText("");
        } else {
            nameView.setText(attachment.getNick());
        }
        // Official wins over new: an official user who is also new gets only the official badge.
        // Each branch sets both views, so a reused banner drops the previous user's badge.
        if (attachment.isOfficial()) {
            newBadgeView.setVisibility(GONE);
            officialBadgeView.setVisibility(VISIBLE);
        } else if (attachment.isNew()) {
            officialBadgeView.setVisibility(GONE);
            newBadgeView.setVisibility(VISIBLE);
        } else {
            officialBadgeView.setVisibility(GONE);
            newBadgeView.setVisibility(GONE);
        }
        // The noble badge shows only when the attachment names one; NobleUtil loads its image.
        if (!TextUtils.isEmptyText(attachment.getNobleBadge())) {
            nobleBadgeView.setVisibility(VISIBLE);
            NobleUtil.loadResource(attachment.getNobleBadge(), nobleBadgeView);
        } else {
            nobleBadgeView.setVisibility(GONE);
        }
    }

    /**
     * Fills the banner like the attachment version, but from a user profile, and the new badge
     * follows isNewUser.
     */
    public void setDate(UserInfo info) {
        if (info == null) {
            return;
        }
        uid = info.getUid();
        if (TextUtils.isEmptyText(info.getAvatar())) {
            avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.loadUserHeadUrl(info.getAvatar(), avatarView);
        }
        if (TextUtils.isEmptyText(info.getNick())) {
            nameView.setText("");
        } else {
            nameView.setText(info.getNick());
        }
        if (info.isOfficial()) {
            newBadgeView.setVisibility(GONE);
            officialBadgeView.setVisibility(VISIBLE);
        } else if (info.isNewUser()) {
            officialBadgeView.setVisibility(GONE);
            newBadgeView.setVisibility(VISIBLE);
        } else {
            officialBadgeView.setVisibility(GONE);
            newBadgeView.setVisibility(GONE);
        }
        // A user without noble info gets no noble badge, the same as one whose badge string is
        // empty.
        if (info.getNobleInfo() != null && !TextUtils.isEmptyText(info.getNobleInfo().getBadge())) {
            nobleBadgeView.setVisibility(VISIBLE);
            NobleUtil.loadResource(info.getNobleInfo().getBadge(), nobleBadgeView);
        } else {
            nobleBadgeView.setVisibility(GONE);
        }
    }

    /**
     * A null or empty description becomes an empty line; the text is set before the enter
     * animation starts.
     */
    public void showWithDesc(String desc) {
        if (TextUtils.isEmptyText(desc)) {
            descView.setText("");
        } else {
            descView.setText(desc);
        }
        startAnimation(enterAnimation);
    }

    /**
     * Keeps the entrance text of the effect now playing; showTip slides it in later.
     */
    public void setTip(String tip) {
        this.tip = tip;
    }

    public void showTip() {
        // Made visible before the slide, then shown with the text saved by setTip.
        setVisibility(VISIBLE);
        showWithDesc(tip);
    }

    /**
     * Plays the exit slide; the exit listener makes the view gone when it ends.
     */
    public void hide() {
        startAnimation(exitAnimation);
    }

    public interface OnAvatarClickListener {
        void onAvatarClick(long uid);
    }
}
