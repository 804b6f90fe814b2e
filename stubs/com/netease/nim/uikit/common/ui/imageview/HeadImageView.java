// Stand-in for the NetEase IM UI kit's HeadImageView: a round avatar loaded with Glide.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class HeadImageView extends AppCompatImageView {
    private final Path clip = new Path();
    /** the layout's image, shown while the account has no avatar */
    private Drawable initial;

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initial = getDrawable();
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initial = getDrawable();
    }

    /**
     * An empty URL shows the layout's image, or nothing after the one-argument constructor, where
     * the kit falls back to its default avatar drawable.
     */
    public void loadAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(initial);
            return;
        }
        Glide.with(getContext().getApplicationContext()).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(initial).error(initial)).into(this);
    }

    /** The avatar of the account as the IM knows it. */
    public void loadBuddyAvatar(String account) {
        UserInfo info = NimUserInfoCache.getInstance().getUserInfo(account);
        loadAvatar(info == null ? null : info.getAvatar());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
