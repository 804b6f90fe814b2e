/*
 * Stacks three children in a FrameLayout: the circular avatar and the headwear are both centred,
 * with the headwear added later so it draws on top, and the badge comes last at the bottom end.
 * The children start as wrap_content, so setSizes fixes their square sizes. setDataWithAvatar then
 * loads the images and hides the headwear or the badge when the noble info lacks it.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.noble.NobleInfo;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_library.utils.DensityUtils;

/**
 * A user's avatar in list rows, with the noble headwear around it and the noble badge at its
 * lower right corner. Sizes are in dp: setSizes(avatar, headwear, badge).
 */
public class NobleAvatarView extends FrameLayout {

    private final CircleImageView avatarView;
    private final ImageView headWearView;
    private final ImageView badgeView;

    public NobleAvatarView(Context context) {
        this(context, null);
    }

    public NobleAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        avatarView = new CircleImageView(context);
        headWearView = new ImageView(context);
        badgeView = new ImageView(context);
        addView(avatarView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(headWearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
    }

    public void setSizes(float avatarSize, float headWearSize, float badgeSize) {
        resize(avatarView, avatarSize);
        resize(headWearView, headWearSize);
        resize(badgeView, badgeSize);
        // The badge sits on the avatar's corner, inside the headwear's larger square.
        LayoutParams params = (LayoutParams) badgeView.getLayoutParams();
        // Example: an avatar of 40 dp and headwear of 60 dp give a 10 dp inset, which moves the
        // badge from the headwear's corner in to the avatar's corner. Headwear smaller than the
        // avatar gives a negative margin.
        int inset = DensityUtils.dip2px(getContext(), (headWearSize - avatarSize) / 2);
        params.setMargins(0, 0, inset, inset);
        badgeView.setLayoutParams(params);
    }

    private void resize(View view, float sizeDp) {
        // The cast holds because every child was added with FrameLayout params in the constructor.
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = DensityUtils.dip2px(getContext(), sizeDp);
        params.height = params.width;
        view.setLayoutParams(params);
    }

    public void setDataWithAvatar(String avatar, NobleInfo nobleInfo) {
        ImageLoader.loadAvatar(getContext(), avatar, avatarView);
        // A null noble info or an empty headwear value hides the headwear, so a reused view does
        // not keep showing an earlier image.
        if (nobleInfo == null || TextUtils.isEmpty(nobleInfo.getHeadWear())) {
            headWearView.setVisibility(GONE);
        } else {
            headWearView.setVisibility(VISIBLE);
            NobleUtil.loadHeadWear(nobleInfo.getHeadWear(), headWearView);
        }
        if (nobleInfo == null || TextUtils.isEmpty(nobleInfo.getBadge())) {
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            NobleUtil.loadResource(nobleInfo.getBadge(), badgeView);
        }
    }
}
