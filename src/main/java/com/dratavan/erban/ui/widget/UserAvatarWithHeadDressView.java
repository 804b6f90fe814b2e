/*
 * Stacks a round avatar, an optional stroke ring, an optional shadow and a headwear overlay inside
 * a container, sizing each layer as a fraction of the view's width. The mode read from XML picks
 * those fractions through setupMode. onMeasure settles on a width, derives the height from the
 * aspect ratio and passes both to applySize, which rewrites the children's layout params before
 * they are measured. The load and clear methods fill the avatar and headwear images, and headwear
 * loading is skipped when the mode disables it.
 */
package com.dratavan.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.netease.nim.uikit.support.glide.GlideApp;
import com.dratavan.erban.R;
import com.dratavan.erban.common.widget.CircleImageView;
import com.dratavan.erban.ui.image.ImageLoader;
import com.dratavan.xchat_android_core.noble.NobleUtil;
import com.dratavan.xchat_android_core.utils.TextUtils;
import com.dratavan.xchat_android_library.utils.DensityUtils;

public class UserAvatarWithHeadDressView extends LinearLayout {
    /**
     * These package-private fields are filled by the view binding when init calls
     * ButterKnife.bind, so they are null until then.
     */
    ImageView ivShadow;
    ImageView ivStroke;
    CircleImageView ciUserAvatar;
    ImageView ivAvatarHeadWear;
    RelativeLayout container;
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Each scale is a fraction of the final width, and the avatar, stroke and shadow are all
     * square.
     */
    private double avatarScale = 0.7616279069767442;
    private double strokeScale = 0.8313953488372093;
    private double shadowScale = 0.9011627906976745;
    private double aspectRatio = 1;
    /**
     * -1 keeps the layers placed as in XML; any other value aligns them to the bottom, with a
     * margin of this fraction of the width.
     */
    private double bottomOffset = -1;
    private boolean strokeVisible = false;
    private boolean shadowVisible = false;
    boolean headWearEnabled = true;

    private int mode = 1;

    private Context context;
    AttributeSet attrs;

    public UserAvatarWithHeadDressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        init(context);
    }

    public UserAvatarWithHeadDressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.attrs = attrs;
        init(context);
    }

    /**
     * Mode 0 and any value other than 0 or 1 leave strokeScale and shadowScale at whatever they
     * hold. Mode 1 makes the view taller than wide and bottom-aligns the layers. Any value other
     * than 0 or 1 also disables headwear and hides its view.
     */
    public void setupMode(int mode) {
        if (mode == 0) {
            avatarScale = 0.7616279069767442;
            aspectRatio = 1.0;
            bottomOffset = -1.0;
            headWearEnabled = true;
        } else if (mode == 1) {
            avatarScale = 0.7978723404255319;
            aspectRatio = 1.1808510638297873;
            //头像底部距离父布局底部的比例
            bottomOffset = 0.10106382978723404;
            strokeScale = 0.851063829787234;
            shadowScale = 0.8829787234042553;
            headWearEnabled = true;
        } else {
            avatarScale = 0.7616279069767442;
            aspectRatio = 1.0;
            bottomOffset = -1.0;
            headWearEnabled = false;
            ivAvatarHeadWear.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setupMode runs on every measure pass, so in a mode that hides the headwear it is hidden
        // again each time.
        setupMode(mode);
        // The 100dp width is used as is when the width is unconstrained, and as an upper bound
        // under AT_MOST. EXACTLY takes the given width even if it is larger. The height spec is
        // never consulted.
        int baseSize = DensityUtils.dp2px(context, 100.0F);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //似乎不需要考虑heightSize
        int viewWidth = baseSize;
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //不需要知道heightMode
            viewWidth = Math.min(baseSize, widthSize);
        }
        int finalWidth = viewWidth;
        // In mode 1, a width of 300 gives a height of (int)(300 × 1.1808…) = 354.
        int finalHeight = (int) (finalWidth * aspectRatio);
        setMeasuredDimension(finalWidth, finalHeight);
        measuredWidth = finalWidth;
        measuredHeight = finalHeight;
        // Child layout params are rewritten before measureChildren, so the children are measured
        // against the new sizes.
        applySize(finalWidth, finalHeight);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }

    private void init(Context context) {
        // The layout must be inflated before ButterKnife.bind, because binding looks the children
        // up by id.
        inflate(context, R.layout.layout_user_head_and_headdress, this);
        ButterKnife.bind(this);
        if (attrs != null) {
            TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.UserAvatarHeadDressView);
            strokeVisible = a.getBoolean(1, false);
            shadowVisible = a.getBoolean(0, false);
            // Mode falls back to 1 when the attribute is missing.
            mode = a.getInteger(2, 1);
            a.recycle();
        }

        setupMode(mode);

    }

    private void applySize(int newW, int newH) {
        //setup container
        ViewGroup.LayoutParams containerP = container.getLayoutParams();
        containerP.width = newW;
        containerP.height = newH;
        container.setLayoutParams(containerP);

        RelativeLayout.LayoutParams headWearP = (RelativeLayout.LayoutParams) ivAvatarHeadWear.getLayoutParams();
        headWearP.width = ViewGroup.LayoutParams.MATCH_PARENT;
        headWearP.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ivAvatarHeadWear.setLayoutParams(headWearP);

        //apply Avatar Scale
        RelativeLayout.LayoutParams avatarP = (RelativeLayout.LayoutParams) ciUserAvatar.getLayoutParams();
        // With width 300 in mode 1, the avatar becomes (int)(0.7978… × 300) = 239 pixels square.
        avatarP.width = (int) (avatarScale * newW);
        avatarP.height = (int) (avatarScale * newW);
        ciUserAvatar.setLayoutParams(avatarP);
        //apply Stroke Scale
        RelativeLayout.LayoutParams strokeP = (RelativeLayout.LayoutParams) ivStroke.getLayoutParams();
        strokeP.width = (int) (strokeScale * newW);
        strokeP.height = (int) (strokeScale * newW);
        ivStroke.setLayoutParams(strokeP);
        if (strokeVisible) {
            ivStroke.setVisibility(VISIBLE);
        } else {
            ivStroke.setVisibility(GONE);
        }

        //apply Shadow Scale
        RelativeLayout.LayoutParams shadowP = (RelativeLayout.LayoutParams) ivShadow.getLayoutParams();
        shadowP.width = (int) (shadowScale * newW);
        shadowP.height = (int) (shadowScale * newW);
        ivShadow.setLayoutParams(shadowP);
        if (shadowVisible) {
            ivShadow.setVisibility(VISIBLE);
        } else {
            ivShadow.setVisibility(GONE);
        }

        // Only mode 1 reaches this branch. For width 300, the avatar margin is (int)(0.1010… ×
        // 300) = 30, the stroke's is (int)(0.0744… × 300) = 22 and the shadow's is 17, so the
        // larger layers reach lower around the avatar.
        if (bottomOffset != -1) {
            RelativeLayout.LayoutParams avatarPAlignBottom = (RelativeLayout.LayoutParams) ciUserAvatar.getLayoutParams();
            // Dropping CENTER_IN_PARENT leaves the bottom alignment as the only vertical rule.
            avatarPAlignBottom.removeRule(RelativeLayout.CENTER_IN_PARENT);
            avatarPAlignBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            avatarPAlignBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
            avatarPAlignBottom.bottomMargin = (int) (bottomOffset * newW);
            ciUserAvatar.setLayoutParams(avatarPAlignBottom);

            RelativeLayout.LayoutParams strokePAlignBottom = (RelativeLayout.LayoutParams) ivStroke.getLayoutParams();
            strokePAlignBottom.removeRule(RelativeLayout.CENTER_IN_PARENT);
            strokePAlignBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            strokePAlignBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
            strokePAlignBottom.bottomMargin = (int) ((bottomOffset - 0.026595744680851064) * newW);
            ivStroke.setLayoutParams(strokePAlignBottom);

            RelativeLayout.LayoutParams shadowPAlignBottom = (RelativeLayout.LayoutParams) ivShadow.getLayoutParams();
            shadowPAlignBottom.removeRule(RelativeLayout.CENTER_IN_PARENT);
            shadowPAlignBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            shadowPAlignBottom.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shadowPAlignBottom.bottomMargin = (int) ((bottomOffset - 0.0425531914893617) * newW);
            ivShadow.setLayoutParams(shadowPAlignBottom);
        }

    }

    /**
     * 设置用户头像（带默认头像）
     *
     * @param url                   用户设置的头像的地址
     * @param holderImageResourceId 默认头像的图片资源id
     */
    public void loadAvatarWithPlaceholder(String url, int holderImageResourceId) {
        // An empty url shows the placeholder resource directly, without starting a load.
        if (TextUtils.isEmptyText(url)) {
            ciUserAvatar.setImageResource(holderImageResourceId);
        } else {
            ImageLoader.loadImageWithPlaceholder(context,
                    url, ciUserAvatar, false, holderImageResourceId);
        }
    }

    public void setAvatarResource(int resId) {
        // Any pending Glide request on the avatar is cleared first, so a late load cannot replace
        // the resource set here.
        GlideApp.with(context).clear(ciUserAvatar);
        ciUserAvatar.setImageResource(resId);
    }

    public void loadAvatar(String avatar) {
        ImageLoader.loadAvatarThumb150(context, avatar, ciUserAvatar, false);
    }

    public void loadHeadWear(String avatar, boolean isV2) {
        // When the mode disables headwear, the image is cleared and the view left invisible;
        // otherwise isV2 chooses which NobleUtil loader fills it.
        if (headWearEnabled) {
            if (isV2) {
                NobleUtil.loadHeadWearsV2(avatar, ivAvatarHeadWear);
                ivAvatarHeadWear.setVisibility(VISIBLE);
            } else {
                NobleUtil.loadNoble(avatar, ivAvatarHeadWear);
                ivAvatarHeadWear.setVisibility(VISIBLE);
            }
        } else {
            clearHeadWear();
            ivAvatarHeadWear.setVisibility(INVISIBLE);
        }


    }

    public void clearHeadWear() {
        // Both calls drop the current image. The view keeps its space as INVISIBLE, unlike the
        // GONE that setupMode sets.
        ivAvatarHeadWear.setImageDrawable(null);
        ivAvatarHeadWear.setImageResource(0);
        ivAvatarHeadWear.setVisibility(INVISIBLE);
    }
}
